/*
 * Displays the static faqTitle and faqContent in two text views and finishes on the close button.
 * The fields are read once in onCreate, so values set after the screen starts do not show.
 */
package com.sdk.customservice;

import app.net.LogUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c.sdk.R;

/**
 * Shows one article. Callers set faqTitle and faqContent before they start it.
 */
public class ShowFAQActivity extends Activity {
	/**
	 * Static and shared by every start. They default to "", and each keeps the last value set
	 * until a caller replaces it.
	 */
	public static String faqTitle = "";
	public static String faqContent = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_show_faq);
		LogUtil.showLog("ShowFAQActivity-title:" + faqTitle);

		TextView titleText = (TextView) findViewById(R.id.pop_show_faq_title);
		TextView contentText = (TextView) findViewById(R.id.pop_show_faq_content);
		Button closeButton = (Button) findViewById(R.id.pop_show_faq_close);
		titleText.setText(faqTitle);
		contentText.setText(faqContent);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
