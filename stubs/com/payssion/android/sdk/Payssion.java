// Stand-in for the Payssion API (outside payment service, not rebuilt here): a plain replacement
// that knows of no completed payment, so a transaction lookup answers on the main looper, for the
// transaction and order asked about, with state 0 (not paid).
package com.payssion.android.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;

public final class Payssion {

    private Payssion() {
    }

    public static void getDetail(final GetDetailRequest request, final PayssionResponseHandler handler) {
        Log.d("Payssion", "getDetail-transactionId:" + request.getTransactionId() + "----orderId:" + request.getOrderId());
        new Handler(Looper.getMainLooper()).post(() -> {
            handler.onStart();
            handler.onSuccess(new GetDetailResponse(request.getTransactionId(), request.getOrderId(), 0));
            handler.onFinish();
        });
    }
}
