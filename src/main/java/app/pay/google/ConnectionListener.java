/*
 * Reacts to the billing client's connection events: a successful setup runs
 * GooglePay.queryPurchases, while a setup error or a disconnect raises the shared
 * GooglePay.connectFailCount and starts a new connection with a fresh listener. Each failure is
 * also reported to GooglePay.payListener when one is set, and once the count passes 21 a crash log
 * is uploaded. Both callbacks read GooglePay's static client, context and listener, which
 * GooglePay.initBilling sets before it registers the first listener.
 */
package app.pay.google;

import app.popup.PopupSdkHelper;
import app.pay.PopApi;
import app.net.LogUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class ConnectionListener implements BillingClientStateListener{
    @Override
    public void onBillingServiceDisconnected() {
        // The counter is shared with onBillingSetupFinished, so both kinds of failure use the same
        // 21-attempt budget; for example, 20 setup errors followed by two disconnects gives 22,
        // and the second disconnect no longer reconnects.
        GooglePay.connectFailCount++;
        LogUtil.showLog("googlePay-googleConnetion-onBillingServiceDisconnected-conFlag:" + GooglePay.connectFailCount);
        // reconnect up to 21 times, then remember the failure
        if (GooglePay.connectFailCount>=1&&GooglePay.connectFailCount<=21) {
            LogUtil.showLog("googlePay-googleConnetion");
            if (GooglePay.billingClient != null) {
                GooglePay.billingClient.startConnection(new ConnectionListener());
            }
        }else{
            // Reached only once the count exceeds 21; "99" overwrites any setup error code stored
            // earlier, and launchPurchase shows this value to the user when the client is not
            // ready.
            PopupSdkHelper.putUserString(GooglePay.appContext,"googleplayerror","99");
        }
        // Reported on every disconnect, including ones that were just retried above.
        if (GooglePay.payListener != null) {
            GooglePay.payListener.onPayError(-200004, "Google Play onBillingServiceDisconnected");
        }
        // Uploaded on every disconnect past the 21st, not just the first one.
        if(GooglePay.connectFailCount>21){
            PopApi.getInstance().uploadCrashLog(GooglePay.appContext, LogUtil.getDefaultUserId(GooglePay.appContext), new StringBuffer("goole-play-onError:failed code=-200004"),"googleplay");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        LogUtil.showLog("googlePay-googleConnetion-onBillingSetupFinished:" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Owned in-app purchases are processed after each successful connection or
            // reconnection.
            GooglePay.queryPurchases();
        }else{
            // Stored before counting, so the latest raw response code is what launchPurchase
            // shows; unlike the disconnect path, no "99" is written when retries stop.
            PopupSdkHelper.putUserString(GooglePay.appContext,"googleplayerror",String.valueOf(billingResult.getResponseCode()));
            GooglePay.connectFailCount++;
            LogUtil.showLog("googlePay-googleConnetion-onBillingSetupFinished-conFlag:" + GooglePay.connectFailCount);
            // Same window as the disconnect path: attempts 1 to 21 reconnect, and later ones only
            // report and upload.
            if (GooglePay.connectFailCount>=1&&GooglePay.connectFailCount<=21) {
                LogUtil.showLog("googlePay-googleConnetion");
                if (GooglePay.billingClient != null) {
                    GooglePay.billingClient.startConnection(new ConnectionListener());
                }
            }
            if(GooglePay.payListener!=null){
                GooglePay.payListener.onPayError(-200010,
                        "Google Play -googleConnetion-onBillingSetupFinished-error:" + billingResult.getResponseCode());
            }
            if(GooglePay.connectFailCount>21){
                PopApi.getInstance().uploadCrashLog(GooglePay.appContext, LogUtil.getDefaultUserId(GooglePay.appContext), new StringBuffer("goole-play-onError:failed code=-200010---result:" + billingResult.getResponseCode()  ),"googleplay");
            }
        }
    }
}
