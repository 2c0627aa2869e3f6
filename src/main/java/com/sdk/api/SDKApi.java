/*
 * Exposes the static entry points through which a host game drives the SDK, and keeps nearly all
 * of its state in the private SharedPreferences file popuserinfo, so later calls and the SDK's own
 * screens read back what earlier calls wrote. sdkInit must run first: it stores the game, app and
 * help-desk identifiers, clears cached promotional data, schedules fetches, replays unfinished
 * payments from the local pay table and starts the tracking, help-desk and ad libraries. Later,
 * intoTheLoginService stores the server id and sdkGetRoleInfo stores the role; the payment and
 * web-checkout methods read both back from preferences. Static listener fields on PopApi,
 * AdHolder, PopupSdkHelper and several activities carry callbacks from these methods to the
 * screens they open, so each new call replaces the listener a previous call left. sdkEnvironment
 * sets PopApi.initialized as the sandbox flag; sdkInit reads it once to switch PopApi.baseUrl,
 * while sdkWebPay reads it on every call.
 */
package com.sdk.api;

import app.popup.PopupSdkHelper;
import pop.sdk.ActivateCallback;
import app.pay.AdIdTask;
import pop.sdk.FaqCallback;
import app.pay.DailyGiftTask;
import app.pay.InviteTask;
import pop.sdk.GameLoginCallback;
import app.pay.PayReportTask;
import app.pay.PopApi;
import app.pay.LikeTask;
import pop.sdk.CommentTask;
import pop.sdk.ShareTask;
import app.pay.VideoTask;
import app.ads.max.AdHolder;
import app.ads.max.AdErrorMessages;
import app.ads.max.MaxRewardedAdapter;
import pop.sdk.aihelp.AIHelpInitCallback;
import app.pay.facebook.FacebookLogin;
import app.attribution.AttributionListener;
import app.marquee.MarqueeDialog;
import app.pay.google.GooglePay;
import app.popup2.RatingDialog;
import app.net.DbOpenHelper;
import app.net.HttpTask;
import app.net.LogUtil;
import app.net.PopViewUtil;
import pop.sdk.util.SdkUtil;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.c.sdk.R;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.kochava.base.Tracker;
import com.safedk.android.utils.Logger;
import com.sdk.authorized.PopAuthorizedActivity;
import com.sdk.customservice.CustomServiceActivity;
import com.sdk.facebook.activity.FacebookTabActivity;
import com.sdk.integratedinterface.PopIntegratedInterfaceActivity;
import com.sdk.integratedinterface.PopVideoRewardInterfaceActivity;
import com.sdk.listener.ADListener;
import com.sdk.listener.AuthorizedActivityListener;
import com.sdk.listener.ChangeAccountListener;
import com.sdk.listener.FacebookListener;
import com.sdk.listener.LogListener;
import com.sdk.listener.LoginListener;
import com.sdk.listener.PopIntergratedListener;
import com.sdk.localPush.LocalPush;
import com.sdk.localPush.LocalPushReceiver;
import com.sdk.payssion.PayssionPayActivity;
import com.sdk.popad.PopSdkAdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sdk对外方法集合
 */
