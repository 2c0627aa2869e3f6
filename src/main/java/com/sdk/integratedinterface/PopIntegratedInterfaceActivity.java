/*
 * Shows a full-screen hub of SDK entry buttons and keeps the host's unread-article tip in step
 * with stored data. onCreate uses the VIP layout, which adds a recharge-discount button, when the
 * stored "roleVIP" value is at least 1, and the basic layout otherwise. Both layouts show a news
 * badge chosen by isNotRedNum. Each button opens another SDK screen, switches account, or closes
 * the hub. The close and back paths report the unread count through showRedTip before finishing.
 * The static listeners are set by callers before launch.
 */
package com.sdk.integratedinterface;

import app.net.LogUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;
import app.net.Diagnostics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.c.sdk.R;
import com.sdk.api.SDKApi;
import com.sdk.listener.ChangeAccountListener;
import com.sdk.listener.LoginListener;
import com.sdk.listener.PopIntergratedListener;

import java.util.List;
import java.util.Map;

public class PopIntegratedInterfaceActivity extends Activity {
	/**
	 * 集成弹框接口
	 */

	public static LoginListener loginListener;
	/**
	 * When set, the switch-account button hands control to it; when null, that button starts the
	 * SDK login with loginListener instead.
	 */
	public static ChangeAccountListener changeAccountListener;

	/**
	 * True selects the red news badge; it is true unless the parsed article list is non-empty and
	 * unreadArticles returns 0. Example: a null or empty list gives true, and three articles with
	 * none unread give false.
	 */
	public final boolean isNotRedNum() {
		boolean isHaveNumNoRed = true;
		String JsonResult = PopupSdkHelper.getUserString(PopIntegratedInterfaceActivity.this,"faq_cumstomer_service_articles");
		List<Map<String, Object>> list = LogUtil.parseJsonList(JsonResult);
		LogUtil.showLog("PopIntegratedInterfaceActivity-isNotRedNum:" + JsonResult);

		if (null != list && list.size() > 0) {
			if (LogUtil.unreadArticles(this) == 0) {
				isHaveNumNoRed = false;
			}
		}

		return isHaveNumNoRed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here and before most finishes in this screen; the discount button is the one that
		// checks isRapidCall.
		PopupSdkHelper.lastCallTime = 0;
		// Without a window, nothing is built: the unread tip is still reported and the activity
		// closes.
		if (getWindow() != null) {
			/**
			 * 设置为全屏
			 */
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			LogUtil.showLog("PopIntegratedInterfaceActivity-vip:"+PopupSdkHelper.getUserInt(PopIntegratedInterfaceActivity.this, "roleVIP"));

			if (PopupSdkHelper.getUserInt(PopIntegratedInterfaceActivity.this, "roleVIP") >= 1) {
				this.setContentView(R.layout.pop_sdk_integrated_interface_5);
				// 全服充值折扣
				Button popSdkIntegratedInterfaceDiscounts = (Button) findViewById(R.id.pop_sdk_integrated_interface_discounts);
				popSdkIntegratedInterfaceDiscounts.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceDiscounts:" + PopupSdkHelper.getUserString(PopIntegratedInterfaceActivity.this, "newpopcountryen"));

						// Taps while isRapidCall is true are ignored. Otherwise the channel opens
						// with "popcountry" when "newpopcountryen" is empty, or "newcountry" when
						// it is not, always with "-1".
						if (!PopupSdkHelper.isRapidCall()) {
							Diagnostics.showLoading(PopIntegratedInterfaceActivity.this);
							if ("".equals(PopupSdkHelper.getUserString(PopIntegratedInterfaceActivity.this, "newpopcountryen"))) {
								PopApi.getInstance().showOtherChannel(PopIntegratedInterfaceActivity.this,
										PopupSdkHelper.getUserString(PopIntegratedInterfaceActivity.this, "popcountry"), "-1");
							} else {
								PopApi.getInstance().showOtherChannel(PopIntegratedInterfaceActivity.this,
										PopupSdkHelper.getUserString(PopIntegratedInterfaceActivity.this, "newcountry"), "-1");
							}
						}
					}
				});

				Button popSdkIntegratedInterfaceNew = (Button) findViewById(R.id.pop_sdk_integrated_interface_new);
				ImageView popSdkIntegratedInterfaceNewImageview = (ImageView) findViewById(R.id.pop_sdk_integrated_interface_new_imageview);
				if (isNotRedNum()) {
					popSdkIntegratedInterfaceNewImageview.setBackgroundResource(R.drawable.btn_news_red);
				} else {
					popSdkIntegratedInterfaceNewImageview.setBackgroundResource(R.drawable.btn_news);
				}

