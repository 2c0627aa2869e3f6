package com.sdk.integratedinterface;

import a.a.a.a.a.c.c;
import app.popup.d;
import app.popup.e;
import a.a.a.b.m.g;
import a.a.a.b.r.b;
import app.popup.PopupSdkHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.c.sdk.R;
import com.safedk.android.utils.Logger;
import com.sdk.facebook.activity.FacebookTabActivity;

public class PopVideoRewardInterfaceActivity extends Activity {

	public b imageLoadingListener = new FacebookTabActivity.FadeInDisplayListener();
	public boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.O && sdk < Build.VERSION_CODES.P) {
			this.setTheme(R.style.MyDialogStyle2);
		}
		
		super.onCreate(savedInstanceState);
		PopupSdkHelper.lastCallTime = 0;
		
		if (getWindow() != null) {
			/**
			 * 设置为全屏
			 */
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			Bundle extras = getIntent().getExtras();
			if(null != extras){
				isShow = extras.getBoolean("isshow");
			}
			if (PopupSdkHelper.getUserInt(PopVideoRewardInterfaceActivity.this, "gamesensor") == 1) {
				this.setContentView(R.layout.pop_video_reward_dialog_vertical_screen);
			}else{
				this.setContentView(R.layout.pop_video_reward_dialog);
			}

			ImageView reward_image = (ImageView) findViewById(R.id.pop_video_reward_image);
			ImageButton close_btn = (ImageButton) findViewById(R.id.pop_video_close);
			Button no_btn = (Button) findViewById(R.id.pop_video_no_btn);
			Button yes_btn = (Button) findViewById(R.id.pop_video_yes_btn);
			EditText rewardText = (EditText) findViewById(R.id.pop_video_textview);

			String content = PopupSdkHelper.getUserString(PopVideoRewardInterfaceActivity.this,
					"videoContent");
			String image = PopupSdkHelper.getUserString(PopVideoRewardInterfaceActivity.this,
					"videoLogo");

			e.a_2 configBuilder = new e.a_2(
					PopVideoRewardInterfaceActivity.this).a(3);
			configBuilder.g_3 = true;
			configBuilder = configBuilder.a(new c()).a(g.LIFO);
			configBuilder.o = true;
			e config = configBuilder.a();
			d.a().a(config);

			a.a.a.b.c.a_2 builder = new a.a.a.b.c.a_2();
			builder.a_5 = R.drawable.stub;
			builder.b = R.drawable.stub;
			builder.c = R.drawable.stub;
			builder.h = true;
			builder.i = true;
			builder.m = true;
			a.a.a.b.c options = new a.a.a.b.c(
					builder.a(new a.a.a.b.o.b(0, 0)));

			d.a().a(image, reward_image, options, imageLoadingListener);
			rewardText.setText(content);

			yes_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(PopVideoRewardInterfaceActivity.this, PopVideoShowInterfaceActivity.class);
					startActivitySafely(PopVideoRewardInterfaceActivity.this, intent);
					finish();
				}
			});

			no_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isShow){
						Intent intent = new Intent(PopVideoRewardInterfaceActivity.this, PopIntegratedInterfaceActivity.class);
						startActivitySafely(PopVideoRewardInterfaceActivity.this, intent);
						finish();
					}else{
						finish();
					}
				}
			});

			close_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isShow){
						Intent intent = new Intent(PopVideoRewardInterfaceActivity.this, PopIntegratedInterfaceActivity.class);
						startActivitySafely(PopVideoRewardInterfaceActivity.this, intent);
						finish();
					}else{
						finish();
					}
				}
			});

		}else{
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if(isShow){
			Intent intent = new Intent(PopVideoRewardInterfaceActivity.this, PopIntegratedInterfaceActivity.class);
			startActivitySafely(PopVideoRewardInterfaceActivity.this, intent);
			finish();
		}else{
			finish();
		}
	}

	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
