// Stand-in for Payssion's response callback (outside payment service, not rebuilt here).
package com.payssion.android.sdk.model;

public interface PayssionResponseHandler {
    void onStart();

    void onSuccess(PayssionResponse response);

    void onFinish();

    void onError(int statusCode, String content, Throwable error);
}
