// Stand-in for Google sign-in (outside sign-in service, not rebuilt here): a plain replacement. The
// sign-in result succeeds only when the result data carries an account (extras "id" and, if any,
// "email"); otherwise it fails with ApiException 12501 (sign-in cancelled). The account signed in
// that way is the last signed-in account until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null || id.isEmpty()) {
            return Tasks.forException(new ApiException(12501, "no account in the sign-in result"));
        }
        lastSignedInAccount = new GoogleSignInAccount(id, data.getStringExtra("email"));
        return Tasks.forResult(lastSignedInAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
