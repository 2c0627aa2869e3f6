// Stand-in for the Paymentwall payment screen (outside payment service, not rebuilt here): nobody
// pays through it, so it answers result code 5 (user cancelled) and closes.
package com.paymentwall.pwunifiedsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PaymentSelectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Paymentwall", "unpaid, cancelled:" + getIntent().getSerializableExtra("request_message"));
        setResult(5);
        finish();
    }
}
