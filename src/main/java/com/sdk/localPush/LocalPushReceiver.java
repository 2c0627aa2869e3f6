/*
 * When the alarm broadcast arrives, builds a notification titled with the app label, posts it and
 * makes a tap open the app's launch activity. Other actions are ignored.
 */
package com.sdk.localPush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.c.sdk.R;

import app.net.LogUtil;

/**
 * 收到SAMPLE_ELITOR_CLOCK广播时给玩家发一条本地通知（标题为应用名），点击打开游戏
 */
public class LocalPushReceiver extends BroadcastReceiver {

	public static LocalPushReceiver instance;

	/**
	 * Creates the shared receiver on first call and returns that same object on later calls.
	 */
	public static LocalPushReceiver getInstance() {
		if (instance == null) {
			instance = new LocalPushReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.showLog("LocalPush-onReceive:" + intent.getAction());
		if ("SAMPLE_ELITOR_CLOCK".equals(intent.getAction())) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			ApplicationInfo info = context.getApplicationInfo();
			CharSequence label = info.loadLabel(context.getPackageManager());
			Notification.Builder builder;
			// From Android 8 a notification needs a channel. Creating a channel with an existing
			// id updates it rather than adding another, so doing it on each alarm is fine.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel("localpush", label, NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "localpush");
			} else {
				builder = new Notification.Builder(context);
			}
			// An app icon id of 0 falls back to the system info icon, because a notification needs
			// a small icon.
			builder.setSmallIcon(info.icon != 0 ? info.icon : android.R.drawable.ic_dialog_info)
					.setContentTitle(label)
					.setContentText(context.getString(R.string.pop_local_push_text))
					.setAutoCancel(true);
			// getLaunchIntentForPackage can return null. The notification then has no tap action
			// but is still posted.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch != null) {
				builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
			}
			// The id is fixed at 1, so each new alarm replaces the previous notification instead
			// of adding another.
			manager.notify(1, builder.build());
		}
	}
}
