// Stand-in for a Payssion transaction detail (outside payment service, not rebuilt here): state 1
// is a completed payment; any other state is not paid.
package com.payssion.android.sdk.model;

public class GetDetailResponse extends PayssionResponse {

    private final String transactionId;
    private final String orderId;
    private final int state;

    public GetDetailResponse(String transactionId, String orderId, int state) {
        super(true);
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.state = state;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getState() {
        return state;
    }
}
