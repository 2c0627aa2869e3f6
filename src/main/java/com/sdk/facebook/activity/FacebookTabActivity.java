/*
 * Builds a full-screen tab dialog that hosts up to three child activities, for like, share and
 * invite, one for each stored logo string that is non-empty. onCreate reads those three flags and
 * configures the shared image loader. It then picks portrait or landscape layouts from the stored
 * "gamesensor" value, inflates one content page per tab and adds the tabs in the fixed order like,
 * share, invite. updateTab restyles every tab indicator each time the selection changes. When no
 * flag is set, the activity posts an error message, calls fetchActivity for all three kinds and
 * finishes.
 */
package com.sdk.facebook.activity;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.popup.PopupSdkHelper;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.c.sdk.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FacebookTabActivity extends TabActivity {
	/**
	 * Assigned only in onCreate when at least one flag is set, so it stays null on the
	 * finish-early path.
	 */
	public TabHost tabHost;
	/**
	 * Captions in tab order, packed from index 0 so the first enabled feature is always at index
	 * 0; at most three slots are used and the rest stay null.
	 */
	public String[] tnames = new String[4];
	public boolean isLike = false;
	public boolean isShare = false;
	public boolean isInvite = false;
	/**
	 * A value of 1 selects the portrait layouts, fixed-height tab indicators and the coloured tab
	 * strip.
	 */
	public int gameSensor;

	/**
	 * Sizes each indicator from the number of enabled flags. For example, two flags with
	 * gameSensor 1 give 180dp by 38dp per tab; otherwise the width becomes 290dp and the height is
	 * left as the layout set it. With three flags and gameSensor not 1, no size is changed. It
	 * then reapplies font and selection colours, so it must run again after every tab change.
	 */
	public final void updateTab(TabHost map) {
		for (int i = 0; i < map.getTabWidget().getChildCount(); i++) {
			View view = map.getTabWidget().getChildAt(i);
			if (isLike && isShare && isInvite) {	//three tab
				LogUtil.showLog("FacebookTabActivity-updateTab-3");
				if(gameSensor == 1) {
					int width = PopupSdkHelper.dpToPx(this, 120f);
					int height = PopupSdkHelper.dpToPx(this, 38f);
					view.getLayoutParams().width = width;
					view.getLayoutParams().height = height;
				}
			} else if((isLike && isShare) || (isLike && isInvite) || (isShare && isInvite)){	//two tab
				if(gameSensor == 1) {
					int width = PopupSdkHelper.dpToPx(this, 180f);
					int height = PopupSdkHelper.dpToPx(this, 38f);
					view.getLayoutParams().width = width;
					view.getLayoutParams().height = height;
				} else {
					view.getLayoutParams().width = PopupSdkHelper.dpToPx(this, 290f);
				}
			} else if((isLike && !isShare && !isInvite) || (!isLike && isShare && !isInvite) ||
					(!isLike && !isShare && isInvite)) {	//one tab
				if(gameSensor == 1) {
					int width = PopupSdkHelper.dpToPx(this, 360f);
					int height = PopupSdkHelper.dpToPx(this, 38f);
					view.getLayoutParams().width = width;
					view.getLayoutParams().height = height;
				} else {
					view.getLayoutParams().width = PopupSdkHelper.dpToPx(this, 585f);
				}
			}

			TextView tv = (TextView) map.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(16);
			// The typeface is created from assets again for every tab on every call.
			Typeface typeFace = Typeface.createFromAsset(getAssets(), PopViewUtil.fontPath);
			tv.setTypeface(typeFace, Typeface.BOLD);
			// Clearing the transformation method stops the indicator from applying its all-caps
			// transform, so captions keep the case of the string resources.
			tv.setTransformationMethod(null);

			// selected
			if (map.getCurrentTab() == i) {
				// The first tab gets its own selected background; any other selected tab shares a
				// second one.
				if(i == 0) {
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.title_bg_on_new));
				} else {
					view.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.title_bg_on));
				}
				tv.setTextColor(getResources().getColorStateList(R.color.fb_tab_color));
			} else {
				// unselected
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.title_bg));
				tv.setTextColor(getResources().getColorStateList(android.R.color.white));
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		LogUtil.showLog("facebookTab-finish");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static timestamp is reset to 0 before anything else runs in onCreate.
		PopupSdkHelper.lastCallTime = 0;
		LogUtil.showLog("FacebookTabActivity-onCreate");
		// The dialog theme applies only on API 26 and 27, and it must be set before super.onCreate
		// to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			setTheme(R.style.MyDialogStyle2);
		} 
		super.onCreate(savedInstanceState);
		// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Window features have to be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LogUtil.showLog("--------------shareLogo:" + PopupSdkHelper.getUserString(this, "shareLogo"));
		// Each flag turns on only when LogUtil.isEmpty rejects the stored string, so the three
		// checks together decide how many tabs exist.
		if(!LogUtil.isEmpty(PopupSdkHelper.getUserString(this, "likeLogo"))) {
			isLike = true;
		}
		if(!LogUtil.isEmpty(PopupSdkHelper.getUserString(this, "shareLogo"))) {
			isShare = true;
		}
		if(!LogUtil.isEmpty(PopupSdkHelper.getUserString(this, "inviteLogo"))) {
			isInvite = true;
		}

		// set up the shared image loader
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this).threadPoolSize(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory = true;
		// Image tasks are processed in LIFO order and use the disk cache with the given name
		// generator.
		ImageLoaderConfiguration.Builder orderedBuilder = builder.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO);
		orderedBuilder.enableCache = true;
		ImageLoaderConfiguration config = orderedBuilder.build();
		// The singleton loader is initialised again on every onCreate with this configuration.
		ImageLoader.getInstance().init(config);
		
		gameSensor = PopupSdkHelper.getUserInt(this, "gamesensor");
		if (isLike || isShare || isInvite) {
			if(gameSensor == 1) {
				setContentView(R.layout.pop_fb_tab_dialog_portrait);
			} else {
				setContentView(R.layout.pop_fb_tab_dialog);
			}

			String like = getString(R.string.facebook_like);
			String share = getString(R.string.facebook_share);
			String invite = getString(R.string.facebook_invite);

			// Captions are packed in like, share, invite order. For example, like plus invite
			// gives tnames = [like, invite, null, null].
			if (isLike && isShare && isInvite) {
				tnames[0] = like;
				tnames[1] = share;
				tnames[2] = invite;
			} else if (isLike && isShare) {
				tnames[0] = like;
				tnames[1] = share;
			} else if (isLike && isInvite) {
				tnames[0] = like;
				tnames[1] = invite;
			} else if (isShare && isInvite) {
				tnames[0] = share;
				tnames[1] = invite;
			} else if(isLike){
				tnames[0] = like;
			} else if(isShare){
				tnames[0] = share;
			} else if(isInvite) {
				tnames[0] = invite;
			}
			
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			// This first setup() makes the tab content view available for the inflation below.
			tabHost.setup();
			LayoutInflater inflater = LayoutInflater.from(this);
			// One content page is inflated per enabled feature, so the page count matches the
			// number of tabs added later.
			if (isLike && isShare && isInvite) {
				if(gameSensor == 1) {
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				} else {
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
			} else if ((isLike && isShare) || (isLike && isInvite) || (isShare && isInvite)) {
				if(gameSensor == 1) {
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				} else {
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
			} else if((isLike && !isShare && !isInvite) || (!isLike && isShare && !isInvite) ||
					(!isLike && !isShare && isInvite)){
				if(gameSensor == 1) {
					inflater.inflate(R.layout.pop_fblike_dialog_portrait, tabHost.getTabContentView());
				} else {
					inflater.inflate(R.layout.pop_fblike_dialog, tabHost.getTabContentView());
				}
				// Only the single-tab case colours the tab strip background.
				TabWidget tabw = (TabWidget) this.findViewById(android.R.id.tabs);
				tabw.setBackgroundColor(getResources().getColor(R.color.fb_tab_banner_color));
			}
			
			// Setting up again with the local activity manager is what lets the tabs below use
			// Intents as their content.
			tabHost.setup(this.getLocalActivityManager());
			if(gameSensor == 1) {
				tabHost.getTabWidget().setStripEnabled(true);
				tabHost.getTabWidget().setLeftStripDrawable(R.color.fb_tab_color);
				tabHost.getTabWidget().setRightStripDrawable(R.color.fb_tab_color);
			}

			// Tabs get the tags tab01 to tab03 in the order they are added, and each one starts
			// its child activity as its content.
			Intent intent = new Intent();
			if (isLike && isShare && isInvite) {
				LogUtil.showLog("FacebookTabActivity-addTab-1");
				intent.setClass(this, FacebookLikeActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));

				Intent intent2 = new Intent();
				intent2.setClass(this, FacebookShareActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tnames[1])
						.setContent(intent2));

				Intent intent3 = new Intent();
				intent3.setClass(this, FacebookInviteActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab03").setIndicator(tnames[2])
						.setContent(intent3));				
			} else if (isLike && isShare) {
				LogUtil.showLog("FacebookTabActivity-addTab-2");
				intent.setClass(this, FacebookLikeActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));

				Intent intent2 = new Intent();
				intent2.setClass(this, FacebookShareActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tnames[1])
						.setContent(intent2));
			} else if (isLike && isInvite) {
				LogUtil.showLog("FacebookTabActivity-addTab-3");
				intent.setClass(this, FacebookLikeActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));

				Intent intent2 = new Intent();
				intent2.setClass(this, FacebookInviteActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tnames[1])
						.setContent(intent2));
			} else if (isShare && isInvite) {
				LogUtil.showLog("FacebookTabActivity-addTab-4");
				Intent intent1 = new Intent();
				intent1.setClass(this, FacebookShareActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent1));

				Intent intent2 = new Intent();
				intent2.setClass(this, FacebookInviteActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab02").setIndicator(tnames[1])
						.setContent(intent2));
			} else if(isLike) {
				LogUtil.showLog("FacebookTabActivity-addTab-5");
				intent.setClass(this, FacebookLikeActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));
			} else if(isShare) {
				LogUtil.showLog("FacebookTabActivity-addTab-6");
				intent.setClass(this, FacebookShareActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));
			} else if(isInvite) {
				LogUtil.showLog("FacebookTabActivity-addTab-7");
				intent.setClass(this, FacebookInviteActivity.class);
				tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator(tnames[0])
						.setContent(intent));
			}
			tabHost.setCurrentTabByTag(tnames[0]);
			updateTab(tabHost);
			// Each selection change reruns updateTab so that backgrounds and text colours follow
			// the current tab.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					tabHost.setCurrentTabByTag(tabId);
					updateTab(tabHost);
				}
			});

			// The close button ends the whole dialog, child tabs included.
			ImageButton close = (ImageButton) findViewById(R.id.fb_tab_close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			// With no enabled feature, message code 5 is posted, all three activity kinds are
			// fetched, and the dialog closes without any layout being set.
			PopupSdkHelper.postToUiThread(this, PopViewUtil.getErrorMessage(this, 5));
			PopApi.getInstance().fetchActivity(this, "like");
			PopApi.getInstance().fetchActivity(this, "share");
			PopApi.getInstance().fetchActivity(this, "invite");
			finish();
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.showLog("FacebookTabActivity-onDestroy");
		PopupSdkHelper.getUserString(this, "userOnlineServerId");
		PopupSdkHelper.getUserString(this, "userOnlineRoleId");
		// The LogUtil callback is cleared for this context before the framework tears the activity
		// down.
		LogUtil.setCallback(this, null);
		super.onDestroy();
	}

	/**
	 * Fades in an image over 500ms only the first time its URI finishes loading in this process.
	 * The static list is shared by every listener instance and only ever grows.
	 */
	public static class FadeInDisplayListener extends ImageListener {

		public static final List<String> displayedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			// Failed or empty loads give a null bitmap and are ignored, so that URI is not
			// recorded and can still fade in on a later load.
			if (loadedBitmap != null) {
				// The cast assumes the loader only attaches this listener to ImageViews.
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					PopupSdkHelper.fadeIn(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}
}
