/*
 * Builds a fullscreen chooser from two stored JSON lists: channels in a grid and countries in a
 * list. Each click listener indexes the same list that backs its adapter by position. Tapping a
 * channel that has products stores those products and opens PaySelectProductActivity with the
 * payId, closing this screen. Tapping a channel without products starts an order for the game's
 * stored product and leaves this screen open for the result. Tapping a country stores its code and
 * English name, asks PopApi.showPayChannel for that country's channels at the stored price, and
 * closes this screen.
 */
package com.sdk.payinterface;

import app.adapter.CountryAdapter;
import app.adapter.PayAdapter;
import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.c.sdk.R;

import java.util.List;
import java.util.Map;

/**
 * Lists the pay channels and countries that PopApi.showPayChannel stored ("payChannelList",
 * "payCountryList"). A channel with products leads to PaySelectProductActivity, a channel without
 * products pays for the game's own product, and a country lists that country's channels.
 */
public class PaySelectOtherMehodActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pop_sel_other_pay);

		// Final so the click listeners can read them by position.
		final List<Map<String, Object>> channels = LogUtil.parseJsonList(PopupSdkHelper.getUserString(this, "payChannelList"));
		final List<Map<String, Object>> countries = LogUtil.parseJsonList(PopupSdkHelper.getUserString(this, "payCountryList"));
		LogUtil.showLog("PaySelectOtherMehodActivity-channels:" + channels + "-countries:" + countries);

		GridView channelView = (GridView) findViewById(R.id.pop_sel_other_pay_listView);
		channelView.setAdapter(new PayAdapter(this, channels));
		channelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept as a string for the intent extra. It is turned into an int only in the
				// direct-order branch.
				String payId = channels.get(position).get("pay_id").toString();
				// parseJsonList keeps the nested products as their JSON text.
				String productList = String.valueOf(channels.get(position).get("products"));
				List<Map<String, Object>> products = LogUtil.parseJsonList(productList);
				LogUtil.showLog("PaySelectOtherMehodActivity-payId:" + payId + "-products:" + productList);
				// A null and an empty product list both lead to the direct order. For example,
				// "products":[] gives size 0 and goes straight to initPayOrder.
				if (products != null && products.size() > 0) {
					// The raw JSON text is stored for PaySelectProductActivity to read, rather
					// than passed in the intent.
					PopupSdkHelper.putUserString(PaySelectOtherMehodActivity.this, "paySelectProduct", productList);
					Intent intent = new Intent(PaySelectOtherMehodActivity.this, PaySelectProductActivity.class);
					intent.putExtra("payId", payId);
					startActivity(intent);
					finish();
				} else {
					// No products of its own: the channel pays for the product the game asked for.
					PopApi.getInstance().initPayOrder(PaySelectOtherMehodActivity.this, Integer.parseInt(payId),
							PopupSdkHelper.getUserString(PaySelectOtherMehodActivity.this, "productId"),
							PopupSdkHelper.getUserFloat(PaySelectOtherMehodActivity.this, "productPrice"),
							PopupSdkHelper.getUserString(PaySelectOtherMehodActivity.this, "sdkCpOrderId"), 0,
							PopupSdkHelper.getUserString(PaySelectOtherMehodActivity.this, "description"), "");
				}
			}
		});

		ListView countryView = (ListView) findViewById(R.id.pop_sel_other_pay_country_listView);
		countryView.setAdapter(new CountryAdapter(this, countries));
		countryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Code and English name are stored before showPayChannel is called. This screen
				// then finishes, whatever showPayChannel does next.
				String code = countries.get(position).get("code").toString();
				LogUtil.showLog("PaySelectOtherMehodActivity-country:" + code);
				PopupSdkHelper.putUserString(PaySelectOtherMehodActivity.this, "newcountry", code);
				PopupSdkHelper.putUserString(PaySelectOtherMehodActivity.this, "newpopcountryen", countries.get(position).get("nameen").toString());
				PopApi.getInstance().showPayChannel(PaySelectOtherMehodActivity.this, code,
						PopupSdkHelper.getUserString(PaySelectOtherMehodActivity.this, "payChannelPrice"));
				finish();
			}
		});

		ImageButton close = (ImageButton) findViewById(R.id.pop_sel_other_pay_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Only the request and result codes are forwarded; the data intent is ignored. The
	 * channel-without-products branch leaves this screen open so this callback can run.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A Paymentwall payment started from this screen reports back here.
		PopupSdkHelper.onPaymentResult(PaySelectOtherMehodActivity.this, requestCode, resultCode);
	}

	/**
	 * Back behaves like the close button.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
