// Stand-in for a Payssion payment result (outside payment service, not rebuilt here): what the
// payment screen returns in extra "data" when a payment went through it.
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String transactionId;
    private final String orderId;
    private final String amount;
    private final String pmId;

    public PayResponse(String transactionId, String orderId, String amount, String pmId) {
        this.transactionId = transactionId;
        this.orderId = orderId;
        this.amount = amount;
        this.pmId = pmId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getPMId() {
        return pmId;
    }
}
