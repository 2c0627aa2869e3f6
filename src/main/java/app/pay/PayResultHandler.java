/*
 * Handles the server reply to a payment report. Unless the reply is the literal "fail", it parses
 * the state and loads the stored pay record for the order. It then reports PayPal (payId "2") or
 * Google Play (payId "9") purchases through PopupSdkHelper and deletes the order's local pay
 * records. The params map is the one PayReportTask sent, so it must hold orderId, payId and
 * cpOrderId, plus extra for payId "9".
 */
package app.pay;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpTask;
import app.net.LogUtil;
import app.net.PayRecordDao;
import app.popup.PopupSdkHelper;

public final class PayResultHandler implements HttpTask.Callback {

    public final Context context;
    public final Map params;

    public PayResultHandler(Context context, Map params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void onResult(String json) {
        LogUtil.showLog("payMakeUpStart-json:" + json);

        try {
            if (!"fail".equals(json)) {
                JSONObject jsonobject = new JSONObject(json);
                // optInt yields 0 when "state" is missing or not numeric, so a reply without a
                // usable state is treated the same as state 0 and reported as a purchase.
                int state = jsonobject.optInt("state");
                Map map = PayRecordDao.queryPayRecords(context, params.get("orderId").toString(), 2);
                LogUtil.showLog("payMakeUpStart-map:" + map.toString());
                if (state == 0) {

                    if ("2".equals(params.get("payId").toString())) {
                        LogUtil.showLog("PAYPAL KOCHAVA");
                        PopupSdkHelper.trackPurchase(context,
                                "paypal purchase",
                                Float.parseFloat(map.get("otherParameters").toString()),
                                params.get("orderId").toString()
                        );

                        PopupSdkHelper.logFacebookPurchase(
                                map.get("orderId").toString(),
                                map.get("otherParameters").toString(), "1", "paypal");
                    } else if ("9".equals(params.get("payId").toString())) {
                        LogUtil.showLog("GOOGLE KOCHAVA");
                        // extra holds a JSON string whose "data" and "sign" fields are forwarded
                        // to the Google Play purchase tracker. Absent fields become empty strings
                        // through optString.
                        JSONObject json2 = new JSONObject(params.get("extra").toString());
                        LogUtil.showLog("payMakeUpStart-otherParameters:" + map.get("otherParameters").toString() + "---------data:" + json2.optString("data") + "----------sign:" + json2.optString("sign"));
                        PopupSdkHelper.logFacebookPurchase(map.get("orderId").toString(), map.get("otherParameters").toString(), "1", "google");
                        PopupSdkHelper.trackGooglePlayPurchase(context, Float.parseFloat(map.get("otherParameters").toString()), json2.optString("data"), json2.optString("sign"));
                    }

                }
                params.get("cpOrderId").toString();
                // This runs for every parsed reply whatever the state, deleting the order's
                // records under codes 0 and 1. The lookup above used code 2, which is not deleted
                // here.
                PayRecordDao.deletePayRecord(context, params.get("orderId").toString(), 0);
                params.get("cpOrderId").toString();
                PayRecordDao.deletePayRecord(context, params.get("orderId").toString(), 1);
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or an extra that is not valid JSON, ends up here
            // before any record is deleted, so those records stay.
            e.printStackTrace();
        }
    }
}
