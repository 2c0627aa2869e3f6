package app.pay.google;

import app.popup.PopupSdkHelper;
import app.pay.OrderCallback;
import app.pay.PopApi;
import app.net.Diagnostics;
import app.net.HttpTask;
import app.net.LogUtil;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sdk.listener.LogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePay {
	/**
	 * Cast to Activity when the billing flow launches, so the context given to initBilling or pay
	 * must be an Activity or launchPurchase throws ClassCastException.
	 */
	public static Context appContext;
    public static BillingClient billingClient;
    /**
     * Written by pay for use when handlePurchase reports a purchase that carries no order id.
     */
    public static float price;
    /**
     * May be null; every use in this class checks it before reporting an error.
     */
    public static LogListener payListener = null;
    /**
     * initBilling does not reset this, so the 21-retry budget counted by ConnectionListener spans
     * every client built while these static fields live.
     */
    public static int connectFailCount = 0;

    public static void initBilling(Context context) {
        appContext = context;
        LogUtil.showLog("googlePay-initGooglePay");
        // Registering purchaseListener here routes the result of every billing flow on this client
        // to onPurchasesUpdated; the library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();
        LogUtil.showLog("googlePay-googleConnetion");
        if (billingClient != null) {
            // Each connection attempt gets its own listener, and later retries are chained from
            // that listener's callbacks.
            billingClient.startConnection(new ConnectionListener());
        }
    }
    public static void pay(Context context, String productId, float price, String orderId,String paytype) {
        appContext = context;
        GooglePay.price = price;
        LogUtil.showLog("googlePay-showGameCoin");
        // Processes owned in-app purchases left over from earlier attempts before a new order
        // starts.
        queryPurchases();

        // 124 is the value launchPurchase maps to the subscription SKU type; 9 and any other value
        // map to in-app.
        int pay = 9;

        // The comparison is case-sensitive, so "SUBS" stays 9, and a null paytype throws
        // NullPointerException.
        if(paytype.equals("subs")){
            pay = 124;
        }
        Float.parseFloat("0");
        PopApi.getInstance().initPayOrder(context, pay, productId, price, orderId, 0, "", "");
    }
    public static PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK result with a null list fails this test and falls to the generic branch,
            // reporting -200009.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                LogUtil.showLog("googlePay-purchaseUpdateListener-purchases:" + purchases);
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                LogUtil.showLog("googlePay-purchaseUpdateListener-usercancel");
                if (GooglePay.payListener != null) {
                    GooglePay.payListener.onPayError(-200008, "googlePay-purchaseUpdateListener-usercancel");
                }
                // A user cancel is still uploaded as a crash log, not just reported to the
                // listener.
                PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200008---result:" + billingResult.getResponseCode()),"googleplay");
            } else {
                LogUtil.showLog("googlePay-purchaseUpdateListener-error");
                if (GooglePay.payListener != null) {
                    GooglePay.payListener.onPayError(-200009, "googlePay-purchaseUpdateListener-error:" + billingResult.getResponseCode());
                }

                PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200009---result:" + billingResult.getResponseCode()),"googleplay");
            }
        }
    };
    /**
     * Takes no context, so appContext must already be set by initBilling or pay; there are three
     * outcomes: no client rebuilds it and fails with -200003, a client not yet connected fails
     * with -200002, and a ready client queries the SKU.
     */
    public static void launchPurchase(String skuId, String orderId, int payType) {
        LogUtil.showLog("googlePay-googlePayShow-skuId:" + skuId + "--billingClient:" + billingClient + "----orderId:" + orderId);
        if (billingClient != null) {
            LogUtil.showLog("googlePay-googlePayShow-isReady:" + billingClient.isReady());
            if (billingClient.isReady()) {
                queryPurchases();
                List<String> skuList = new ArrayList<>();
                skuList.add(skuId);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // 124 matches the value pay assigns for "subs".
                if(payType==124){
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                }else{
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                }
                // The loading indicator is hidden first thing in the response callback, whatever
                // the outcome.
                Diagnostics.showLoading(appContext);
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Diagnostics.hideLoading();
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    LogUtil.showLog("googlePay-googlePayShow-skuDetails.getSku():" + skuDetails.getSku());
                                    // Only an exact SKU match starts the flow; an OK response with
                                    // no match ends here without any error report.
                                    if (skuId.equals(skuDetails.getSku())) {
                                        BillingFlowParams purchaseParams =
                                                BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .setObfuscatedAccountId(orderId)
                                                        .build();
                                        // The returned result is only logged; the purchase outcome
                                        // arrives later in purchaseListener.
                                        BillingResult responseCode = billingClient.launchBillingFlow((Activity) appContext, purchaseParams);
                                        LogUtil.showLog("googlePay-googlePayShow-responseCode:" + responseCode.getResponseCode());
                                    }
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            LogUtil.showLog("googlePay-googlePayShow-usercancel");
                            if (GooglePay.payListener != null) {
                                GooglePay.payListener.onPayError(-200000, "googlePay-googlePayShow-usercancel");
                            }
                            PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200000---skuId:" + skuId + "---orderId:" + orderId + "---payId:" + payType + "---result:" + billingResult.getResponseCode()),"googleplay");
                        } else {
                            // Any code other than OK or USER_CANCELED is treated here as an
                            // unknown product and reported as -200001.
                            LogUtil.showLog("google product id not found");
                            PopupSdkHelper.postToUiThread(appContext, "error:" + billingResult.getResponseCode() + ",google product id:" + skuId + " not found");
                            if (GooglePay.payListener != null) {
                                GooglePay.payListener.onPayError(-200001, "google product id:" + skuId + " not found,error:" + billingResult.getResponseCode());
                            }
                            PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200001---skuId:" + skuId + "---orderId:" + orderId + "---payId:" + payType + "---result:" + billingResult.getResponseCode()),"googleplay");
                        }
                    }
                });
            } else {
                // Holds the code ConnectionListener stored, either a Play response code from a
                // failed setup or "99" after retries ran out.
                String googleplayerror = PopupSdkHelper.getUserString(appContext,"googleplayerror");
                PopupSdkHelper.postToUiThread(appContext, "error:" + googleplayerror + "Google Play failed to initialize and is currently unable to pay. Please make sure your region supports Google Play payments or restart the game.");
                if (GooglePay.payListener != null) {
                    GooglePay.payListener.onPayError(-200002, googleplayerror);
                }
                PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200002---skuId:" + skuId + "---orderId:" + orderId + "---payId:" + payType),"googleplay");
            }
        } else {
            PopupSdkHelper.postToUiThread(appContext, "Google Play failed to initialize,Please try again later");
            // Rebuilds the client and starts connecting, but this call still fails, so the
            // purchase has to be started again once the client connects.
            initBilling(appContext);
            if (GooglePay.payListener != null) {
                GooglePay.payListener.onPayError(-200003, "Google Play failed to initialize,Please try again later");
            }
            PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200003---skuId:" + skuId + "---orderId:" + orderId + "---payId:" + payType),"googleplay");
        }
    }

    /**
     * Runs after each successful setup, from pay, and before each SKU lookup, and passes every
     * owned purchase to handlePurchase.
     */
    public static void queryPurchases() {
        if (billingClient != null) {
            // A synchronous query for the in-app type only, so subscriptions are not returned
            // here.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            LogUtil.showLog("googlePay-googleQueryPurchases-purchasesResult:" + purchasesResult);
            if (purchasesResult != null) {
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> purchases = purchasesResult.getPurchasesList();
                    LogUtil.showLog("googlePay-googleQueryPurchases-purchases:" + purchases);
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LogUtil.showLog("googlePay-googleQueryPurchases-usercancel");
                    if (GooglePay.payListener != null) {
                        GooglePay.payListener.onPayError(-200005, "googlePay-googleQueryPurchases-usercancel");
                    }
                    PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200005---result:" + purchasesResult.getResponseCode()),"googleplay");
                } else {
                    LogUtil.showLog("googlePay-googleQueryPurchases-error");
                    if (GooglePay.payListener != null) {
                        GooglePay.payListener.onPayError(-200006, "googlePay-googleQueryPurchases-error:" + purchasesResult.getResponseCode());
                    }

                    PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200006---result:" + purchasesResult.getResponseCode()),"googleplay");
                }
            }
        }
    }

    /**
     * Reached from both purchaseListener and queryPurchases, so a purchase that is still owned is
     * handled again on each query until it has been consumed.
     */
    public static void handlePurchase(Purchase purchase) {
        String data = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // Stays empty when the purchase has no account identifiers, which sends it to the direct
        // success report instead of order creation.
        String orderId = "";
        if (accountIdentifiers != null) {
            orderId = accountIdentifiers.getObfuscatedAccountId();
        }
        String productId = purchase.getSku();
        LogUtil.showLog("googlePay-orderId：" + orderId + "----productId:" + productId + "-----signature:" + signature + "----originalJson:" + data);
        if (!LogUtil.isEmpty(orderId)) {
            PopApi popApi = PopApi.getInstance();
            // create the order on the server, then confirm the purchase in the callback
            String serverId = PopupSdkHelper.getUserString(appContext, "userOnlineServerId");
            String roleId = PopupSdkHelper.getUserString(appContext, "userOnlineRoleId");
            int gameId = PopupSdkHelper.getUserInt(appContext, "popgameId");
            int appId = PopupSdkHelper.getUserInt(appContext, "popappId");
            String gameAccount = PopupSdkHelper.getUserString(appContext, "game_account");
            HashMap<String, Object> params = new HashMap<>();
            // pay_id is fixed at 9 here, whatever pay type started the flow.
            params.put("pay_id", 9);
            params.put("game_id", gameId);
            params.put("app_id", appId);
            params.put("server_id", serverId);
            params.put("game_account", gameAccount);
            params.put("role_id", roleId);
            params.put("product_id", productId);
            params.put("platform", 1);
            LogUtil.showLog("initSDKPayOrder2=post:" + params.toString() + "----productPrice:0----signInfo:");
            PopupSdkHelper.lastCallTime = 0L;
            // The OrderCallback receives the product id, original JSON and signature, which the
            // order-init parameters themselves do not include.
            new HttpTask().execute(appContext, 1, PopApi.baseUrl, "common/order-init", params, false, new OrderCallback(popApi, appContext, productId, data, signature));
        } else {
            // price comes from the most recent order. If none ran in this process, it is 0.
            PopApi.getInstance().reportPaySuccess(appContext, 9, productId, "", data, signature, GooglePay.price, "", orderId, 0, payListener);
        }
        // Consumption starts right after the server request or report is issued, without waiting
        // for either to finish; the purchase token identifies what to consume.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.showLog("googlePay-handlePurchase-onConsumeResponse-ok");
                } else {
                    // s is the purchase token, and it is included in the uploaded log so the
                    // failed consumption can be traced.
                    if (GooglePay.payListener != null) {
                        GooglePay.payListener.onPayError(-200007, "googlePay-onConsumeResponse-error:" + billingResult.getResponseCode());
                    }

                    PopApi.getInstance().uploadCrashLog(appContext, LogUtil.getDefaultUserId(appContext), new StringBuffer("goole-play-onError:failed code=-200007---result:" + billingResult.getResponseCode()+ "purchaseToken:"+s),"googleplay");
                }
            }
        };
        // With no client, nothing is consumed and no error is reported.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        }
    }
}
