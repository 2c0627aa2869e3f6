// Stand-in for a Payssion payment request (outside payment service, not rebuilt here): handed to
// PayssionActivity in an Intent extra.
package com.payssion.android.sdk.model;

import java.io.Serializable;

/**
 * The fields are only stored and printed by toString, and no payment is made with the keys, live
 * mode or payment method, as the Payssion SDK does.
 */
public class PayRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private double amount;
    private String currency;
    private String pmId;
    private String description;
    private String orderId;

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setPMId(String pmId) {
        this.pmId = pmId;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String toString() {
        return "PayRequest{orderId=" + orderId + ", amount=" + amount + " " + currency + ", pmId=" + pmId
                + ", description=" + description + ", liveMode=" + liveMode + "}";
    }
}
