// Stand-in for the Facebook app invite dialog (outside social service, not rebuilt here): a plain
// replacement. show opens the Facebook screen for result (CallbackManager.APP_INVITE_REQUEST_CODE);
// the activity result handed to the CallbackManager decides: an "error" extra -> onError,
// RESULT_OK with result data -> onSuccess with that data (e.g. "didComplete"), anything else ->
// onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    public static final class Result {
        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra("action", "app_invite")
                .putExtra("applink_url", content.getApplinkUrl())
                .putExtra("preview_image_url", content.getPreviewImageUrl());
        Log.d("AppInviteDialog", "show:" + intent.getExtras());
        activity.startActivityForResult(intent, CallbackManager.APP_INVITE_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(CallbackManager.APP_INVITE_REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new Result(data.getExtras()));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }
}
