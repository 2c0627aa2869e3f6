/*
 * Hosts the Unity game as its Android activity and gives it native helpers to call. onCreate
 * stores the running instance in a static field, and the dialog and clipboard methods, as well as
 * FSTools, reach the activity through that field, so they need onCreate to have run first.
 * Activity-result and permission-result callbacks, and onDestroy, pass through the base class and
 * then go on to SDKApi. Dialog buttons reply to the game with UnitySendMessage to the
 * NativeInterface object, and the back key needs two presses within two seconds to quit.
 */
package com.valletor.tools;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.sdk.api.SDKApi;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class FSActivity extends UnityPlayerActivity {

	/**
	 * Set in onCreate and not cleared in onDestroy; it is null until the first onCreate, so static
	 * access before then fails.
	 */
	public static FSActivity m_CurActivity = null;

	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_CurActivity = this;

		// Keeps the screen from dimming or locking while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
		
	@Override
	protected void onDestroy()
	{
		SDKApi.onDestroy(this);
		super.onDestroy();
	}

	// What the SDK starts from the game's activity reports back here; the SDK handles it.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKApi.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {  
	        // Example: the prompt is shown at 10000 ms and the next press comes at 11500; the gap
	        // of 1500 is not over 2000, so the game exits. A press at 12500 gives 2500, so the
	        // prompt shows again and the window restarts.
	        if ((System.currentTimeMillis() - exitTime) > 2000) {  
	        	Toast.makeText(getApplicationContext(), "再按一次退出游戏！", Toast.LENGTH_LONG).show();  
	            exitTime = System.currentTimeMillis();  
	        } else {  
	        	finish();  
				// After finish, System.exit ends the whole process rather than leaving it running
				// in the background.
				System.exit(0);
	        }  
		    // Consumes each back press so the base class never handles it.
		    return true;  
		}  
		return super.onKeyDown(keyCode, event);    
	}
	
	/**
	 * Shows a one-button dialog, posted to the UI thread so callers on other threads can use it;
	 * the button sends 1| plus extra to NativeMsg1.
	 */
	public void OpenSystemAlert1(final String title, final String content, String btn1, final String extra)
	{
		// 弹框
		m_CurActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(FSActivity.this);

				// Not cancelable, so back presses and outside taps don't close it; the dialog only
				// closes through its button, which always sends a reply.
				builder.setCancelable(false);

				builder.setTitle(title);
				builder.setMessage(content);
				builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnityPlayer.UnitySendMessage("NativeInterface", "NativeMsg1", "1|" + extra);
					}
				});

				builder.show();
			}
		});
	}

	public void Copy(String copyContent)
	{
		ClipboardManager clipboard;

		// Uses the static instance's clipboard service; the text goes onto the system clipboard as
		// plain text labelled Label, replacing what was there.
		clipboard = (ClipboardManager) m_CurActivity.getSystemService(Context.CLIPBOARD_SERVICE); 

		String text = copyContent; 
		ClipData clip = ClipData.newPlainText("Label", text);
		clipboard.setPrimaryClip(clip);
	}
	
	public String GetSystemLanguage()
	{
		Locale l = Locale.getDefault();
		// Language and country joined by a dash, for example en and US give en-US.
		return l.getLanguage() + "-" + l.getCountry();
	}
	
	/**
	 * Two-button version: the positive button sends 1|extra and the negative sends 0|extra, both
	 * to NativeMsg2, so the game tells them apart by the first field.
	 */
	public void OpenSystemAlert2(final String title, final String content, String btn1, String btn2, final String extra)
	{
		// 弹框
		m_CurActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(FSActivity.this);

				builder.setCancelable(false);

				builder.setTitle(title);
				builder.setMessage(content);
				builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					// Built when the listener is created, from the extra captured when the method
					// was called.
					String msg = "1|" + extra;
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnityPlayer.UnitySendMessage("NativeInterface", "NativeMsg2", msg);
					}
				});
				builder.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					String msg = "0|" + extra;
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnityPlayer.UnitySendMessage("NativeInterface", "NativeMsg2", msg);
					}
				});

				builder.show();
			}
		});
	}

}
