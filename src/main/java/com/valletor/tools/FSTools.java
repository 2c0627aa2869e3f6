/*
 * A singleton that answers device queries for the game: battery level, free storage, the app's
 * version code, the wifi MAC address and the system language; it can also show dialogs and restart
 * the app. getInstance creates it lazily from FSActivity.m_CurActivity, so the first call must
 * come after that activity's onCreate. The constructor registers a receiver that keeps the battery
 * field current, and GetBattery only reads that field. Dialog requests go straight on to the
 * activity's alert methods.
 */
package com.valletor.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.Locale;

public class FSTools {
	private static FSTools instance;
    private Context appContext;

	AssetManager assetManager;
	private static final String TAG = "FSTools";
	/**
	 * Battery charge in percent as set by BatteryReceiver; it stays 1.0 until the first battery
	 * broadcast is received.
	 */
	private float fBattery = 1.0f;

	float _screenBrightness = -1;

	public FSTools() {

        // Throws if the activity's onCreate hasn't run yet, since m_CurActivity is then still
        // null.
        appContext = FSActivity.m_CurActivity.getApplicationContext();
        assetManager = appContext.getAssets();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
        BatteryReceiver batteryRecevier = new BatteryReceiver();
		if(null != appContext) {
			// Registered on the application context rather than on the activity that created this
			// object.
			appContext.registerReceiver(batteryRecevier, intentFilter);
		}

	}
	/**
	 * Synchronized so that two threads calling at once can't build two instances and register two
	 * battery receivers.
	 */
	public static synchronized FSTools getInstance() {
		if (null == instance) {
			instance = new FSTools();
		}
		return instance;
	}

	public void restartApplication()
	{
		// The new thread gets the app's launch intent, starts it with CLEAR_TOP and then kills
		// this process; meanwhile the calling thread finishes the current activity at once.
		Thread thread = new Thread(){  
            @Override  
            public void run() {  
                Intent i = appContext.getPackageManager()  
                        .getLaunchIntentForPackage(appContext.getPackageName());  
                //i表示的是你的包名.MainActivity,也就是程序入口.  
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
                logAndStartActivity(appContext,i);                       //重新启动  
                android.os.Process.killProcess(android.os.Process.myPid());  
            }
        };  
        thread.start();  
        
        FSActivity.m_CurActivity.finish();
	}
	
	public int getVersion()
	{
		try{
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			// On any failure the stack trace is printed and 0 is returned.
			return pi.versionCode;
		}catch(Exception e){
			e.printStackTrace();
		}

		return 0;
	}
	
	class BatteryReceiver extends BroadcastReceiver {

        @Override  
        public void onReceive(Context context, Intent intent) {   
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {   
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                
                // Scales the level to a percentage: level 45 of scale 100 gives 45.0, and level 3
                // of scale 4 gives 75.0. Missing extras default to 0 and 100.
                fBattery = current * 100.0f / (total * 1.0f);
            }   
        }   
    }
	
	public float GetBattery()
	{	
		return fBattery;
	}

	// Logs the call and starts the activity unless the intent is null
	public static void logAndStartActivity(Context context, Intent intent) {
		// Logs a fixed message first, even when the intent is null and nothing is started.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if(intent==null){return;}
		context.startActivity(intent);
	}
  
	public int getAvailableInternalDiskSize()
	{
		int nRet = -1;
		try{
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			// Converts free bytes to whole megabytes: 4096-byte blocks times 262144 free blocks is
			// 1073741824 bytes, which gives 1024. Any exception yields -1.
			long nTmpRet = (blockSize * availableBlocks)/1024/1024;
			nRet = (int)nTmpRet;
		}catch(Exception e){
			nRet = -1;
		}
		return nRet;
	}
	
	public int getAvailableExternalMemorySize()
	{
		// Returns 0 when external storage isn't mounted, -1 if the stat fails, and otherwise free
		// megabytes computed as for internal storage.
		boolean ExternalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(ExternalStorageAvailable)
		{
			int nRet = -1;
			// 内存卡存在 
			try{
				File path = Environment.getExternalStorageDirectory();  
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSizeLong();
				long availableBlocks = stat.getAvailableBlocksLong();
				long nTmpRet = (blockSize * availableBlocks)/1024/1024;
				nRet = (int)nTmpRet;
			}catch(Exception e){
				nRet = -1;
			}
			return nRet;
		}

		return 0;
	}
	
	public String GetMacAddress()
	{
		WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		if (null != wifiMan) {
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			if (null != wifiInf) {
				return wifiInf.getMacAddress();
			}
		}
		// 0 is returned when there is no wifi service or no connection info.
		return "0";
	}

	public void showNativeMsg1(final String title, final String content, String btn1, final String extra)
	{
		// Only forwards to the activity, whose method posts the dialog to the UI thread.
		FSActivity.m_CurActivity.OpenSystemAlert1(title, content, btn1, extra);
	}

	public void showNativeMsg2(final String title, final String content, String btn1, String btn2, final String extra)
	{
		FSActivity.m_CurActivity.OpenSystemAlert2(title, content, btn1, btn2, extra);
	}

	public String GetSystemLanguage() {
		Locale l = Locale.getDefault();
		// Gives the same result as FSActivity.GetSystemLanguage and also logs it at debug level.
		Log.d("FSActivity",l.getLanguage() + "-" + l.getCountry());
		return l.getLanguage() + "-" + l.getCountry();
	}
	
}
