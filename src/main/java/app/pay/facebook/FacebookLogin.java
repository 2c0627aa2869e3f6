/*
 * Wraps the Facebook SDK for login, link sharing and opening Facebook pages. Its callback manager,
 * share dialog and listeners live in static fields shared by every caller. init must run first
 * with an Activity context, because it creates the CallbackManager and registers the login and
 * share callbacks on it. The host must then forward activity results through onActivityResult. A
 * login either hands the token's user id straight to PopApi.loginWithOpenId, or first runs a Graph
 * "me" request and passes on its token_for_business and email.
 */
package app.pay.facebook;

import app.net.ActivityStateUtil;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sdk.listener.FacebookListener;
import com.sdk.listener.LoginListener;
import com.sdk.listener.PopIntergratedListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;

public class FacebookLogin {

    public static LoginManager loginManager;
    /**
     * The share success callback reports "sharephoto" only while this is true, and clears it
     * afterwards.
     */
    public static boolean sharePhotoPending;

    /**
     * Assigns the flag and returns the new value, since a Java assignment expression yields the
     * value it assigned.
     */
    public static boolean setSharePhotoPending(boolean i) {
        return sharePhotoPending = i;
    }

    public static CallbackManager callbackManager;
    public static ShareDialog shareDialog;
    /**
     * This is overwritten on every login call and read later by FbGraphCallback, so only the most
     * recent caller's listener receives the SDK login result.
     */
    public static LoginListener loginListener;
    /**
     * The share callbacks skip listener notification while this is null. shareLink sets it to null
     * before showing the dialog.
     */
    public static FacebookListener shareListener;

    /**
     * The audience and login behavior applied to the LoginManager each time login starts a fresh
     * SDK login rather than reusing a token.
     */
    public static class LoginSettings {
        public static DefaultAudience audience = DefaultAudience.FRIENDS;
        public static LoginBehavior behavior;

        static {
            Collections.emptyList();
            behavior = LoginBehavior.NATIVE_WITH_FALLBACK;
        }
    }

