/*
 * Static fields shared between the code that sets the alarm and the code that cancels it.
 */
package com.sdk.localPush;

import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * 本地推送的定时器：SDKApi.sdkGetRoleInfo设置SAMPLE_ELITOR_CLOCK重复闹钟，onDestroy取消
 */
public class LocalPush {
	public static AlarmManager alarmManager;
	public static PendingIntent pendingIntent;
}
