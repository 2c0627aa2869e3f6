/*
 * Starts a Payssion payment for the amount and order id passed in the intent, then confirms it
 * with a transaction lookup. onCreate picks sandbox or live keys from stored strings. It builds a
 * PayRequest with the stored pmId and "poppayssion" description and launches PayssionActivity with
 * request code 0. onActivityResult reads the PayResponse and asks Payssion for the transaction
 * detail; on state 1 it logs and tracks the purchase, and errors go to the static logListener. The
 * screen finishes as soon as the result arrives, without waiting for the lookup.
 */
package com.sdk.payssion;

import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.payssion.android.sdk.Payssion;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;
import com.payssion.android.sdk.model.PayssionResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;
import com.sdk.listener.LogListener;

public class PayssionPayActivity extends Activity {

	/**
	 * Static, so each launch overwrites the value for every instance with its "productId" extra.
	 */
	public static String productId = "";
	public String apiKey;
	public String secretKey;
	public boolean liveMode = true;
	/**
	 * Static and set from outside this class. Only the lookup's onError uses it, and nothing is
	 * reported while it is null.
	 */
	public static LogListener logListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PopupSdkHelper.lastCallTime = 0;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// When PopApi.initialized is true, the sandbox keys are used and liveMode is false.
		// Otherwise the live keys are used.
		if(PopApi.initialized){
			liveMode = false;
			apiKey = PopupSdkHelper.getUserString(PayssionPayActivity.this, "sanboxPayssionAPIKey");		
			secretKey = PopupSdkHelper.getUserString(PayssionPayActivity.this, "sanboxPayssionSecretKey");
		}else{
			liveMode = true;
			apiKey = PopupSdkHelper.getUserString(PayssionPayActivity.this, "productPayssionAPIKey");
			secretKey = PopupSdkHelper.getUserString(PayssionPayActivity.this, "productPayssionSecretKey");
		}

		// An intent with no extras leaves amount empty, and Double.parseDouble then throws. A
		// missing "amount" key gives null, with the same outcome.
		String amount = "";
		String orderId = "";

		Bundle bundle = this.getIntent().getExtras();				
		if(bundle != null){
			amount = bundle.getString("amount");
			orderId = bundle.getString("orderId");
			productId = bundle.getString("productId");
		}

		LogUtil.showLog("PayssionPayActivity-configEnvironment:"+liveMode+"----apiKey:"+apiKey+"----amount:"+amount+"----orderId:"+orderId
				+"-------pmId:"+PopupSdkHelper.getUserString(this, "pmId"));

		// Intent to PayssionActivity
		Intent paymentIntent = new Intent(this, PayssionActivity.class);
		// Currency is fixed to USD, and an amount of "9.99" is sent as the double 9.99. The pmId
		// and the description come from stored strings, not from the intent.
		paymentIntent.putExtra("request", new PayRequest()
				.setLiveMode(liveMode)
				.setAPIKey(apiKey)
				.setAmount(Double.parseDouble(amount))
				.setCurrency("USD")
				.setPMId(
						PopupSdkHelper.getUserString(this, "pmId"))
						.setDescription(PopupSdkHelper.getUserString(this, "poppayssion"))
						.setOrderId(orderId)
						.setSecretKey(secretKey));
		// Request code 0 is the only code onActivityResult acts on. A recreated screen waits for
		// the payment screen it already started.
		if (savedInstanceState == null) {
			startActivityForResult(paymentIntent, 0);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.showLog("PayssionPayActivity-onActivityResult:" + requestCode +"----------resultCode:"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Only PayssionActivity.RESULT_OK with a non-null Intent leads to a transaction lookup. Every
			// other result goes straight to finish.
			if (resultCode == PayssionActivity.RESULT_OK && data != null) {
				PayResponse payResponse = (PayResponse) data.getSerializableExtra("data");
				if (payResponse != null) {
					final String transId = payResponse.getTransactionId();
					final String orderId = payResponse.getOrderId();
					final String amount = payResponse.getAmount();
					final String pmId = payResponse.getPMId();
					LogUtil.showLog("PayssionPayActivity-onActivityResult-transId:" + transId+"----------orderId:"+orderId);
					// The lookup runs asynchronously. finish() below runs right after it is sent,
					// so these callbacks fire after the screen has begun to close.
					Payssion.getDetail(new GetDetailRequest()
					.setLiveMode(liveMode)
					.setAPIKey(apiKey)
					.setSecretKey(secretKey)
					.setTransactionId(transId)
					.setOrderId(orderId),
					new PayssionResponseHandler() {

						@Override
						public void onSuccess(PayssionResponse request) {
							if (request.isSuccess()) {
								// query transaction detail response
								GetDetailResponse getDetailResponse = (GetDetailResponse) request;
								// Only a detail state of 1 leads to logging.
								if (1 == getDetailResponse.getState()) {
									PopupSdkHelper.logFacebookPurchase(orderId, amount, "1", "payssion pay-pmid:"+pmId);
									// The amount tracked is the string from the PayResponse, not
									// the intent extra, parsed to a float here.
									PopupSdkHelper.trackPurchase(PayssionPayActivity.this, "payssion pay-pmid:"+pmId,Float.parseFloat(amount),orderId);
									String productInfo = productId;
								}
							}
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onError(int statusCode, String content,
								Throwable error) {
							if (logListener != null) {
								logListener.onPayError(statusCode, "payssion-onError:"+content);
							}
						}

					});
				}
				
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen with no result and no lookup.
		finish();
	}

}