    /**
     * The context must be an Activity because it is cast for the ShareDialog, and the callbacks
     * registered here capture it. Calling init again replaces callbackManager and shareDialog and
     * registers new callbacks.
     */
    public static void init(final Context context) {
        LogUtil.showLog("Facebook");
            try {
                // Reads the signatures of the package whose name is stored under "fbapp_pack" and
                // logs a Base64 SHA digest of each. A failure is logged and uploaded as a crash
                // log with tag "FB" but does not stop the rest of init.
                PackageInfo info = context.getPackageManager().getPackageInfo(PopupSdkHelper.getUserString(context, "fbapp_pack"), 64);
                for (Signature signature : info.signatures) {
                    MessageDigest messagedigest = MessageDigest.getInstance("SHA");
                    messagedigest.update(signature.toByteArray());
                    LogUtil.showLog("Facebook-KeyHash:" + Base64.encodeToString(messagedigest.digest(), 0));
                }

            } catch (NoSuchAlgorithmException e) {
                LogUtil.showLog("Facebook-init-NoSuchAlgorithmException:" + e.getMessage());
                PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), new StringBuffer("Facebook-init-NoSuchAlgorithmException:" + e.getMessage()), "FB");
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.showLog("Facebook-init-NameNotFoundException:" + e.getMessage());
                PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), new StringBuffer("Facebook-init-NameNotFoundException:" + e.getMessage()), "FB");
            }

            // The login callback and the share callback below are both registered on this one
            // manager, so onActivityResult reaches both of them through it.
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
                @Override
                public void onCancel() {
                    LogUtil.showLog("facebookLogin-onCancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    LogUtil.showLog("facebookLogin-onError-exception:" + exception);
                    PopupSdkHelper.postToUiThread(context, "facebook login fail:" + exception);
                    PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), new StringBuffer("Facebook-login-onError:" + exception), "FB");
                    PopupSdkHelper.lastCallTime = 0;
                }

                @Override
                public void onSuccess(Object result) {
                    LoginResult loginResult = (LoginResult) result;
                    AccessToken accessToken = loginResult.getAccessToken();
                    LogUtil.showLog("facebook-LoginManager-onSuccess-uid:" + accessToken.getUserId());

                    // The Graph reply is handled by FbGraphCallback, which reads
                    // FacebookLogin.loginListener when the reply arrives rather than a listener
                    // captured at this point.
                    GraphRequest request = GraphRequest.newMeRequest(
                            accessToken, new FbGraphCallback(new FacebookParams(context)));
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,token_for_business,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            });

            // The cast throws ClassCastException if init was given a context that is not an
            // Activity, after the login callback is already registered.
            shareDialog = new ShareDialog((Activity) context);
            shareDialog.registerCallback(callbackManager, new FacebookCallback() {
                @Override
                public void onCancel() {
                    LogUtil.showLog("facebookShare-onCancel");
                    if (shareListener != null) {
                        shareListener.onFailed("share", "facebook share cancel");
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    LogUtil.showLog("facebookShare-onError-error:" + error.getMessage());
                    if (shareListener != null) {
                        shareListener.onFailed("share", error.getMessage());
                        PopApi.getInstance().uploadCrashLog(context, LogUtil.getDefaultUserId(context), new StringBuffer("Facebook-share-error:" + error.getMessage()), "FB");
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    LogUtil.showLog("facebookShare-onSuccess-result:" + ((Sharer.Result) result).getPostId());
                    // The share listener hears of success only for a pending photo share. The
                    // social reward claim below runs on every successful share regardless.
                    if (shareListener != null && sharePhotoPending) {
                        shareListener.onSuccess("sharephoto");
                        setSharePhotoPending(false);
                    }
                    PopApi.getInstance().claimSocialReward(context, "share", (PopIntergratedListener) null);
                }
            });
    }

    /**
     * Must be called from the host Activity's onActivityResult. Before init, callbackManager is
     * null and the result is only logged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.showLog("FaceBook-onActivityResult-requestCode:" + requestCode + "----resultCode:" + resultCode + "-----data:" + data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Carries the context of the login callback to the Graph request callback
    static class FacebookParams {

        Context context;

        public FacebookParams(Context context) {
            this.context = context;
        }
    }

    /**
     * type 1 clears the current token and profile first, which forces a fresh SDK login. With no
     * token, the result arrives later through the LoginManager callback registered in init. With a
     * token, the PopApi login starts directly from this method.
     */
    public static void login(final Context context, int type, int forceLogin, final LoginListener listener) {
        LogUtil.showLog("FaceBook-login-LoginListener:" + listener);
        loginListener = listener;
        if (type == 1) {
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }
        String uid = null;
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        LogUtil.showLog("FaceBook-login-accessToken:" + accessToken);
        if (accessToken == null) {
                LogUtil.showLog("FaceBook-login--accessToken == null");
            // Settings are applied to the cached manager, and the login call uses
            // LoginManager.getInstance(), the same shared instance the cache came from.
            if (loginManager == null)
                loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(LoginSettings.audience);
            loginManager.setLoginBehavior(LoginSettings.behavior);
            // A null context skips the login request, and the listener then receives no callback
            // at all.
            if (context != null)
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("email"));
        } else {
            uid = accessToken.getUserId();
            LogUtil.showLog("facebook-uid:" + uid);
            // When popgameId is 25, the raw Facebook user id goes to PopApi with an empty email
            // and no Graph request, and only if a listener was given. Otherwise the
            // token_for_business from the Graph reply is used as the open id.
            if (PopupSdkHelper.getUserInt(context, "popgameId") == 25) {
                if (loginListener != null)
                    PopApi.getInstance().loginWithOpenId(context, 12, uid, "", loginListener);
            } else {
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                LogUtil.showLog("Facebook-GraphRequest-onCompleted-response:" + response);
                                // The fields are read from response.getJSONObject() rather than
                                // from the object argument. optString turns any absent field into
                                // an empty string.
                                JSONObject json = response.getJSONObject();
                                String x = json.optString("token_for_business");
                                LogUtil.showLog("Facebook-GraphRequest-onCompleted-x:" + x);
                                String email = json.optString("email");
                                PopApi.getInstance().loginWithOpenId(context, 12, x, email, listener);
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,token_for_business,email");
                request.setParameters(parameters);
                request.executeAsync();
            }
        }
    }

    /**
     * Runs on the UI thread and shows the dialog only when ShareDialog.canShow reports link
     * content as supported; otherwise nothing happens. shareDialog must already exist from init.
     */
    public static void shareLink(final Activity activity, final String contentUrl, FacebookListener listenerX) {
        LogUtil.showLog("fbShare-----contentUrl:" + contentUrl);
        shareListener = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean can = ShareDialog.canShow(ShareLinkContent.class);
                if (can) {
                    LogUtil.showLog("fbShare-show:");
                    ShareLinkContent content;
                    content = (ShareLinkContent) (new com.facebook.share.model.ShareLinkContent.Builder())
                            .setContentUrl(Uri.parse(contentUrl))
                            .build();
                    shareDialog.show(content);
                }

            }
        });
    }

    public static void openFacebook(android.app.Activity activity, String url) {

        PackageManager packagemanager = activity.getPackageManager();
        Intent intent = packagemanager.getLaunchIntentForPackage("com.facebook.katana");

        if (intent == null) {
            LogUtil.showLog("openFacebook-web:" + url);
            ActivityStateUtil.openUrl(activity, url);
        } else {

            try {
                LogUtil.showLog("openFacebook-app:" + url);
                Uri uri = Uri.parse((new StringBuilder()).append("fb://facewebmodal/f?href=").append(url).toString());
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception exception) {
                LogUtil.showLog("openFacebook-web:" + url);
                ActivityStateUtil.openUrl(activity, url);
            }
        }
    }
}
