package com.sdk.payinterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.c.sdk.R;
import com.sdk.TestSupport;
import com.sdk.api.SDKApi;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.popup.PopupSdkHelper;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PaySelectOtherMehodActivityTest {

	@Test
	public void otherPayListsChannelsThenProductsAndBackReturns() throws Exception {
		TestSupport.startServer();
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SDKApi.sdkPayInit(game, "s1", "a1", "s2", "a2", "psa", "pss", "ppa", "pps", "pwProject", "pwSecret");
		assertEquals("pwSecret", PopupSdkHelper.getUserString(game, "paymentwallSecretKey"));
		assertEquals("psa", PopupSdkHelper.getUserString(game, "sanboxPayssionAPIKey"));
		PopupSdkHelper.putUserString(game, "popcountry", "US");
		PopupSdkHelper.lastCallTime = 0;

		SDKApi.sdkShowOtherPay(game);
		TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Map<String, String> sent = PlatformServer.requests.get(PlatformServer.requests.size() - 1);
		assertEquals("common/pay-channel", sent.get("path"));
		assertEquals("US", sent.get("country"));
		assertEquals("-2", sent.get("price"));

		Intent menuIntent = shadowOf(game).getNextStartedActivity();
		PaySelectOtherMehodActivity menu = Robolectric.buildActivity(PaySelectOtherMehodActivity.class, menuIntent).setup().get();
		GridView channels = menu.findViewById(R.id.pop_sel_other_pay_listView);
		ListView countries = menu.findViewById(R.id.pop_sel_other_pay_country_listView);
		// US: Google Play, PayPal and Paymentwall; the Brazil-only and hidden channels are left out.
		assertEquals(3, channels.getAdapter().getCount());
		TextView name = channels.getAdapter().getView(1, null, channels).findViewById(R.id.sel_other_pay_item_textview);
		assertEquals("PayPal", name.getText().toString());
		TextView country = countries.getAdapter().getView(1, null, countries).findViewById(R.id.sel_other_pay_country_item_textview);
		assertEquals("Brazil", country.getText().toString());

		shadowOf(channels).performItemClick(1);
		Intent productIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(PaySelectProductActivity.class.getName(), productIntent.getComponent().getClassName());
		assertEquals("2", productIntent.getStringExtra("payId"));
		JSONArray products = new JSONArray(PopupSdkHelper.getUserString(game, "paySelectProduct"));
		assertEquals("web.gems1200", products.getJSONObject(1).getString("product_id"));

		PaySelectProductActivity productScreen = Robolectric.buildActivity(PaySelectProductActivity.class, productIntent).setup().get();
		GridView productGrid = productScreen.findViewById(R.id.pop_sel_product_pay_listView);
		assertEquals(2, productGrid.getAdapter().getCount());
		productScreen.onBackPressed();
		assertEquals(PaySelectOtherMehodActivity.class.getName(),
				shadowOf(productScreen).getNextStartedActivity().getComponent().getClassName());
	}
}
