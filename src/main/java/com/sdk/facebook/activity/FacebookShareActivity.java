/*
 * Shows the shared dialog layout with its invite/share section, loads the image stored under
 * "shareLogo", and shares the stored "shareURL" as a link through the Facebook ShareDialog. The
 * click handler only opens the dialog. The outcome reaches the FacebookCallback registered on
 * callbackManager, which claims the "share" reward on success and uploads an error report on
 * failure. onActivityResult must pass results into callbackManager for that callback to run. The
 * stored flag "facebookShareSocailGet" sets the button's look at startup and, once set, blocks new
 * shares.
 */
package com.sdk.facebook.activity;

import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.PopupSdkHelper;
import app.popup.listener.ImageListener;
import app.popup.size.ImageSize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.sdk.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareActivity extends Activity {
	/**
	 * Created and given its callback in onCreate, before the click listener that calls show on it
	 * is attached.
	 */
	public ShareDialog shareDialog;
	public Button shareButton;
	/**
	 * Created with the activity, so it exists when onCreate registers the share callback on it.
	 */
	public CallbackManager callbackManager = CallbackManager.Factory.create();
	public ImageListener loadingListener = new FacebookTabActivity.FadeInDisplayListener();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls super first, then hands the result to callbackManager; without this step the share
		// callback never runs.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.showLog("FacebookShareActivity-onActivityResult-requestCode:"+requestCode+"----resultCode:"+resultCode+"-----data:"+data);
		if (callbackManager != null) {
			boolean flag = callbackManager.onActivityResult(requestCode, resultCode, data);
			LogUtil.showLog("FacebookShareActivity-onActivityResult-flag:"+flag);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.showLog("FacebookShareActivity-onCreate");
	
		// Dialog theme only on API 26 and 27, set before super.onCreate creates the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
		 setTheme(R.style.MyDialogStyle2);
		 }
		 super.onCreate(savedInstanceState);
		if(PopupSdkHelper.getUserInt(this, "gamesensor")==1){
			setContentView(R.layout.pop_fblike_dialog_portrait);
		}else {
			setContentView(R.layout.pop_fblike_dialog);
		}

		ImageView imageView = (ImageView) findViewById(R.id.like_share_invite_layout_imageview);

		shareButton = (Button) findViewById(R.id.facebook_invite_share_button);

		LinearLayout like_layout = (LinearLayout) findViewById(R.id.facebook_like_linearLayout);
		LinearLayout invite_layout = (LinearLayout) findViewById(R.id.facebook_invite_share_linearLayout);

		// Hides the like section so only the invite/share section shows.
		like_layout.setVisibility(View.GONE);
		invite_layout.setVisibility(View.VISIBLE);

		// The stub drawable covers loading, empty URI and failure; results are cached in memory
		// and on disk.
		DisplayConfig.Builder imageOptionsBuilder = new DisplayConfig.Builder();
		imageOptionsBuilder.imageOnLoading = R.drawable.stub;
		imageOptionsBuilder.imageForEmptyUri = R.drawable.stub;
		imageOptionsBuilder.imageOnFail = R.drawable.stub;
		imageOptionsBuilder.cacheInMemory = true;
		imageOptionsBuilder.cacheOnDisk = true;
		imageOptionsBuilder.considerExifParams = true;
		DisplayConfig imageOpions = new DisplayConfig(imageOptionsBuilder.imageSize(new ImageSize(0, 0)));
		ImageLoader.getInstance().displayImage(PopupSdkHelper.getUserString(this,"shareLogo"), imageView, imageOpions, loadingListener);

		LogUtil.showLog("invite-init-RewardToReceiveSuccessFlag:"+PopupSdkHelper.getUserBoolean(this,"facebookShareSocailGet"));
		// Both states are drawn explicitly here: claimed when the flag is set, unclaimed
		// otherwise.
		if(PopupSdkHelper.getUserBoolean(this,"facebookShareSocailGet")){
			 PopViewUtil.setButtonBackground(this,shareButton,true,2);
		}else {
			PopViewUtil.setButtonBackground(this,shareButton,false,2);
		}


		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
    	          public void onSuccess(Sharer.Result result) {
				// Any success result claims the "share" reward and marks the button claimed; the
				// post id is only logged.
				LogUtil.showLog("FacebookShareActivity-onSuccess-result:"+result.getPostId());
				PopViewUtil.setButtonBackground(FacebookShareActivity.this,shareButton,true,2);	
				PopApi.getInstance().claimSocialReward(FacebookShareActivity.this, "share", null);
				PopViewUtil.setButtonBackground(FacebookShareActivity.this,shareButton,true,2);	
    	          }

			@Override
			public void onCancel() {
				LogUtil.showLog("FacebookShareActivity-onCancel");
			}

    	          @Override
    	          public void onError(FacebookException e) {
    	              LogUtil.showLog("FacebookShareActivity-onError-error:"+e.getMessage());
					  // Builds "Facebook-share-error:" followed by the exception message and
					  // uploads it under the "FB" tag with the default user id.
					  String description = new StringBuffer("Facebook-share-error:").append(e.getMessage()).toString();
					  PopApi.getInstance().uploadCrashLog(FacebookShareActivity.this,LogUtil.getDefaultUserId(FacebookShareActivity.this),new StringBuffer(description),"FB");
    	          }
    	      });

		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.showLog("share------RewardToReceiveSuccessFlag:"+PopupSdkHelper.getUserBoolean(FacebookShareActivity.this,"facebookShareSocailGet"));
				// The click passes three checks in turn: the reward is not yet claimed,
				// ShareDialog can show link content, and the stored "shareURL" is not empty per
				// LogUtil.isEmpty; if any check fails, nothing happens.
				if(!PopupSdkHelper.getUserBoolean(FacebookShareActivity.this,"facebookShareSocailGet")){
					if (ShareDialog.canShow(ShareLinkContent.class)){
						LogUtil.showLog("FacebookShareActivity-show:");	
						String shareURL = PopupSdkHelper.getUserString(FacebookShareActivity.this, "shareURL");
						if(!LogUtil.isEmpty(shareURL)){
							// The stored string is parsed with Uri.parse and sent as the only
							// field of the link content.
							ShareLinkContent linkContent = new ShareLinkContent.Builder()
							.setContentUrl(Uri.parse(shareURL)).build();
							shareDialog.show(linkContent);
						}
					}
				}
			}
		});
	}
}
