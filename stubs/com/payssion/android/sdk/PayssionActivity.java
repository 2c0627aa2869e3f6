// Stand-in for the Payssion payment screen (outside payment service, not rebuilt here): nobody
// pays through it, so it answers RESULT_CANCELED (771) with no payment and closes. A payment that
// went through would answer RESULT_OK (770) with a PayResponse in extra "data".
package com.payssion.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PayssionActivity extends Activity {

    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCELED = 771;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Payssion", "unpaid, cancelled:" + getIntent().getSerializableExtra("request"));
        setResult(RESULT_CANCELED);
        finish();
    }
}
