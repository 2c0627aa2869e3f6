/*
 * Offers a video reward prompt built from the stored "videoContent" text and "videoLogo" image.
 * onCreate picks a vertical or standard layout from the stored "gamesensor" flag, sets up the
 * shared ImageLoader and loads the image into the reward view. Yes opens
 * PopVideoShowInterfaceActivity. No, close and back return to the integrated hub only when the
 * "isshow" extra was true, and every one of these paths finishes this screen.
 */
package com.sdk.integratedinterface;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.popup.size.ImageSize;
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

	/**
	 * Fade-in display listener taken from the Facebook tab screen and used for the reward image.
	 */
	public ImageListener imageLoadingListener = new FacebookTabActivity.FadeInDisplayListener();
	/**
	 * From the "isshow" extra; when true, leaving without watching reopens
	 * PopIntegratedInterfaceActivity.
	 */
	public boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		int sdk = Build.VERSION.SDK_INT;
		// The dialog theme is applied only on API 26 and 27, and before super.onCreate so the
		// window picks it up.
		if (sdk >= Build.VERSION_CODES.O && sdk < Build.VERSION_CODES.P) {
			this.setTheme(R.style.MyDialogStyle2);
		}
		
		super.onCreate(savedInstanceState);
		PopupSdkHelper.lastCallTime = 0;
		
		// With no window the prompt is not built and the activity finishes at once.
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
			// A stored "gamesensor" of 1 selects the vertical layout; any other value, including a
			// missing one, selects the standard layout.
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

			// init is called on every creation with three loader threads, LIFO order so the newest
			// request is served first, and disk caching through DiskCacheNameGenerator.
			ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
					PopVideoRewardInterfaceActivity.this).threadPoolSize(3);
			configBuilder.denyCacheImageMultipleSizesInMemory = true;
			configBuilder = configBuilder.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO);
			configBuilder.enableCache = true;
			ImageLoaderConfiguration config = configBuilder.build();
			ImageLoader.getInstance().init(config);

			// The stub drawable covers loading, an empty URI and failure; ImageSize(0, 0) is
			// passed as the target size.
			DisplayConfig.Builder builder = new DisplayConfig.Builder();
			builder.imageOnLoading = R.drawable.stub;
			builder.imageForEmptyUri = R.drawable.stub;
			builder.imageOnFail = R.drawable.stub;
			builder.cacheInMemory = true;
			builder.cacheOnDisk = true;
			builder.considerExifParams = true;
			DisplayConfig options = new DisplayConfig(
					builder.imageSize(new ImageSize(0, 0)));

			ImageLoader.getInstance().displayImage(image, reward_image, options, imageLoadingListener);
			rewardText.setText(content);

			yes_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Watching moves on to the video screen and removes this prompt from the back
					// stack.
					Intent intent = new Intent(PopVideoRewardInterfaceActivity.this, PopVideoShowInterfaceActivity.class);
					startActivitySafely(PopVideoRewardInterfaceActivity.this, intent);
					finish();
				}
			});

			no_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// No and close share the same rule as back, so returning to the hub depends
					// only on isShow.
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

	/**
	 * Logs a fixed trace line, then starts the intent; a null intent is skipped, so the caller's
	 * finish still runs without a new screen.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
