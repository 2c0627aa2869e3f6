package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sdk.api.SDKApi;
import com.sdk.listener.FacebookListener;
import com.sdk.listener.LogListener;
import com.sdk.listener.LoginListener;
import com.sdk.listener.PopIntergratedListener;
import com.sdk.login.LoginDialogActivity;
import com.sdk.payinterface.PaySelectOtherMehodActivity;
import com.sdk.payssion.PayssionPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.RewardDialog;
import app.net.Diagnostics;
import app.net.HttpTask;
import app.net.LogUtil;
import app.net.PayRecordDao;
import app.pay.google.GooglePay;
import app.popup.PopupSdkHelper;

/**
 * Client of the platform server. Every request is a form POST through HttpTask to baseUrl + path,
 * carrying game_id and app_id; the reply is an envelope {"state","msg","data"} where state 0 means
 * success. What a reply gives is stored in the "popuserinfo" preferences, where the screens read it.
 */
public class PopApi {

    /** Production host; the system property "popapi.baseUrl" points it elsewhere (SDKApi.sdkInit swaps in the sandbox host). */
    public static String baseUrl = System.getProperty("popapi.baseUrl", "https://api.platform.example/");
    /** Sandbox flag, set by SDKApi.sdkEnvironment. */
    public static boolean initialized = false;
    public static PopIntergratedListener popListener;
    public static FacebookListener facebookListener;
    /** Open login, register and forgot-password dialogs; dismissDialogs closes them together. */
    public static List<Activity> activityList = new ArrayList<>();
    private static PopApi instance;

    /** Set by AdIdTask. */
    public AdvertisingIdClient.Info adInfo;
    /** Application context kept by prepareSession for the callbacks that get none (GameLoginCallback). */
    public Context context;

    public static synchronized PopApi getInstance() {
        if (instance == null) {
            instance = new PopApi();
        }
        return instance;
    }

    public static void dismissDialogs() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /** What a request does with the server's reply. */
    private interface Reply {
        void onSuccess(JSONObject json, String result) throws JSONException;

        /** state is -1 when the request failed ("fail") or the reply is no envelope. */
        default void onRefused(int state, String msg, String result) {
        }
    }

