/*
 * Handles the common/order-init reply for a Google Play purchase. On state 0 it keeps the order id
 * locally, then reports the purchase data and signature to pay/success with flag 0, so the pay
 * record is stored before the report. Price and listener come from GooglePay's static fields,
 * which must still hold this purchase when the reply arrives. Any other state goes to
 * GooglePay.payListener when one is set.
 */
package app.pay;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpTask;
import app.net.LogUtil;
import app.pay.google.GooglePay;
import app.popup.PopupSdkHelper;

/**
 * Finishes GooglePay.handlePurchase's order path: the common/order-init reply gives the order, which
 * is kept and then reported to pay/success with the purchase data and signature (pay id 9).
 */
public class OrderCallback implements HttpTask.Callback {

    public final PopApi popApi;
    public final Context context;
    public final String productId;
    public final String data;
    public final String signature;

    public OrderCallback(PopApi popApi, Context context, String productId, String data, String signature) {
        this.popApi = popApi;
        this.context = context;
        this.productId = productId;
        this.data = data;
        this.signature = signature;
    }

    @Override
    public void onResult(String result) {
        LogUtil.showLog("initSDKPayOrder2-result:" + result);
        try {
            JSONObject json = new JSONObject(result);
            // A missing state reads as -1, so a reply without one counts as a refusal.
            if (json.optInt("state", -1) == 0) {
                String orderId = json.getJSONObject("data").getString("order_id");
                // 9 is the Google Play pay id; cpOrderId is empty because this path has none.
                popApi.keepOrder(context, 9, productId, "", orderId, GooglePay.price);
                popApi.reportPaySuccess(context, 9, "", productId, data, signature, GooglePay.price,
                        PopupSdkHelper.getUserString(context, "userOnlineServerId"), orderId, 0, GooglePay.payListener);
            } else if (GooglePay.payListener != null) {
                GooglePay.payListener.onPayError(json.optInt("state", -1), json.optString("msg"));
            }
        } catch (JSONException e) {
            // A reply that is not JSON, or has state 0 without data.order_id, is only logged; no
            // listener is told.
            LogUtil.showLog("initSDKPayOrder2-e:" + e.getMessage());
        }
    }
}
