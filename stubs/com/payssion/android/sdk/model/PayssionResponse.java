// Stand-in for a Payssion response (outside payment service, not rebuilt here).
package com.payssion.android.sdk.model;

public class PayssionResponse {

    private final boolean success;

    protected PayssionResponse(boolean success) {
        this.success = success;
    }

    /** True when the request was answered. */
    public boolean isSuccess() {
        return success;
    }
}
