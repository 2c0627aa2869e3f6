/*
 * Reports a payment to the "pay/success" endpoint under PopApi.baseUrl. It copies five fields from
 * the caller's map into the request parameters. The original map goes to a PayResultHandler, which
 * processes the server reply.
 */
package app.pay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpTask;
import app.net.LogUtil;

public class PayReportTask implements Runnable {

    public final Context context;
    public final Map params;

    public PayReportTask(PopApi popapi, Context context, Map params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        Context context = this.context;
        Map params = this.params;

        // The keys are renamed from camelCase to snake_case. The source map must hold payId,
        // orderId, time, extra and sign, because a missing key makes get return null and toString
        // throw before any request is sent.
        HashMap hashmap = new HashMap();
        hashmap.put("pay_id", params.get("payId").toString());
        hashmap.put("order_id", params.get("orderId").toString());
        hashmap.put("time", params.get("time").toString());
        hashmap.put("extra", params.get("extra").toString());
        hashmap.put("sign", params.get("sign").toString());
        LogUtil.showLog("POP-payMakeUpStart:" + hashmap.toString());
        new HttpTask().execute(
                context,
                1, PopApi.baseUrl, "pay/success", hashmap, false, new PayResultHandler(context, params));

    }
}
