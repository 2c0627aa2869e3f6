// Stand-in for Google's sign-in screen (outside sign-in service, not rebuilt here): no Google
// account is on hand, so it answers RESULT_CANCELED with no account and closes.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SignInHubActivity", "no Google account available, sign-in cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }
}