    /** Posts the params (plus game_id and app_id) to path and hands the parsed envelope to reply, which may be null. */
    private void post(Context ctx, final String path, HashMap<String, Object> params, final Reply reply) {
        params.put("game_id", PopupSdkHelper.getUserInt(ctx, "popgameId"));
        params.put("app_id", PopupSdkHelper.getUserInt(ctx, "popappId"));
        LogUtil.showLog(path + "=post:" + params);
        new HttpTask().execute(ctx, 1, baseUrl, path, params, false, new HttpTask.Callback() {
            @Override
            public void onResult(String result) {
                LogUtil.showLog(path + "-result:" + result);
                if (reply == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("state", -1) == 0) {
                        reply.onSuccess(json, result);
                    } else {
                        reply.onRefused(json.optInt("state", -1), json.optString("msg"), result);
                    }
                } catch (JSONException e) {
                    LogUtil.showLog(path + "-e:" + e.getMessage());
                    reply.onRefused(-1, result, result);
                }
            }
        });
    }

    /** Stores what a login returned and hands the server's reply to the listener; a refusal shows its message. */
    private class LoginReply implements Reply {
        public final Context ctx;
        public final String account;
        public final String pwd;
        public final LoginListener listener;

        public LoginReply(Context ctx, String account, String pwd, LoginListener listener) {
            this.ctx = ctx;
            this.account = account;
            this.pwd = pwd;
            this.listener = listener;
        }

        @Override
        public void onSuccess(JSONObject json, String result) throws JSONException {
            JSONObject data = json.getJSONObject("data");
            PopupSdkHelper.putUserString(ctx, "game_account", data.getString("game_account"));
            PopupSdkHelper.putUserString(ctx, "httpToken", data.getString("token"));
            // Facebook, Google and token logins store no account and password, so auto-login
            // then logs in again with the token.
            PopupSdkHelper.putUserString(ctx, "popusername", account);
            PopupSdkHelper.putUserString(ctx, "popuserpwd", pwd);
            if (listener != null) {
                listener.onLoginFinished(result);
            }
            dismissDialogs();
        }

        @Override
        public void onRefused(int state, String msg, String result) {
            PopupSdkHelper.postToUiThread(ctx, msg);
        }
    }

    public void showLoginDialog(Context ctx, LoginListener listener) {
        LoginDialogActivity.listener = listener;
        ctx.startActivity(new Intent(ctx, LoginDialogActivity.class));
    }

    /** Logs in again the way the last login did; with nothing stored the login dialog opens. */
    public void autoLogin(final Context ctx, final LoginListener listener) {
        String account = PopupSdkHelper.getUserString(ctx, "popusername");
        String pwd = PopupSdkHelper.getUserString(ctx, "popuserpwd");
        if (!LogUtil.isEmpty(account) && !LogUtil.isEmpty(pwd)) {
            loginWithPlatform(ctx, account, pwd, 1, listener);
        } else if (!LogUtil.isEmpty(PopupSdkHelper.getUserString(ctx, "httpToken"))) {
            post(ctx, "user/token-login", new HashMap<String, Object>(), new LoginReply(ctx, "", "", listener) {
                @Override
                public void onRefused(int state, String msg, String result) {
                    showLoginDialog(ctx, listener);
                }
            });
        } else {
            showLoginDialog(ctx, listener);
        }
    }

    /** type 1 logs in; type 2 registers the e-mail, or binds it to the current account when that one has none (Facebook, Google). */
    public void loginWithPlatform(Context ctx, String account, String pwd, int type, LoginListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        params.put("game_account", PopupSdkHelper.getUserString(ctx, "game_account"));
        post(ctx, type == 1 ? "user/login" : "user/register", params, new LoginReply(ctx, account, pwd, listener));
    }

    /** type 12 Facebook, 13 Google. */
    public void loginWithOpenId(Context ctx, int type, String openId, String email, LoginListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("open_id", openId);
        params.put("email", email);
        post(ctx, "user/open-login", params, new LoginReply(ctx, "", "", listener));
    }

    /** Fetches one activity (adpopup, dgift, like, share, invite, video, comment) and stores what its screens read. */
    public void fetchActivity(final Context ctx, final String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        post(ctx, "app/activity", params, new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                if ("adpopup".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "adpopupList", data.getJSONArray("list").toString());
                    // The server's notice stamp; checkNotice tells whether it is new.
                    PopupSdkHelper.putUserString(ctx, "lastNotice", data.optString("notice"));
                } else if ("dgift".equals(type)) {
                    PopupSdkHelper.putUserBoolean(ctx, "dgiftShow", data.optBoolean("show"));
                } else if ("like".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "likeLogo", data.optString("logo"));
                    PopupSdkHelper.putUserString(ctx, "likeURL", data.optString("url"));
                } else if ("share".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "shareLogo", data.optString("logo"));
                    PopupSdkHelper.putUserString(ctx, "shareURL", data.optString("url"));
                    PopupSdkHelper.putUserString(ctx, "fbRelativeShareurl", data.optString("relative_url"));
                } else if ("invite".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "inviteLogo", data.optString("logo"));
                    PopupSdkHelper.putUserString(ctx, "inviteURL", data.optString("url"));
                } else if ("video".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "videoAll", data.getJSONArray("list").toString());
                    PopupSdkHelper.putUserInt(ctx, "videoNum", data.optInt("current", -1));
                } else if ("comment".equals(type)) {
                    PopupSdkHelper.putUserString(ctx, "fiveStartCommentResource", data.optString("logo"));
                    PopupSdkHelper.putUserString(ctx, "fiveStartCommentURL", data.optString("url"));
                }
            }
        });
    }

    /** Fills the service list of CustomServiceActivity. */
    public void fetchPopNews(final Context ctx) {
        post(ctx, "app/news", new HashMap<String, Object>(), new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                PopupSdkHelper.putUserString(ctx, "pop_cumstomer_service_news", json.getJSONArray("data").toString());
            }
        });
    }

    /** True when the notice stamp stored by the adpopup fetch ("lastNotice") was not seen yet; it counts as seen from now on. */
    public boolean checkNotice(Context ctx) {
        String notice = PopupSdkHelper.getUserString(ctx, "lastNotice");
        boolean isNew = !notice.equals(PopupSdkHelper.getUserString(ctx, "seenNotice"));
        PopupSdkHelper.putUserString(ctx, "seenNotice", notice);
        return isNew;
    }

    /** The stored flag that marks a social reward (like, share, invite, comment) as claimed. */
    private static String rewardFlag(String type) {
        if ("like".equals(type)) {
            return "facebookLikeSocailGet";
        } else if ("share".equals(type)) {
            return "facebookShareSocailGet";
        } else if ("invite".equals(type)) {
            return "facebookInviteSocailGet";
        }
        return "fiveStartGet";
    }

    public void claimSocialReward(final Context ctx, final String type, final PopIntergratedListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("game_account", PopupSdkHelper.getUserString(ctx, "game_account"));
        params.put("server_id", PopupSdkHelper.getUserString(ctx, "userOnlineServerId"));
        params.put("role_id", PopupSdkHelper.getUserString(ctx, "userOnlineRoleId"));
        post(ctx, "activity/reward", params, new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) {
                PopupSdkHelper.putUserBoolean(ctx, rewardFlag(type), true);
                // The claimed reward is one new item for the game's red dot.
                if (listener != null) {
                    listener.onTip(true, 1);
                }
                if (facebookListener != null) {
                    facebookListener.onSuccess(type);
                }
            }

            @Override
            public void onRefused(int state, String msg, String result) {
                if (facebookListener != null) {
                    facebookListener.onFailed(type, msg);
                }
            }
        });
    }

    /**
     * Lists the server's pay channels and countries for the country and price ("-1" discounts,
     * "-2" every product) in PaySelectOtherMehodActivity, and closes the loading view the callers
     * opened.
     */
    public void showPayChannel(final Context ctx, String country, final String price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("price", price);
        post(ctx, "common/pay-channel", params, new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                Diagnostics.hideLoading();
                JSONObject data = json.getJSONObject("data");
                PopupSdkHelper.putUserString(ctx, "payChannelList", data.getJSONArray("channels").toString());
                PopupSdkHelper.putUserString(ctx, "payCountryList", data.getJSONArray("countries").toString());
                PopupSdkHelper.putUserString(ctx, "payChannelPrice", price);
                ctx.startActivity(new Intent(ctx, PaySelectOtherMehodActivity.class));
            }

            @Override
            public void onRefused(int state, String msg, String result) {
                Diagnostics.hideLoading();
                PopupSdkHelper.postToUiThread(ctx, msg);
            }
        });
    }

    /** The integrated menu's discounts: the same list. */
    public void showOtherChannel(Context ctx, String country, String price) {
        showPayChannel(ctx, country, price);
    }

    /** Keeps an order issued by common/order-init (initpay table) until its payment is reported. */
    void keepOrder(Context ctx, int payId, String productId, String cpOrderId, String orderId, float price) {
        PayRecordDao.insertPayRecord(ctx, payId, PopupSdkHelper.getUserInt(ctx, "popgameId"),
                PopupSdkHelper.getUserString(ctx, "userOnlineServerId"), PopupSdkHelper.getUserString(ctx, "game_account"),
                productId, PopupSdkHelper.getUserString(ctx, "userOnlineRoleId"), cpOrderId,
                String.valueOf(System.currentTimeMillis() / 1000), "", 0, "", orderId, String.valueOf(price));
    }

    /**
     * Gets an order from common/order-init, keeps it, then starts the pay path of payId: 9 Google
     * Play and 124 its subscriptions, 2/16/123/129 web checkout, 130 Paymentwall, any other id
     * Payssion (with the payment method the server names for it).
     */
    public void initPayOrder(final Context ctx, final int payId, final String productId, final float price,
                             final String cpOrderId, int flag, final String description, String signInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_id", payId);
        params.put("server_id", PopupSdkHelper.getUserString(ctx, "userOnlineServerId"));
        params.put("game_account", PopupSdkHelper.getUserString(ctx, "game_account"));
        params.put("role_id", PopupSdkHelper.getUserString(ctx, "userOnlineRoleId"));
        params.put("product_id", productId);
        params.put("price", price);
        params.put("cp_order_id", cpOrderId);
        params.put("description", description);
        params.put("platform", 1);
        LogUtil.showLog("initSDKPayOrder-flag:" + flag + "----signInfo:" + signInfo);
        post(ctx, "common/order-init", params, new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                String orderId = data.getString("order_id");
                keepOrder(ctx, payId, productId, cpOrderId, orderId, price);
                if (payId == 9 || payId == 124) {
                    GooglePay.appContext = ctx;
                    GooglePay.price = price;
                    GooglePay.launchPurchase(productId, orderId, payId);
                } else if (payId == 2 || payId == 16 || payId == 123 || payId == 129) {
                    SDKApi.sdkWebPay(ctx, productId, String.valueOf(payId));
                } else if (payId == 130) {
                    if (initialized) {
                        PopupSdkHelper.startPaymentWallTest(ctx, orderId, productId, String.valueOf(price), description);
                    } else {
                        PopupSdkHelper.startPaymentWall(ctx, orderId, productId, String.valueOf(price), description);
                    }
                } else {
                    PopupSdkHelper.putUserString(ctx, "pmId", data.optString("pm_id"));
                    PopupSdkHelper.putUserString(ctx, "poppayssion", description);
                    Intent intent = new Intent(ctx, PayssionPayActivity.class);
                    intent.putExtra("amount", String.valueOf(price));
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("productId", productId);
                    ctx.startActivity(intent);
                }
            }

            @Override
            public void onRefused(int state, String msg, String result) {
                PopupSdkHelper.postToUiThread(ctx, msg);
            }
        });
    }

    /**
     * Reports a payment to pay/success. Google Play (9) hands in its purchase data and signature as
     * productName and roleId; they travel as extra {"data","sign"}. flag 0 stores the pay record
     * first (flag 1 replays a stored one). PayResultHandler handles the reply as for a replay; a
     * confirmed payment then shows RewardDialog, a refused one goes to the listener.
     */
    public void reportPaySuccess(final Context ctx, int payId, String cpOrderId, String productId, String productName,
                                 String roleId, float price, String serverId, String orderId, int flag,
                                 final LogListener listener) {
        HashMap<String, Object> purchase = new HashMap<>();
        purchase.put("data", productName);
        purchase.put("sign", roleId);
        String extra = payId == 9 ? new JSONObject(purchase).toString() : productName;
        String sign = payId == 9 ? roleId : "";
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (flag == 0) {
            PayRecordDao.insertPayRecord(ctx, payId, PopupSdkHelper.getUserInt(ctx, "popgameId"), serverId,
                    PopupSdkHelper.getUserString(ctx, "game_account"), productId, roleId, cpOrderId, time, sign, 1,
                    extra, orderId, String.valueOf(price));
        }
        final HashMap<String, Object> record = new HashMap<>();
        record.put("payId", String.valueOf(payId));
        record.put("orderId", orderId);
        record.put("cpOrderId", cpOrderId);
        record.put("time", time);
        record.put("extra", extra);
        record.put("sign", sign);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_id", payId);
        params.put("order_id", orderId);
        params.put("time", time);
        params.put("extra", extra);
        params.put("sign", sign);
        post(ctx, "pay/success", params, new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) {
                new PayResultHandler(ctx, record).onResult(result);
                new RewardDialog(ctx).show();
            }

            @Override
            public void onRefused(int state, String msg, String result) {
                new PayResultHandler(ctx, record).onResult(result);
                if (listener != null) {
                    listener.onPayError(state, msg);
                }
            }
        });
    }

    public void uploadCrashLog(Context ctx, String userId, StringBuffer content, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("content", content.toString());
        params.put("type", type);
        post(ctx, "app/log", params, null);
    }

    public void reportKochavaEvent(Context ctx, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", name);
        params.put("game_account", PopupSdkHelper.getUserString(ctx, "game_account"));
        params.put("imei", PopupSdkHelper.getUserString(ctx, "adid"));
        post(ctx, "app/event", params, null);
    }

    public void reportApplovinEvent(Context ctx, String adUnitId, String placement, String event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_unit_id", adUnitId);
        params.put("placement", placement);
        params.put("event", event);
        params.put("game_account", PopupSdkHelper.getUserString(ctx, "game_account"));
        post(ctx, "ad/event", params, null);
    }

    /** Stores the ad units ("cAdsDataList") that PopupSdkHelper.initRewardedAd reads. */
    public void fetchAds(Context ctx) {
        loadAds(ctx, false);
    }

    /** As fetchAds, then loads the rewarded ad when there are ad units. */
    public void initAds(Context ctx) {
        loadAds(ctx, true);
    }

    private void loadAds(final Context ctx, final boolean init) {
        post(ctx, "app/ads", new HashMap<String, Object>(), new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                JSONArray ads = json.getJSONArray("data");
                PopupSdkHelper.putUserString(ctx, "cAdsDataList", ads.toString());
                if (init && ads.length() > 0) {
                    PopupSdkHelper.initRewardedAd(ctx);
                }
            }
        });
    }

    /** Keeps the application context for the callbacks and lets the marquee show once this session. */
    public void prepareSession(Context ctx) {
        context = ctx.getApplicationContext();
        PopupSdkHelper.putUserBoolean(ctx, "isPopGameCarouselGap", false);
    }

    /** Stores the logged-in account's registration date (Paymentwall) and the social rewards it claimed. */
    public void syncUserData(final Context ctx) {
        post(ctx, "user/info", new HashMap<String, Object>(), new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                PopupSdkHelper.putUserString(ctx, "PaymentWallRegistrationDate", data.optString("registration_date"));
                JSONArray rewards = data.getJSONArray("rewards");
                for (int i = 0; i < rewards.length(); i++) {
                    PopupSdkHelper.putUserBoolean(ctx, rewardFlag(rewards.getString(i)), true);
                }
            }
        });
    }

    /** Stores the carousel ({content,textcolor,speed,gap}) that SDKApi.showMarquee reads. */
    public void loadRemoteConfig(final Context ctx) {
        post(ctx, "app/config", new HashMap<String, Object>(), new Reply() {
            @Override
            public void onSuccess(JSONObject json, String result) throws JSONException {
                PopupSdkHelper.putUserString(ctx, "popGameCarousel", json.getJSONObject("data").getJSONObject("carousel").toString());
            }
        });
    }
}