public class SDKApi {
	/**
	 * 游戏接入sdk初始化方法接口
	 */
	public static void sdkInit(Context context,  
			String face_book_app_pack_key,int game_id,
			int app_id,String fontPath,String appGuid,
			String currency,String gameCurrencyName,
			int gamesensor,
			String aiHelpAppkey,String aiHelpDomain,String aiHelpAppId) {
		// The language is fixed to English here; it is stored as popsdklang, and the same code is
		// passed to AIHelpSupport.init further down.
		String popsdklang="en";
		LogUtil.showLog("popapi sdkInit-sdklang:" + popsdklang);
		// Each value gets its own editor and apply(); apply updates the in-memory preferences at
		// once and writes to disk in the background, so later reads in this method already see
		// these values.
		SharedPreferences.Editor edit5= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit5.putInt("gamesensor", gamesensor);
		edit5.apply();
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putString("fbapp_pack",face_book_app_pack_key);
		edit.apply();
		SharedPreferences.Editor edit10 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit10.putString("gameCurrencyName",gameCurrencyName);
		edit10.apply();
		SharedPreferences.Editor edit11= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit11.putInt("popgameId", game_id);
		edit11.apply();
		SharedPreferences.Editor edit12= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit12.putString("popsdklang", popsdklang);
		edit12.apply();
		SharedPreferences.Editor edit13= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit13.putInt("popappId", app_id);
		edit13.apply();
		SharedPreferences.Editor edit14= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit14.putString("aiHelpAppkey", aiHelpAppkey);
		edit14.apply();
		SharedPreferences.Editor edit20= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit20.putString("aiHelpDomain", aiHelpDomain);
		edit20.apply();
		SharedPreferences.Editor edit15= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit15.putString("aiHelpAppId", aiHelpAppId);
		edit15.apply();
		SharedPreferences.Editor edit16= context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit16.putString("currency", currency);
		edit16.apply();

		// The same shared PopApi object is handed to every task and callback created below.
		PopApi popApi = PopApi.getInstance();
		LogUtil.showLog("popapi init");
		// Opening the database first makes sure sdkpay.db exists before the pay table is queried
		// below.
		new DbOpenHelper(context, "sdkpay.db", null, 1).getReadableDatabase().close();
		// When sdkEnvironment(true) ran before this call, the base URL switches to the sandbox
		// host, and every HttpTask below resolves its path against PopApi.baseUrl; calling
		// sdkEnvironment after sdkInit does not change the requests made here.
		if (PopApi.initialized) {
			PopApi.baseUrl = "https://sandbox-api.platform.example/";
		}
		// The advertising id is requested only when none is stored yet, so the task runs on a
		// first launch or after the stored adid was cleared.
		if ("".equals(PopupSdkHelper.getUserString(context, "adid"))) {
			new AdIdTask(popApi, context).execute();
		}
		// Clears the daily gift flag and the cached video, like, share, invite and popup-ad fields
		// before the fetches below can fill them again, so values from an earlier session are not
		// reused.
		SharedPreferences.Editor edit21 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit21.putBoolean("dgiftShow", false);
		edit21.apply();
		SharedPreferences.Editor edit22 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit22.putString("videoLogo", "");
		edit22.apply();
		SharedPreferences.Editor edit23 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit23.putString("videoResource", "");
		edit23.apply();
		SharedPreferences.Editor edit24 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit24.putString("videoContent", "");
		edit24.apply();
		SharedPreferences.Editor edit25 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit25.putString("likeLogo", "");
		edit25.apply();
		SharedPreferences.Editor edit26 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit26.putString("likeURL", "");
		edit26.apply();
		SharedPreferences.Editor edit27 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit27.putString("shareLogo", "");
		edit27.apply();
		SharedPreferences.Editor edit28 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit28.putString("shareURL", "");
		edit28.apply();
		SharedPreferences.Editor edit29 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit29.putString("inviteLogo", "");
		edit29.apply();
		SharedPreferences.Editor edit30 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit30.putString("inviteURL", "");
		edit30.apply();
		SharedPreferences.Editor edit31 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit31.putString("adpopupList", "");
		edit31.apply();
		// adpopupList was emptied just above; intoServerInterface opens no popup while that value
		// stays empty or holds fail.
		PopApi.getInstance().fetchActivity(context, "adpopup");

		PopApi faqApi = PopApi.getInstance();
		// The FAQ request sends the game and app ids read back from the values written at the top
		// of this method, and the reply goes to FaqCallback.
		HashMap faqMap = new HashMap<>();
		int faqGameId = PopupSdkHelper.getUserInt(context, "popgameId");
		int faqAppId = PopupSdkHelper.getUserInt(context, "popappId");
		faqMap.put("game_id", faqGameId);
		faqMap.put("app_id", faqAppId);
		LogUtil.showLog("searchfaq=post:" + faqMap.toString());
		// The path app/faq is resolved against PopApi.baseUrl, so it follows the sandbox switch
		// made above.
		new HttpTask().execute(context, 1, PopApi.baseUrl, "app/faq", faqMap, false, new FaqCallback(faqApi, context));

		// Promotional tasks are staggered one second apart: daily gift at 1 s, like at 2 s, share
		// at 3 s, invite at 4 s, video at 5 s and comment at 6 s. new Handler() needs a Looper on
		// the calling thread, so sdkInit must be called from a thread that has one, such as the
		// main thread.
		new Handler().postDelayed(new DailyGiftTask(popApi, context), 1000L);
		new Handler().postDelayed(new LikeTask(popApi, context), 2000L);
		new Handler().postDelayed(new ShareTask(popApi, context), 3000L);
		new Handler().postDelayed(new InviteTask(popApi, context), 4000L);
		// The video task is scheduled only when the stored videoNum reads -1; any other value
		// skips the 5 s slot.
		if (PopupSdkHelper.getUserInt(context, "videoNum") == -1) {
			new Handler().postDelayed(new VideoTask(popApi, context), 5000L);
		}
		new Handler().postDelayed(new CommentTask(popApi, context), 6000L);
		popApi.prepareSession(context);

		// 查询本地未完成的支付记录并逐条补单
		SQLiteDatabase payDb = new DbOpenHelper(context, "sdkpay.db", null, 1).getWritableDatabase();
		ArrayList payList = new ArrayList<>();
		// No selection or ordering is given, so every row of the pay table is read with all seven
		// columns.
		Cursor cursor = payDb.query("pay",
				new String[]{"cpOrderId", "extra", "payId", "time", "sign", "orderId", "timeNum"}, null, null, null,
				null, null);
		// getColumnIndex returns -1 for a column that is absent, and getString(-1) then throws, so
		// the pay table must hold all seven named columns.
		while (cursor.moveToNext()) {
			HashMap payRecord = new HashMap<>();
			payRecord.put("cpOrderId", cursor.getString(cursor.getColumnIndex("cpOrderId")));
			payRecord.put("extra", cursor.getString(cursor.getColumnIndex("extra")));
			payRecord.put("payId", cursor.getString(cursor.getColumnIndex("payId")));
			payRecord.put("time", cursor.getString(cursor.getColumnIndex("time")));
			payRecord.put("sign", cursor.getString(cursor.getColumnIndex("sign")));
			payRecord.put("orderId", cursor.getString(cursor.getColumnIndex("orderId")));
			payRecord.put("timeNum", cursor.getString(cursor.getColumnIndex("timeNum")));
			payList.add(payRecord);
		}
		LogUtil.showLog("queryInitAndPayAll-query2:---->" + payList.toString());
		// Cursor and database are closed before any report runs; the scheduled tasks receive the
		// copied maps, not the cursor.
		cursor.close();
		payDb.close();
		LogUtil.showLog("PayMakeUpUtil-init:" + payList.size());
		// Each pending record is reported i*3000 ms after this point: with three rows, the reports
		// fire at 0 ms, 3000 ms and 6000 ms. An empty table schedules nothing.
		if (payList.size() > 0) {
			for (int i = 0; i < payList.size(); i++) {
				if (payList.get(i) != null) {
					Map payRecord = (Map) payList.get(i);
					new Handler().postDelayed(new PayReportTask(popApi, context, payRecord), i * 3000);
				}
			}
		}
		popApi.syncUserData(context);

		// Activation sends the game and app ids, the stored adid as imei, and a code that
		// PopupSdkHelper.createCode derives from that same adid.
		HashMap activateMap = new HashMap<>();
		String adid = PopupSdkHelper.getUserString(context, "adid");
		int activateGameId = PopupSdkHelper.getUserInt(context, "popgameId");
		int activateAppId = PopupSdkHelper.getUserInt(context, "popappId");
		activateMap.put("game_id", activateGameId);
		activateMap.put("app_id", activateAppId);
		activateMap.put("code", PopupSdkHelper.createCode(adid));
		activateMap.put("imei", adid);
		LogUtil.showLog("gameActivate=post:" + activateMap.toString());
		// ActivateCallback receives the reply; the request also goes through PopApi.baseUrl.
		new HttpTask().execute(context, 1, PopApi.baseUrl, "app/activate", activateMap, false, new ActivateCallback(popApi));
		popApi.loadRemoteConfig(context);
		// The font path is stored in a static field on PopViewUtil and replaces any earlier value.
		PopViewUtil.fontPath = fontPath;
		// The Kochava tracker is configured with the app GUID, and attribution updates go to
		// AttributionListener; the device id logged further down comes from this tracker.
		Tracker.configure(new Tracker.Configuration(context).setAppGuid(appGuid).setLogLevel(5)
				.setAttributionUpdateListener(new AttributionListener(context)));
		FacebookLogin.init(context);

		// The context is cast to Activity here, so sdkInit requires an Activity; any other context
		// throws ClassCastException at this point, after all the steps above have already run.
		Activity activity = (Activity) context;
		LogUtil.showLog("AIHelp-init-Appkey:" + PopupSdkHelper.getUserString(activity, "aiHelpAppkey") + "-----aiHelpDomain:"
				+ PopupSdkHelper.getUserString(activity, "aiHelpDomain") + "------AppId:" + PopupSdkHelper.getUserString(activity, "aiHelpAppId"));
		// AIHelp is initialised from the values just stored rather than from the parameters, so
		// whatever was written to aiHelpAppkey, aiHelpDomain and aiHelpAppId is what it receives.
		AIHelpSupport.init(activity, PopupSdkHelper.getUserString(activity, "aiHelpAppkey"), PopupSdkHelper.getUserString(activity, "aiHelpDomain"),
				PopupSdkHelper.getUserString(activity, "aiHelpAppId"), "en");
		AIHelpSupport.setOnAIHelpInitializedCallback(new AIHelpInitCallback());
		LogUtil.showLog("Kochava-myKochavaDeviceId:" + Tracker.getDeviceId());
		// LocalPushReceiver listens for the SAMPLE_ELITOR_CLOCK action that sdkGetRoleInfo
		// broadcasts and schedules, and onDestroy unregisters it. From TIRAMISU onward the flagged
		// overload is used, and RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside
		// the app.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SAMPLE_ELITOR_CLOCK");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(LocalPushReceiver.getInstance(), filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(LocalPushReceiver.getInstance(), filter);
		}
		PopApi.getInstance().initAds(context);
		// MAX is set as the mediation provider before initializeSdk is called; the initialization
		// listener is empty, so nothing in this method waits for it to finish.
		AppLovinSdk.getInstance(context).setMediationProvider("max");
		AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(AppLovinSdkConfiguration configuration) {}
		});
		// In sandbox mode the AppLovin mediation debugger is opened straight after initialization
		// is requested.
		if (PopApi.initialized) {
			AppLovinSdk.getInstance(context).showMediationDebugger();
		}
	}

	/**
	 * sdk返回回来的事件结果
	 */
	public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
    	 // Every result is forwarded to both Facebook login and the payment handler, whatever the
    	 // request code; the host must call this from its own onActivityResult, or login and
    	 // payment results never reach the SDK.
    	 LogUtil.showLog("popapi  onActivityResult..>"+requestCode+","+resultCode+","+data);
    	 FacebookLogin.onActivityResult(requestCode,resultCode,data);
		PopupSdkHelper.onPaymentResult(activity,requestCode, resultCode);
	}
	
	public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
		LogUtil.showLog("popapi onRequestPermissionsResult");
		// permissions.length and grantResults.length are read directly, so both arrays must be
		// non-null when this is called.
		LogUtil.showLog("RuntimeAuthority-onRequestPermissionsResult-requestCode:"+requestCode
						+"---------permissions"+permissions.length
						+"---------grantResults:"+grantResults.length+"----------"+grantResults);
		// Only request code 10000002 is examined, and only when more than one result is present
		// and the first one was granted.
		if (requestCode == 10000002) {
			if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				float productPriceGet = PopupSdkHelper.getUserFloat(activity, "productPrice");
				if(productPriceGet <= 0){
				}
			}
		}
	}
	
	/**
	 * 生命周期方法管理
	 */
	public static void onResume(Activity activity) {
	}

	/**
	 * 生命周期方法管理
	 */
	public static void onPause(Activity activity) {
	}

	/**
	 * 生命周期方法管理
	 */
	public static void onDestroy(Activity activity) {
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered on this context, for example when sdkInit ran with another context; the catch
		// lets onDestroy continue and still cancel the alarm.
		LogUtil.showLog("popapi onDestroy");
		try{
		activity.unregisterReceiver(LocalPushReceiver.getInstance());
		}catch(Exception e){
			LogUtil.showLog("PopSDK-onDestory-unregisterReceiver-e:"+e.getMessage());
		}
		// Cancelling needs the same PendingIntent that sdkGetRoleInfo stored in LocalPush; the
		// step is skipped when no alarm manager is stored.
		if( LocalPush.alarmManager != null) {
			LogUtil.showLog("LocalPush-cancelAlarm");
			LocalPush.alarmManager.cancel(LocalPush.pendingIntent);
		}
	}

	/**
	 * 调用sdk的登录接口
	 */
	public static void sdkLogin(Context context,
			int loginFlag,LoginListener loginListener) {
		// loginFlag picks the path. 1 shows the login dialog at once; 3 auto-logs in only after
		// the disclaimer was accepted; 4 shows the dialog only after the disclaimer; any other
		// value auto-logs in without checking the disclaimer. For example, loginFlag 3 with
		// disclaimerAll false does nothing, and the listener is not called from here.
		boolean disclaimerAllFlag = PopupSdkHelper.getUserBoolean(context, "disclaimerAll");
		LogUtil.showLog("popapi sdkLogin-loginFlag:"+loginFlag+"-----disclaimerAllFlag:"+disclaimerAllFlag);
		if(loginFlag==1){
			PopApi.getInstance().showLoginDialog(context,loginListener);
		}else if(loginFlag==3){
			if(disclaimerAllFlag){
				// When isRapidCall returns true the auto-login is dropped, and no listener is
				// called from this method.
				if(!PopupSdkHelper.isRapidCall()){
					PopApi.getInstance().autoLogin(context,loginListener);
				}
			}

		}else if(loginFlag==4){
			if(disclaimerAllFlag){
				PopApi.getInstance().showLoginDialog(context,loginListener);
			}
		} else{
			// The SDK level is only logged; it does not change which login path runs.
			int sytemVersion = Build.VERSION.SDK_INT;
			LogUtil.showLog("Build.VERSION.SDK_INT:" + sytemVersion);
			if(!PopupSdkHelper.isRapidCall()){
				PopApi.getInstance().autoLogin(context,loginListener);
			}
		}
	}
	/**
	 * The dialog cannot be cancelled and offers only an accept button, so it stays on screen until
	 * the user accepts. AlertDialog needs a context that can show windows, such as an Activity.
	 */
	public static void showDisclaimerDialog(final Context context) {
		LogUtil.showLog("popapi showDisclaimerDialog");
		// Accepting stores disclaimerAll, which sdkLogin modes 3 and 4 wait for.
		new AlertDialog.Builder(context).setTitle(R.string.pop_disclaimer_title).setMessage(R.string.pop_disclaimer_content)
				.setCancelable(false)
				.setPositiveButton(R.string.pop_disclaimer_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PopupSdkHelper.putUserBoolean(context, "disclaimerAll", true);
					}
				}).show();
	}
	/**
	 * Nothing happens once fiveStartGet is true. Otherwise the rating dialog opens only when both
	 * the comment resource and the comment URL are cached; if either is missing, the comment
	 * activity is requested instead and no dialog appears on this call.
	 */
	public static void fiveStarShow(Activity activity) {
		LogUtil.showLog("popapi  fiveStarShow");
		boolean fiveStartGet = PopupSdkHelper.getUserBoolean(activity, "fiveStartGet");
		if(!fiveStartGet){
			String fiveStartCommentResource = PopupSdkHelper.getUserString(activity, "fiveStartCommentResource");
			String fiveStartCommentURL = PopupSdkHelper.getUserString(activity, "fiveStartCommentURL");
			if(!LogUtil.isEmpty(fiveStartCommentResource)
					&&!LogUtil.isEmpty(fiveStartCommentURL)){
				RatingDialog ratingDialog = new RatingDialog(activity);
				ratingDialog.show();
			}else{
				PopApi.getInstance().fetchActivity(activity,"comment");
			}
		}
	}
	public static void sdkVideoShow(Activity activity) {
		// videoAll holds the JSON list of video entries; if it is null or empty after parsing, the
		// method returns without opening anything.
		String videoJsonArray = PopupSdkHelper.getUserString(activity, "videoAll");
		List<Map<String, Object>> videoList = LogUtil.parseJsonList(videoJsonArray);

		boolean isVideoShow= false;
		if(videoList != null && videoList.size() > 0){

			for(int i=0;i < videoList.size();i++){
				// The entry whose id equals the stored videoNum is chosen, and the loop stops at
				// the first match. For example, videoNum 7 with entry ids [3, 7] selects the
				// second entry; with no matching id nothing is shown.
				int videoId = PopupSdkHelper.getUserInt(activity, "videoNum");
				// Every entry visited must have an id that parses as an int, and the matching
				// entry needs non-null logo, resource, content and url values, otherwise parseInt
				// or toString throws.
				int localVideoId = Integer.parseInt(videoList.get(i).get("id").toString());
				isVideoShow= false;
				if(videoId == localVideoId){
					isVideoShow= true;
				}
				if(isVideoShow){
					String logo = videoList.get(i).get("logo").toString();
					// The selected entry's logo, resource, content and url are copied into
					// popuserinfo, replacing the values that sdkInit cleared, before the video
					// screen is launched.
					SharedPreferences.Editor edit3 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit3.putString("videoLogo", logo);
					edit3.apply();

					String resource = videoList.get(i).get("resource").toString();
					SharedPreferences.Editor edit4 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit4.putString("videoResource", resource);
					edit4.apply();

					String content = videoList.get(i).get("content").toString();
					SharedPreferences.Editor edit5 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit5.putString("videoContent", content);
					edit5.apply();

					String url = videoList.get(i).get("url").toString();
					SharedPreferences.Editor edit6 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit6.putString("videoContentUrl", url);
					edit6.apply();

					// The preference writes come before the launch, so the new activity can read
					// them when it starts; the extra isshow is set to false.
					Intent intent = new Intent(activity, PopVideoRewardInterfaceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isshow", false);
					intent.putExtras(bundle);
					startActivity(activity,intent);
					break;
				}
			}
		}
	}

	public static void intoServerInterface(Context context,int vip) {
		String adpopupList = PopupSdkHelper.getUserString(context, "adpopupList");
		// openNum counts calls to this method across launches: the first call ever stores 1, the
		// next stores 2, and so on.
		int openNum = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).getInt("openNum", 0) + 1;
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putInt("openNum", openNum);
		edit.apply();
		LogUtil.showLog("intoServerInterface-num:" + openNum + "-data:" + adpopupList);
		// The popup path runs only when adpopupList is non-empty and is not the string fail; the
		// marquee is tried either way.
		if (!LogUtil.isEmpty(adpopupList) && !"fail".equals(adpopupList)) {
			List<Map<String, Object>> adList = LogUtil.parseJsonList(adpopupList);
			Intent intent = new Intent(context, PopSdkAdActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("vip", vip);
			intent.putExtras(bundle);
			if (adList != null && adList.size() > 0) {
				// When lastNotice is empty, checkNotice runs but its result is ignored and no
				// popup opens on this call. Otherwise the popup opens when checkNotice returns
				// true or when openNum is 1. Example: lastNotice set, checkNotice false, openNum 2
				// gives no popup.
				if (!"".equals(PopupSdkHelper.getUserString(context, "lastNotice"))) {
					if (PopApi.getInstance().checkNotice(context)) {
						startActivity(context, intent);
					} else if (PopupSdkHelper.getUserInt(context, "openNum") == 1) {
						startActivity(context, intent);
					}
				} else {
					PopApi.getInstance().checkNotice(context);
				}
			}
		}
		// showMarquee runs on every call, whether or not the popup opened.
		showMarquee(context);
	}

	/**
	 * 进行游戏服务器绑定接口
	 */
	public static void intoTheLoginService(Context context,String server_id) {
		LogUtil.showLog("popapi intoTheLoginService-serverId："+server_id);
		// The server id is written first and then read back for the request, so the request
		// carries the value just stored.
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putString("userOnlineServerId", server_id);
		edit.apply();
		PopApi popApi = PopApi.getInstance();
		HashMap loginMap = new HashMap<>();
		String adid = PopupSdkHelper.getUserString(context, "adid");
		loginMap.put("server_id", PopupSdkHelper.getUserString(context, "userOnlineServerId"));
		// The code is derived from adid by createCode, and the same adid fills both other_id and
		// imei.
		loginMap.put("code", PopupSdkHelper.createCode(adid));
		loginMap.put("other_id", adid);
		loginMap.put("imei", adid);
		LogUtil.showLog("intoTheLoginService-paramMap-" + loginMap);
		// GameLoginCallback handles the reply; the request goes to game/login under
		// PopApi.baseUrl.
		new HttpTask().execute(context, 1, PopApi.baseUrl, "game/login", loginMap, false, new GameLoginCallback(popApi));
		String kochavaAttributionData = PopupSdkHelper.getUserString(context, "kochavaAttributionData");
		// Attribution is checked only while no Kochava attribution data has been stored.
		if("".equals(kochavaAttributionData)){
			PopupSdkHelper.checkAttribution(context);
		}
	}
	/**
	 * 进行游戏角色信息录入及绑定接口
	 *
	 * @param role_id
	 * @param role_name
	 * @param popIntergratedListener
	 * @param facebookListener
	 * @param vip
	 */
	public static void sdkGetRoleInfo(Context context,String role_id, String role_name,
			PopIntergratedListener popIntergratedListener,
			FacebookListener facebookListener,int vip ) {
		LogUtil.showLog("popapi sdkGetRoleInfo-roleId："+role_id+"----------roleName："+role_name
				+ "-------popIntergratedListener:"+popIntergratedListener+"-------facebookListener:"+facebookListener+"------vip:"+vip);
		// Stores the VIP level, role id and role name; sdkWebPay later reads userOnlineRoleId for
		// checkout.
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putInt("roleVIP", vip);
		edit.apply();
		SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit3.putString("userOnlineRoleId", role_id);
		edit3.apply();
		SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit4.putString("userOnlineRoleName", role_name);
		edit4.apply();
		// Billing is set up on every role-info call, not in sdkInit.
		GooglePay.initBilling(context);
		// Both listeners go into static PopApi fields, so each call replaces the previous
		// listeners; sdkFBSociety writes the same facebookListener field.
		PopApi.facebookListener = facebookListener;
		PopApi.popListener = popIntergratedListener;

		LogUtil.showLog("Kochava-registrationComplete");
		String game_accountData = PopupSdkHelper.getUserString(context, "game_account");
		// Sends a registration event named after the role with the stored game_account as user id,
		// then passes the event name to reportKochavaEvent.
		Tracker.sendEvent(new Tracker.Event(8)
				.setName(role_name)
				.setUserId(game_accountData)
				.setRegistrationMethod("login"));
				PopApi.getInstance().reportKochavaEvent(context,"Registration Complete");

		String userOnlineServerId = PopupSdkHelper.getUserString(context, "userOnlineServerId");
		LogUtil.reportRoleInfo(context, popIntergratedListener);
		// The context is cast to Activity for the broadcast and the alarm, so this method also
		// requires an Activity.
		Activity activity = (Activity) context;
		// The interval is 10 * 60 * 1000 = 600000 ms, which is ten minutes.
		final long time = 10 * 60 * 1000;
		AlarmManager alarm = LocalPush.alarmManager;
		LogUtil.showLog("LocalPush-PULL");
		try {
			// The SAMPLE_ELITOR_CLOCK broadcast is sent once right away. A repeating alarm then
			// fires it first ten minutes from now and every ten minutes after, on the RTC clock,
			// which does not wake the device.
			Intent intent = new Intent();
			intent.setAction("SAMPLE_ELITOR_CLOCK");
			activity.sendBroadcast(intent);
			// Request code 1 with FLAG_IMMUTABLE. The PendingIntent is kept in LocalPush so
			// onDestroy can cancel it, and a repeated call makes a matching intent, so
			// setRepeating replaces the existing alarm rather than adding a second one.
			LocalPush.pendingIntent = PendingIntent.getBroadcast(activity, 1, intent, PendingIntent.FLAG_IMMUTABLE);
			long firstime = System.currentTimeMillis();
			firstime += time;
			LocalPush.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			if (LocalPush.alarmManager != null) {
				LocalPush.alarmManager.setRepeating(AlarmManager.RTC, firstime, time, LocalPush.pendingIntent);
			}
		} catch (Exception e) {
			LogUtil.showLog("LocalPush-PULL-e:" + e.getMessage());
		}
	}

	/**
	 * 录入游戏成就点
	 *
	 * @param achievementsId
	 * @param step
	 */
	public static void submitAchievementsIncrement(Context context,String achievementsId,int step) {
		// Returns early when no ggid is stored. Otherwise it acts only if a Google account is
		// signed in, and does nothing when getLastSignedInAccount returns null.
		String ggidGet = PopupSdkHelper.getUserString(context, "ggid");
		LogUtil.showLog("popapi submitAchievementsIncrement-achievementsId:"+achievementsId
				+"----step:"+step+"---ggid:"+ggidGet);
		if(ggidGet==null||"".equals(ggidGet)){
			return;
		}
		GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context );
		if (signedInAccount != null) {
			// Achievement popups attach to the activity's content view, which needs the context to
			// be an Activity.
			Games.getGamesClient(context, signedInAccount).
					setViewForPopups(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
			// The achievement is incremented by step for the signed-in account.
			Games.getAchievementsClient(context, signedInAccount).increment(achievementsId,step);
		}
	}
	/**
	 * 解锁游戏成就
	 *
	 * @param achievementsId
	 */
	public static void submitAchievementsUnlock(Context context,String achievementsId) {
		// Same guards as the increment method: a stored ggid and a signed-in Google account are
		// both required.
		String ggidGet = PopupSdkHelper.getUserString(context, "ggid");
		LogUtil.showLog("popapi submitAchievementsUnlock--achievementsId:"+achievementsId+"---ggid:"+ggidGet);
		if(ggidGet==null||"".equals(ggidGet)){
			return;
		}
		GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context );
		if (signedInAccount != null) {
			Games.getGamesClient(context, signedInAccount).
					setViewForPopups(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
			// Unlock is requested for the signed-in account.
			Games.getAchievementsClient(context, signedInAccount).unlock(achievementsId);
		}
	}

	public static void submitLeaderboardsScore(Context context,String leaderBoardId,long score) {
		// Same guards as the achievement methods; the score is submitted only with a stored ggid
		// and a signed-in account.
		String ggidGet = PopupSdkHelper.getUserString(context, "ggid");
		LogUtil.showLog("popapi submitLeaderboardsScore-leaderboardId:"+leaderBoardId
				+"-----score:"+score+"---ggid:"+ggidGet);
		if(ggidGet==null||"".equals(ggidGet)){
			return;
		}
		GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(context );
		if (signedInAccount != null) {
			Games.getGamesClient(context, signedInAccount).
					setViewForPopups(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
			Games.getLeaderboardsClient(context, signedInAccount).submitScore(leaderBoardId,score);
		}

	}

	/**
	 * 调用google支付
	 *
	 * @param cpOrderId
	 * @param productId
	 * @param productPrice
	 * @param type
	 */
	public static void sdkGooglePay(Context context,String cpOrderId,String productId,float productPrice,String type) {
		LogUtil.showLog("popapi  sdkGooglePay-cpOrderId:" + cpOrderId + "-----productId:" + productId
				+ "-----productPrice:" + productPrice
				+ "------type:"+type);
		// The purchase starts only when isRapidCall returns false; otherwise the call is dropped
		// without any callback from here.
		if(!PopupSdkHelper.isRapidCall()){
			GooglePay.pay(context,productId,productPrice,cpOrderId,type);
		}
	}
	/**
	 * 支付参数初始化接口
	 */
	public static void sdkPayInit(Context context, String sandboxSecretKey,
						   String sandboxApplicationCode, String secretKey,
						   String applicationCode,
									 String sanboxPayssionAPIKey,
									 String sanboxPayssionSecretKey,
									 String productPayssionAPIKey,
									 String productPayssionSecretKey,
									 String paymentwallProjectKey,
									 String paymentwallSecretKey){
		LogUtil.showLog("popapi sdkPayInit");
		// Stores the sandbox and production keys for three payment channels in popuserinfo without
		// checking them; a null argument removes that key, as putString with null does.
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putString("molSanboxSecretKey", sandboxSecretKey);
		edit.apply();
		SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit3.putString("molSanboxApplicationCode", sandboxApplicationCode);
		edit3.apply();
		SharedPreferences.Editor edit5 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit5.putString("molProductSecretKey", secretKey);
		edit5.apply();
		SharedPreferences.Editor edit7 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit7.putString("molProductApplicationCode", applicationCode);
		edit7.apply();
		SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit2.putString("sanboxPayssionAPIKey", sanboxPayssionAPIKey);
		edit2.apply();
		SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit4.putString("sanboxPayssionSecretKey", sanboxPayssionSecretKey);
		edit4.apply();
		SharedPreferences.Editor edit6 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit6.putString("productPayssionAPIKey", productPayssionAPIKey);
		edit6.apply();
		SharedPreferences.Editor edit8 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit8.putString("productPayssionSecretKey", productPayssionSecretKey);
		edit8.apply();
		SharedPreferences.Editor edit9 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit9.putString("paymentwallProjectKey", paymentwallProjectKey);
		edit9.apply();
		SharedPreferences.Editor edit10 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit10.putString("paymentwallSecretKey", paymentwallSecretKey);
		edit10.apply();
	}

	/**
	 * 调用PayPal支付接口
	 */
	public static void sdkPayPalPay(Context context,String tempMerchantOrderId) {
		// Web checkout with pay id 2.
		sdkWebPay(context,tempMerchantOrderId,"2");
	}

	public static void sdkWebPay(Context context,String tempMerchantOrderId,String payId) {
		// Builds the checkout query from stored values. With pay id 2 and game id 5, for example,
		// it begins pay_id=2&game_id=5&app_id=..., then adds the server, account and role ids, the
		// passed order id as product_id, and platform=1.
		StringBuilder sb = new StringBuilder();
		sb.append("pay_id=" + payId);
		sb.append("&game_id=" + PopupSdkHelper.getUserInt(context, "popgameId"));
		sb.append("&app_id=" + PopupSdkHelper.getUserInt(context, "popappId"));
		sb.append("&server_id="+PopupSdkHelper.getUserString(context, "userOnlineServerId"));
		sb.append("&game_account="+PopupSdkHelper.getUserString(context, "game_account"));
		sb.append("&role_id="+PopupSdkHelper.getUserString(context, "userOnlineRoleId"));
		sb.append("&product_id="+tempMerchantOrderId);
		sb.append("&platform=1");

		String postData = sb.toString();
		LogUtil.showLog("sdkWebPay-postData:"+postData);

		// PopApi.initialized is read on each call, so sdkEnvironment switches the checkout host
		// straight away, unlike PopApi.baseUrl, which only sdkInit changes.
		if (PopApi.initialized) {
			LogUtil.showLog("sdkWebPay-1:");
			String url = "https://sandbox-api.platform.example/common/checkout" + "?"
					+ postData;

			// The checkout URL opens through ACTION_VIEW in whatever app handles it, and
			// startActivity throws ActivityNotFoundException when none does.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(context,intent);
		} else {
			LogUtil.showLog("sdkWebPay-2:");
			String url = "https://api.platform.example/common/checkout" + "?"
					+ postData;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(context,intent);
		}
	}

	/**
	 * 调用远程信息反馈接口
	 *
	 * @param contact_info
	 * @param fd_content
	 */
	public static void sendSDKServiceLog(Context context,String contact_info,
                                  StringBuffer fd_content ) {
		// When contact_info is empty, the default user id is used as the contact; in both cases
		// the content is uploaded under the category game.
		LogUtil.showLog("popapi sendSDKServiceLog-info"+contact_info+"-------content"+fd_content);
		if(LogUtil.isEmpty(contact_info)){
			String userID = LogUtil.getDefaultUserId(context);
			PopApi.getInstance().uploadCrashLog(context,userID, fd_content,"game");
		}else{
			PopApi.getInstance().uploadCrashLog(context,contact_info, fd_content,"game");
		}
	}
	public static void sdkOpenSDKSocail(Activity activity,int flag) {
		// flag 1 opens the Facebook tab; 2 opens customer service with isNew false; 3 shares the
		// cached fbRelativeShareurl unless facebookShareSocailGet is set; 4 sets fbsharetype to -1
		// and then opens the Facebook tab; 5 opens customer service with isNew true. Any other
		// value does nothing.
		LogUtil.showLog("popapi  sdkOpenSDKSocail-flag:"+flag);
		if(flag==1){
			Intent intent = new Intent(activity, FacebookTabActivity.class);
			startActivity(activity,intent);
		}else if(flag==2){
			Intent intent = new Intent(activity, CustomServiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNew",false);
			intent.putExtras(bundle);
			startActivity(activity,intent);
		}else if(flag==3){
			// FacebookLogin is initialised before sharing, and the stored URL goes in as the link
			// argument.
			FacebookLogin.init(activity);
			boolean facebookShareSocailGet = PopupSdkHelper.getUserBoolean(activity, "facebookShareSocailGet");

			LogUtil.showLog("sdkOpenSDKSocail-3-facebookShareSocailGet:"+facebookShareSocailGet);

				if(!facebookShareSocailGet){
				String fbRelativeShareurl = PopupSdkHelper.getUserString(activity, "fbRelativeShareurl");
				LogUtil.showLog("sdkOpenSDKSocail-3-show:"+fbRelativeShareurl);
				FacebookLogin.shareLink(activity,fbRelativeShareurl,null);
			}

		}else if(flag==4){
			SharedPreferences.Editor edit = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit.putInt("fbsharetype", -1);
			edit.apply();
			Intent intent = new Intent(activity, FacebookTabActivity.class);
			startActivity(activity,intent);
		}else if(flag==5){
			Intent intent = new Intent(activity, CustomServiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNew",true);
			intent.putExtras(bundle);
			startActivity(activity,intent);
		}
	}
	public static void sdkFacebookShare(Activity activity,String description) {
		// description goes into the same shareLink position that flag 3 of sdkOpenSDKSocail fills
		// with a URL.
		FacebookLogin.init(activity);
		FacebookLogin.shareLink(activity,description,null);
	}
	public static void openFacebookSharePhoto(Bitmap bitmap, FacebookListener facebookListener) {
		LogUtil.showLog("openFacebookSharePhoto-----image:" + bitmap);
		// The listener and the pending flag are set before the availability check; the dialog used
		// is the shared FacebookLogin.shareDialog, which this method does not initialise itself,
		// unlike sdkFacebookShare.
		FacebookLogin.shareListener = facebookListener;
		FacebookLogin.setSharePhotoPending(true);
		// When photo sharing cannot be shown, no dialog opens.
		if (ShareDialog.canShow(SharePhotoContent.class)) {
			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
			FacebookLogin.shareDialog.show(content);
		}
	}
	public static void sdkOpenSDKKefu(Activity activity) {
		LogUtil.showLog("popapi  sdkOpenSDKKefu");
		int flag= CustomServiceActivity.openFlag;
			// Hands the activity to PopupSdkHelper.showAiHelp; the openFlag read above does not
			// affect the call.
			PopupSdkHelper.showAiHelp(activity);
	}
	public static void sdkFBSociety(Activity activity,FacebookListener facebookListener) {
		// Stores the listener in the static PopApi.facebookListener, the same field sdkGetRoleInfo
		// sets, before opening the Facebook tab.
		PopApi.getInstance().facebookListener=facebookListener;
		Intent intent = new Intent(activity, FacebookTabActivity.class);
		startActivity(activity,intent);
	}
	public static void onOpenAuthorizedActivity(Activity activity, String gamePermission, boolean isShowCloseButton,
			String authorizedText, AuthorizedActivityListener authorizedActivityListener) {
		LogUtil.showLog("popapi onOpenAuthorizedActivity");
		// The close-button setting, permission text and listener are all stored before launch; the
		// flag game1001 is written both to preferences under ganepermissionflag and to the intent
		// extras.
		SharedPreferences.Editor edit = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putBoolean("isShowCloseButtonPermission", isShowCloseButton);
		edit.apply();
		SharedPreferences.Editor edit2 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit2.putString("ganepermissionflag", "game1001");
		edit2.apply();
		SharedPreferences.Editor edit3 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit3.putString("gamePermission", gamePermission);
		edit3.apply();
		SharedPreferences.Editor edit4 = activity.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit4.putString("authorizedPortraitTextview1", authorizedText);
		edit4.apply();
		PopAuthorizedActivity.authorizedListener = authorizedActivityListener;
		Intent intent = new Intent(activity, PopAuthorizedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("flag", "game1001");
		intent.putExtras(bundle);
		startActivity(activity, intent);
	}
	public static void sdkEnvironment(boolean isSandbox) {
		LogUtil.showLog("popapi sdkEnvironment:" + isSandbox);
		// Only the flag changes here; see sdkInit and sdkWebPay for when it takes effect.
		PopApi.initialized = isSandbox;
	}
	public static void sdkShowInterface(Context context, int vip, LoginListener loginListener) {
		// sdkShowOtherPayFlag is cleared before the rapid-call check, so it is reset even when the
		// screen does not open.
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putBoolean("sdkShowOtherPayFlag", false);
		edit.apply();
		LogUtil.showLog("popapi sdkShowInterface-vip:" + vip);
		if (!PopupSdkHelper.isRapidCall()) {
			// Clears the product fields that sdkShowPropPay fills, so the integrated screen opens
			// with no preselected product; the key otherCurrrencyPrice must stay exactly as
			// written because sdkShowPropPay writes that same key.
			SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit2.putInt("roleVIP", vip);
			edit2.apply();
			SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit3.putString("productId", "");
			edit3.apply();
			SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit4.putFloat("productPrice", 0.0F);
			edit4.apply();
			SharedPreferences.Editor edit5 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit5.putString("description", "");
			edit5.apply();
			SharedPreferences.Editor edit6 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit6.putString("otherCurrency", "");
			edit6.apply();
			SharedPreferences.Editor edit7 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit7.putString("otherCurrrencyPrice", "0");
			edit7.apply();
			// The listener is a static field on the activity; sdkShowInterface2 sets it to null
			// and sets a change-account listener instead.
			PopIntegratedInterfaceActivity.loginListener = loginListener;
			startActivity(context, new Intent(context, PopIntegratedInterfaceActivity.class));
		}
	}
	public static void sdkShowInterface2(Context context, int vip, String cpOrderId, ChangeAccountListener changeAccountListener) {
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		edit.putBoolean("sdkShowOtherPayFlag", false);
		edit.apply();
		LogUtil.showLog("popapi sdkShowInterface2-vip:" + vip + "--------cpOrderId:" + cpOrderId + "-------changeAccountListener:"
				+ changeAccountListener);
		if (!PopupSdkHelper.isRapidCall()) {
			SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			// Unlike sdkShowInterface, this also stores the cp order id, and results are routed to
			// the ChangeAccountListener.
			edit2.putString("sdkCpOrderId", cpOrderId);
			edit2.apply();
			SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit3.putInt("roleVIP", vip);
			edit3.apply();
			SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit4.putString("productId", "");
			edit4.apply();
			SharedPreferences.Editor edit5 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit5.putFloat("productPrice", 0.0F);
			edit5.apply();
			SharedPreferences.Editor edit6 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit6.putString("description", "");
			edit6.apply();
			SharedPreferences.Editor edit7 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit7.putString("otherCurrency", "");
			edit7.apply();
			SharedPreferences.Editor edit8 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit8.putString("otherCurrrencyPrice", "0");
			edit8.apply();
			PopIntegratedInterfaceActivity.loginListener = null;
			PopIntegratedInterfaceActivity.changeAccountListener = changeAccountListener;
			startActivity(context, new Intent(context, PopIntegratedInterfaceActivity.class));
		}
	}
	public static void sdkShowOtherPay(Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
		// The flag is set true before the rapid-call check; sdkShowInterface and sdkShowInterface2
		// set it back to false.
		edit.putBoolean("sdkShowOtherPayFlag", true);
		edit.apply();
		if (!PopupSdkHelper.isRapidCall()) {
			SdkUtil.prepareOtherPay(context);
			SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit2.putString("productId", "");
			edit2.apply();
			SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit3.putFloat("productPrice", 0.0F);
			edit3.apply();
			SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit4.putString("description", "");
			edit4.apply();
			SharedPreferences.Editor edit5 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit5.putString("otherCurrency", "");
			edit5.apply();
			SharedPreferences.Editor edit6 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit6.putString("otherCurrrencyPrice", "0");
			edit6.apply();
			// When newpopcountryen is empty the popcountry value is used, otherwise newcountry; -2
			// is passed where sdkShowPropPay passes the product price.
			if ("".equals(PopupSdkHelper.getUserString(context, "newpopcountryen"))) {
				PopApi.getInstance().showPayChannel(context, PopupSdkHelper.getUserString(context, "popcountry"), "-2");
			} else {
				PopApi.getInstance().showPayChannel(context, PopupSdkHelper.getUserString(context, "newcountry"), "-2");
			}
		}
	}
	public static void sdkShowPropPay(Context context, String cpOrderId, String productId, float productPrice,
			String description, String otherCurrency, String otherCurrencyPrice) {
		// When isRapidCall returns true the whole call is skipped, including the stores, so
		// earlier product values stay in place.
		if (!PopupSdkHelper.isRapidCall()) {
			SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit.putString("sdkCpOrderId", cpOrderId);
			edit.apply();
			SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit2.putString("productId", productId);
			edit2.apply();
			SharedPreferences.Editor edit3 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit3.putFloat("productPrice", productPrice);
			edit3.apply();
			SharedPreferences.Editor edit4 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit4.putString("description", description);
			edit4.apply();
			SharedPreferences.Editor edit5 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit5.putString("otherCurrency", otherCurrency);
			edit5.apply();
			SharedPreferences.Editor edit6 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
			edit6.putString("otherCurrrencyPrice", otherCurrencyPrice);
			edit6.apply();
			LogUtil.showLog("sdkShowPropPay:" + PopupSdkHelper.getUserString(context, "newpopcountryen"));
			if ("".equals(PopupSdkHelper.getUserString(context, "newpopcountryen"))) {
				LogUtil.showLog("sdkShowPropPay1");
				// The price is passed as String.valueOf(float): 4.99f becomes 4.99 and 5f becomes
				// 5.0.
				PopApi.getInstance().showPayChannel(context, PopupSdkHelper.getUserString(context, "popcountry"), String.valueOf(productPrice));
			} else {
				LogUtil.showLog("sdkShowPropPay2");
				PopApi.getInstance().showPayChannel(context, PopupSdkHelper.getUserString(context, "newcountry"), String.valueOf(productPrice));
			}
		}
	}

	/**
	 * 成就事件
	 * @param achievementName
	 */
	public static void sdkDataAnalysisAchievement(Context context,String achievementName) {
		LogUtil.showLog("Kochava-achievement:"+achievementName);
		// The event carries the stored game_account as user id and the achievement name as
		// description, and the same name is then passed to reportKochavaEvent.
		String game_accountData = PopupSdkHelper.getUserString(context, "game_account");
		Tracker.sendEvent(new Tracker.Event(1)
				.setUserId(game_accountData)
				.setDescription(achievementName)
						);
		PopApi.getInstance().reportKochavaEvent(context,"Achievement");
	}
	
	public static void sdkDataAnalysisCompletedTutorial(String achievementName) {
		LogUtil.showLog("Kochava-completedTutorial:"+achievementName);
		// There is no context parameter, so the context comes from the PopApi singleton, and that
		// field must already be set.
		Context context = PopApi.getInstance().context;
		String game_accountData = PopupSdkHelper.getUserString(context, "game_account");
		Tracker.sendEvent(new Tracker.Event(10)
				.setUserId(game_accountData)
				.setDescription(achievementName));
		PopApi.getInstance().reportKochavaEvent(context,"Tutorial Complete");
	}

	/**
	 * 自定义事件记录接口
	 * @param context
	 * @param eventId
	 * @param eventName
	 */
	public static void sdkDataAnalysisCustomEvents(Context context,String eventId,String eventName) {
		// Delegates entirely to PopupSdkHelper.trackCustomEvent.
		PopupSdkHelper.trackCustomEvent(context,eventId,eventName);
	}

	/**
	 * 自定义关卡完成事件
	 * @param description
	 */
	public static void sdkDataAnalysisLevelComplete(Context context,String description) {
		LogUtil.showLog("Kochava-levelComplete"+description);
		String game_accountData = PopupSdkHelper.getUserString(context, "game_account");
		// description is sent as the level value of the event.
		Tracker.sendEvent(new Tracker.Event(5)
				.setUserId(game_accountData)
				.setLevel(description));
		PopApi.getInstance().reportKochavaEvent(context,"Level Complete");
	}

	/**
	 * 自定义View事件
	 * @param name
	 */
	public static void sdkDataAnalysisView(Context context,String name) {
		LogUtil.showLog("Kochava-view()");
		String game_accountData = PopupSdkHelper.getUserString(context, "game_account");
		// The view name goes into the event name, with game_account as user id.
		Tracker.sendEvent(new Tracker.Event(11)
				.setName(name)
				.setUserId(game_accountData));
		PopApi.getInstance().reportKochavaEvent(context,"View");
	}

	public static void sdkLog(LogListener logListener) {
		LogUtil.showLog("popapi sdkLog-logListener:"+logListener);
		// One listener is stored in three static fields, so a second call replaces it everywhere.
		GooglePay.payListener = logListener;
		PopupSdkHelper.logListener = logListener;
		PayssionPayActivity.logListener = logListener;
	}

	public static void showMarquee(Context context) {
		// The marquee shows only when the carousel JSON is present, is not fail, and
		// isPopGameCarouselGap is false; after a dialog is shown the flag is set true, so later
		// calls skip it until something resets the flag.
		String carousel = PopupSdkHelper.getUserString(context, "popGameCarousel");
		boolean isCarouselGap = PopupSdkHelper.getUserBoolean(context, "isPopGameCarouselGap");
		if (!carousel.equals("fail") && !isCarouselGap && !LogUtil.isEmpty(carousel)) {
			try {
				// Missing keys fall back to 0 or an empty string through optInt and optString;
				// only malformed JSON throws, and that is just printed. Example: speed 3, gap 60
				// and content Hi show a dialog at speed 3 and store 60 as popGameCarouselGap.
				JSONObject object = new JSONObject(carousel);
				int speed = object.optInt("speed");
				int gap = object.optInt("gap");
				String content = object.optString("content");
				String textcolor = object.optString("textcolor");
				LogUtil.showLog("popapi  showMarquee-textcolor:" + textcolor);
				// Empty content shows nothing and leaves isPopGameCarouselGap false.
				if (!LogUtil.isEmpty(content)) {
					SharedPreferences.Editor edit = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit.putInt("popGameCarouselGap", gap);
					edit.apply();
					MarqueeDialog marqueeDialog = new MarqueeDialog(context);
					marqueeDialog.speed = speed;
					marqueeDialog.text = content;
					marqueeDialog.textColor = textcolor;
					marqueeDialog.show();
					SharedPreferences.Editor edit2 = context.getSharedPreferences("popuserinfo", Context.MODE_PRIVATE).edit();
					edit2.putBoolean("isPopGameCarouselGap", true);
					edit2.apply();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadSDKApplovinMaxRVAD(Activity activity, String adUnitId, String placementName, ADListener adListener) {
		// Reports display before loading, then keeps the listener, unit id and ad in AdHolder so
		// showSDKApplovinMaxRVAD can show or report against them later.
		PopApi.getInstance().reportApplovinEvent(activity, adUnitId, placementName, "display");
		AdHolder.listener = adListener;
		AdHolder.adUnitId = adUnitId;
		AdErrorMessages.autoShowEnabled = true;
		// MaxRewardedAd.getInstance returns one instance per ad unit id, so calling again with the
		// same id reuses and reloads that ad and replaces its listener.
		AdHolder.rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
		AdHolder.rewardedAd.setListener(new MaxRewardedAdapter(adListener, AdHolder.rewardedAd, placementName, activity, adUnitId));
		AdHolder.rewardedAd.loadAd();
	}

	public static void loadSDKApplovinMaxRVAD2(Activity activity, String adUnitId, String placementName, ADListener adListener) {
		// Unlike loadSDKApplovinMaxRVAD, this variant leaves AdHolder untouched; the loaded ad is
		// referenced only by the adapter and the library, and the activity is bound through
		// SdkUtil.
		AdErrorMessages.autoShowEnabled = true;
		PopApi.getInstance().reportApplovinEvent(activity, adUnitId, placementName, "display");
		SdkUtil.bindActivity(activity);
		MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
		rewardedAd.setListener(new MaxRewardedAdapter(adListener, rewardedAd, placementName, activity, adUnitId));
		rewardedAd.loadAd();
	}

	public static void showApplovinMaxRVAD(Activity activity, ADListener adListener) {
		if (!PopupSdkHelper.isRapidCall()) {
			// Uses PopupSdkHelper.rewardedAd, a different holder from AdHolder. When it is missing
			// or not ready, a message is posted to the UI thread and initRewardedAd starts a new
			// load, so the caller has to try again later.
			PopupSdkHelper.adListener = adListener;
			LogUtil.showLog("ApplovinMaxRVAD-showRVAD-iradListener:" + adListener);
			if (PopupSdkHelper.rewardedAd != null) {
				LogUtil.showLog("ApplovinMaxRVAD-available:" + PopupSdkHelper.rewardedAd.isReady());
				if (PopupSdkHelper.rewardedAd.isReady()) {
					LogUtil.showLog("ApplovinMaxRVAD---placementName:");
					PopupSdkHelper.rewardedAd.showAd();
				} else {
					PopupSdkHelper.postToUiThread(activity, "applovin rv  not ready");
					PopupSdkHelper.initRewardedAd(activity);
				}
			} else {
				PopupSdkHelper.postToUiThread(activity, "applovin rv  is null");
				PopupSdkHelper.initRewardedAd(activity);
			}
			// lastCallTime is reset after every attempt, whether or not the ad was shown.
			PopupSdkHelper.lastCallTime = 0L;
		}
	}

	public static void showSDKAMRVADIsActivate(boolean isActivate) {
		// Sets the flag that both load methods set to true, so a false here lasts only until the
		// next load.
		AdErrorMessages.autoShowEnabled = isActivate;
	}

	public static void showSDKApplovinMaxRVAD(Activity activity, String placementName) {
		LogUtil.showLog("ApplovinMaxSDKRVAD-showRVAD");
		if (AdHolder.rewardedAd != null) {
			LogUtil.showLog("ApplovinMaxSDKRVAD-available:" + AdHolder.rewardedAd.isReady());
			// A ready ad is shown with the placement name passed in.
			if (AdHolder.rewardedAd.isReady()) {
				LogUtil.showLog("ApplovinMaxSDKRVAD---placementName:");
				AdHolder.rewardedAd.showAd(placementName);
			} else {
				PopupSdkHelper.postToUiThread(activity, "ApplovinMaxSDKRVAD rv  not ready");
				// On the not-ready path the listener gets error -100000, a log is uploaded under
				// applovinMaxAd and display_fail is reported; this path does not start a reload.
				ADListener adListener = AdHolder.listener;
				if (adListener != null) {
					adListener.onShowError(-100000, "ApplovinMaxSDKRVAD rv  not ready");
				}
				String content = "display fail-adUnitId:" + AdHolder.adUnitId + "----placementName:" + placementName
						+ "-----errorCode:ApplovinMaxSDKRVAD rv  not ready";
				PopApi.getInstance().uploadCrashLog(activity, LogUtil.getDefaultUserId(activity), new StringBuffer(content), "applovinMaxAd");
				PopApi.getInstance().reportApplovinEvent(activity, AdHolder.adUnitId, placementName, "display_fail");
			}
		} else {
			PopupSdkHelper.postToUiThread(activity, "ApplovinMaxSDKRVAD rv  is null");
			// The null-ad path matches the not-ready path but uses error -100001, as when no load
			// method stored an ad in AdHolder.
			ADListener adListener = AdHolder.listener;
			if (adListener != null) {
				adListener.onShowError(-100001, "ApplovinMaxSDKRVAD rv  is null");
			}
			String content = "display fail-adUnitId:" + AdHolder.adUnitId + "----placementName:" + placementName
					+ "-----errorCode:ApplovinMaxSDKRVAD rv  is null";
			PopApi.getInstance().uploadCrashLog(activity, LogUtil.getDefaultUserId(activity), new StringBuffer(content), "applovinMaxAd");
			PopApi.getInstance().reportApplovinEvent(activity, AdHolder.adUnitId, placementName, "display_fail");
		}
	}

	/**
	 * Null intents are ignored; the Logger call only writes a log line.
	 */
	public static void startActivity(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * Overload picked when the argument's static type is Context. A context that is not an
	 * Activity needs FLAG_ACTIVITY_NEW_TASK on the intent, and none of the intents built here set
	 * it.
	 */
	public static void startActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
