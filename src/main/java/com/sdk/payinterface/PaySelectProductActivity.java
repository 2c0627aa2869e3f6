/*
 * Shows a grid of products read from the stored "paySelectProduct" JSON list and sends the tapped
 * product to a payment path chosen by the "payId" extra. A "fail" or empty string shows an error
 * and closes the screen instead. The three routes are web pay, Google Play billing and
 * PopApi.initPayOrder. The last one also stores the product description under "poppayssion", which
 * PayssionPayActivity later reads. The back key and the close button both open
 * PaySelectOtherMehodActivity and finish this screen, and the shared PopupSdkHelper.lastCallTime
 * is set to zero on entry and on each exit path.
 */
package com.sdk.payinterface;

import app.adapter.ProductAdapter;
import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.pay.google.GooglePay;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.c.sdk.R;
import com.sdk.api.SDKApi;

import java.util.List;
import java.util.Map;

public class PaySelectProductActivity extends Activity {

	/**
	 * Set from the "payId" extra only when the product list is non-empty. Otherwise it stays null,
	 * matches none of the ids in onRestart, and the screen finishes there.
	 */
	public String payId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String json  = PopupSdkHelper.getUserString(PaySelectProductActivity.this, "paySelectProduct");
		LogUtil.showLog("PaySelectProductActivityxxxxxxxxxxxxxxxx-json:"+json);
		PopupSdkHelper.lastCallTime = 0;
		// Only the exact string "fail" or an empty string counts as no data. Any other text is
		// parsed as a product list.
		if("fail".equals(json) || "".equals(json)){
			PopupSdkHelper.lastCallTime = 0;
			String error = ((PopViewUtil) null).getErrorMessage(PaySelectProductActivity.this, 5);
			PopupSdkHelper.postToUiThread(PaySelectProductActivity.this, error);
			this.finish();
		}else{
			// Each map is one product. The tap handler reads its currency, product_id, money and
			// descrition keys.
			final List<Map<String, Object>> mData = LogUtil.parseJsonList(json);
			setContentView(R.layout.pop_sel_product_pay);

			// The item handlers are set up only when the list has at least one product.
			if (mData.size()> 0) {

				LogUtil.showLog("PaySelectProductActivityxxxxxxxxxxxxxxxx-json2:"+mData);

				GridView listview = (GridView) findViewById(R.id.pop_sel_product_pay_listView);
				ProductAdapter adapter = new ProductAdapter(PaySelectProductActivity.this,mData);
				listview.setAdapter(adapter);
				
				Bundle bundle = this.getIntent().getExtras();				
				if(bundle != null){
					payId = bundle.getString("payId");
				}
				
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						LogUtil.showLog("showFAQ-string:" + position);

						if (mData.size()> 0)  {
							// The loop acts only where i == position, so it handles just
							// mData.get(position).
							for (int i = 0; i < mData.size(); i++) {

								if (i == position) {

									// A call that PopupSdkHelper judges rapid is dropped silently,
									// so a quick second tap starts no second payment.
									if (!PopupSdkHelper.isRapidCall()) {
										// The currency is stored before any route is taken, so
										// every payment path can read it.
										PopupSdkHelper.putUserString(PaySelectProductActivity.this, "currency",mData.get(i).get("currency").toString());

										// Ids 2, 123, 129 and 16 all go to sdkWebPay with the
										// product id. Id 9 goes to Google Play with money parsed
										// as a float and the stored sdkCpOrderId.
										if ("2".equals(payId) || "123".equals(payId) || "129".equals(payId)) {
											SDKApi.sdkWebPay(PaySelectProductActivity.this, mData.get(i).get("product_id").toString(), payId);
										}else if("9".equals(payId)){
											((GooglePay) null).pay(PaySelectProductActivity.this,mData.get(i).get("product_id").toString(),Float.parseFloat(mData.get(i).get("money").toString()), PopupSdkHelper.getUserString(PaySelectProductActivity.this, "sdkCpOrderId"), "inapp");

										}else if("16".equals(payId)){
											SDKApi.sdkWebPay(PaySelectProductActivity.this, mData.get(i).get("product_id").toString(), payId);
										}else {

											PopupSdkHelper.putUserString(PaySelectProductActivity.this, "poppayssion",mData.get(i).get("descrition").toString());									
											
											// parsed value is not used
											Float.parseFloat("0");
											// Any other id goes through PopApi, and payId must
											// parse as an integer here. For payId "5" and money
											// "4.99" this calls initPayOrder(this, 5, product_id,
											// 4.99f, "", 0, descrition, "").
											PopApi.getInstance().initPayOrder(PaySelectProductActivity.this, Integer.parseInt(payId), mData.get(i).get("product_id").toString(),Float.parseFloat(mData.get(i).get("money").toString()), "",0, mData.get(i).get("descrition").toString(),"");
										}

									}
								}

							}
						}

					}
				});
			}

			ImageButton back = (ImageButton) findViewById(R.id.pop_sel_product_pay_close);
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PopupSdkHelper.lastCallTime = 0;
					Intent intent = new Intent(PaySelectProductActivity.this,PaySelectOtherMehodActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		LogUtil.showLog("PaySelectProductActivity-onResume:");

		PopupSdkHelper.lastCallTime = 0;
		// Coming back from another screen keeps this one only for ids 2, 16 and 9, so the user can
		// pick again. Every other id, 123 and 129 included, closes it.
		if("2".equals(payId) || "16".equals(payId)){

		}else if("9".equals(payId)){

		}
		else {
			PaySelectProductActivity.this.finish();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		PopupSdkHelper.lastCallTime = 0;
		// Only the request and result codes are forwarded; the returned Intent is dropped.
		PopupSdkHelper.onPaymentResult(PaySelectProductActivity.this,requestCode,resultCode);
		
	}

	@Override
	public void onBackPressed() {
		LogUtil.showLog("onBackPressed");
		PopupSdkHelper.lastCallTime = 0;
		// Back leads to the other-method screen instead of simply closing, the same as the close
		// button.
		Intent intentResult = new Intent(PaySelectProductActivity.this,PaySelectOtherMehodActivity.class);
		startActivity(intentResult);
		PaySelectProductActivity.this.finish();
	}
}
