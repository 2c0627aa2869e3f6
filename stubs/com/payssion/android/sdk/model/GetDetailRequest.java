// Stand-in for a Payssion transaction lookup (outside payment service, not rebuilt here).
package com.payssion.android.sdk.model;

/**
 * The keys and live mode are only stored here, whereas the Payssion SDK sends them to its API with
 * the lookup.
 */
public class GetDetailRequest {

    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private String transactionId;
    private String orderId;

    public GetDetailRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public GetDetailRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public GetDetailRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public GetDetailRequest setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public GetDetailRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
