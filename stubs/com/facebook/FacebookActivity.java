// Stand-in for the Facebook login/share screen (outside sign-in/social service, not rebuilt here):
// no Facebook account is on hand, so it answers RESULT_CANCELED and closes. The result the real
// screen returns on success carries extras "user_id", "token" and "email" (login), "post_id"
// (share) or "didComplete" (app invite); an extra "error" reports a failure.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("FacebookActivity", "no Facebook account available, " + getIntent().getStringExtra("action") + " cancelled");
        setResult(RESULT_CANCELED);
        finish();
    }
}
