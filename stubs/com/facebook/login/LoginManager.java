// Stand-in for the Facebook login manager (outside sign-in service, not rebuilt here): a plain
// replacement. A login opens the Facebook screen for result (CallbackManager.LOGIN_REQUEST_CODE);
// the activity result handed to the CallbackManager decides: an "error" extra -> onError,
// RESULT_CANCELED -> onCancel, RESULT_OK with extras "user_id" and "token" (and "email" when the
// user shared it) -> that token becomes current and onSuccess; anything else -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Maps the activity result for the login request code to a callback. Unlike the Facebook SDK, the
 * stored audience and login behaviour change nothing here; they only travel as extras to the login
 * screen.
 */
public class LoginManager {

    private static LoginManager instance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null
                    && data.getStringExtra("user_id") != null && data.getStringExtra("token") != null) {
                AccessToken accessToken = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"),
                        data.getStringExtra("email"));
                // Only the token is made current. The Facebook SDK also fetches the current
                // profile after a successful login, and this stub does not.
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onError(new FacebookException("login result " + resultCode + " carries no access token"));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "logInWithReadPermissions:" + permissions);
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra("action", "login")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("default_audience", defaultAudience.name())
                .putExtra("login_behavior", loginBehavior.name());
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }
}