				popSdkIntegratedInterfaceNew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceNew");
						// The news, service and Facebook buttons differ only in the code passed to
						// sdkOpenSDKSocail (5, 2 and 1).
						SDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this, 5);
						PopupSdkHelper.lastCallTime = 0;
						finish();
					}
				});

			} else {
				// The non-VIP branch wires the same news button with the _4 badge drawables and no
				// discount button.
				this.setContentView(R.layout.pop_sdk_integrated_interface_4);
				Button popSdkIntegratedInterfaceNew = (Button) findViewById(R.id.pop_sdk_integrated_interface_new);
				ImageView popSdkIntegratedInterfaceNewImageview = (ImageView) findViewById(R.id.pop_sdk_integrated_interface_new_imageview);
				if (isNotRedNum()) {
					popSdkIntegratedInterfaceNewImageview.setBackgroundResource(R.drawable.btn_news_4_red);
				} else {
					popSdkIntegratedInterfaceNewImageview.setBackgroundResource(R.drawable.btn_news_4);
				}
				popSdkIntegratedInterfaceNew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceNew");
						SDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this, 5);
						PopupSdkHelper.lastCallTime = 0;
						finish();
					}
				});
			}

			Button popSdkIntegratedInterfaceService = (Button) findViewById(R.id.pop_sdk_integrated_interface_service);
			popSdkIntegratedInterfaceService.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceService");
					// 客服
					SDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this, 2);
					PopupSdkHelper.lastCallTime = 0;
					finish();
				}
			});

			Button popSdkIntegratedInterfaceFacebook = (Button) findViewById(R.id.pop_sdk_integrated_interface_facebook);
			popSdkIntegratedInterfaceFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceFacebook");

					SDKApi.sdkOpenSDKSocail(PopIntegratedInterfaceActivity.this, 1);
					PopupSdkHelper.lastCallTime = 0;
					finish();
				}
			});

			Button popSdkIntegratedInterfaceSwitchacc = (Button) findViewById(R.id.pop_sdk_integrated_interface_switchacc);
			popSdkIntegratedInterfaceSwitchacc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LogUtil.showLog("PopIntegratedInterfaceActivity-popSdkIntegratedInterfaceSwitchacc-changeAccountListener:" + changeAccountListener);
					// A host-supplied change-account handler replaces the built-in login; in both
					// cases the hub closes.
					if (null != changeAccountListener) {
						changeAccountListener.onClick();
						finish();
					} else {
						SDKApi.sdkLogin(PopIntegratedInterfaceActivity.this, 1, loginListener);
						PopupSdkHelper.lastCallTime = 0;
						finish();
					}
				}
			});

			ImageButton popSdkIntegratedInterfaceClose = (ImageButton) findViewById(R.id.pop_sdk_integrated_interface_close);
			popSdkIntegratedInterfaceClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closing reports the unread count to the host so its badge matches what was
					// shown here.
					PopupSdkHelper.lastCallTime = 0;
					showRedTip(PopIntegratedInterfaceActivity.this);
					finish();
				}
			});
		} else {
			showRedTip(PopIntegratedInterfaceActivity.this);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves exactly like the close button.
		PopupSdkHelper.lastCallTime = 0;

		showRedTip(PopIntegratedInterfaceActivity.this);
		finish();
    }


	/**
	 * Sends the unread state to PopApi.popListener and does nothing when no listener is set; it is
	 * static so that callers other than this hub can also use it.
	 */
	public static void showRedTip(Context context) {
		String JsonResult = PopupSdkHelper.getUserString(context,"faq_cumstomer_service_articles");
		List<Map<String, Object>> list = LogUtil.parseJsonList(JsonResult);
		LogUtil.showLog("PopIntegratedInterfaceActivity-isNotRedNum:" + JsonResult);

		if (null != list && list.size() > 0) {
			String okList1 = PopupSdkHelper.getUserString(context,"newReadList");
			// An empty "newReadList" means nothing has been read yet, so every article counts as
			// unread. Example: 4 articles give onTip(true, 4).
			if ("".equals(okList1)) {
				LogUtil.showLog("PopIntegratedInterfaceActivity-isNotRedNum-list2");
				if(PopApi.popListener !=null) {
					PopApi.popListener.onTip(true, list.size());
				}
			} else {
				// With a read list, the count comes from unreadArticles. Example: 2 unread give
				// onTip(true, 2), and 0 unread give onTip(false, 0).
				int isNotRedNum = LogUtil.unreadArticles(context);
				LogUtil.showLog("PopIntegratedInterfaceActivity-isNotRedNum:" + isNotRedNum);
				if(isNotRedNum != 0){
					if(PopApi.popListener !=null) {
						PopApi.popListener.onTip(true, isNotRedNum);
					}
				}else{
					if(PopApi.popListener !=null) {
						PopApi.popListener.onTip(false, 0);
					}
				}
			}
		} else {
			// No stored articles always clears the tip with onTip(false, 0).
			if(PopApi.popListener !=null) {
				PopApi.popListener.onTip(false, 0);
			}
		}
	}
}
