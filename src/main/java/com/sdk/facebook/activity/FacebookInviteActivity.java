/*
 * Shows a dialog-styled screen that invites friends through the Facebook app-invite dialog, and
 * claims an "invite" social reward once the result reports a completed invite. onCreate chooses a
 * layout, hides the like section and loads the image stored under "inviteLogo". It then wires the
 * invite button and registers a FacebookCallback on callbackManager for the dialog outcome.
 * onActivityResult must pass results into callbackManager for that callback to run. The stored
 * flag "facebookInviteSocailGet" decides whether the button is drawn as claimed and whether clicks
 * do anything.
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
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

public class FacebookInviteActivity extends Activity{
    /**
     * Static, so it refers to the button of the most recently created instance; the result
     * callback restyles the button through this field.
     */
    public static Button inviteButton;
    /**
     * Created with the activity so it exists before onCreate registers the invite callback on it.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();
    
    /**
     * Listener passed to the image loader for the header image.
     */
    public ImageListener loadingListener = new FacebookTabActivity.FadeInDisplayListener();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	LogUtil.showLog("FacebookInviteActivity");
        // Applies the dialog theme only on API 26 and 27 (O up to but not including P); setTheme
        // must run before super.onCreate builds the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            setTheme(R.style.MyDialogStyle2);
        }
        super.onCreate(savedInstanceState);
        // A stored "gamesensor" value of exactly 1 selects the portrait layout; any other value
        // selects the default layout.
        if(PopupSdkHelper.getUserInt(this, "gamesensor")==1){
        	setContentView(R.layout.pop_fblike_dialog_portrait);
        }else {
        	setContentView(R.layout.pop_fblike_dialog);
		}
        ImageView imageView = (ImageView) findViewById(R.id.like_share_invite_layout_imageview);	
        
        inviteButton = (Button) findViewById(R.id.facebook_invite_share_button);
        
        LinearLayout like_layout = (LinearLayout) findViewById(R.id.facebook_like_linearLayout);
        LinearLayout invite_layout = (LinearLayout) findViewById(R.id.facebook_invite_share_linearLayout);
        
        // The layout holds both the like section and the invite/share section; this screen shows
        // only the invite/share one.
        like_layout.setVisibility(View.GONE);
        invite_layout.setVisibility(View.VISIBLE);
        
		
		// The stub drawable is shown while loading, for an empty URI and on failure; the image is
		// cached in memory and on disk.
		DisplayConfig.Builder imageOptionsBuilder = new DisplayConfig.Builder();
		imageOptionsBuilder.imageOnLoading = R.drawable.stub;
		imageOptionsBuilder.imageForEmptyUri = R.drawable.stub;
		imageOptionsBuilder.imageOnFail = R.drawable.stub;
		imageOptionsBuilder.cacheInMemory = true;
		imageOptionsBuilder.cacheOnDisk = true;
		imageOptionsBuilder.considerExifParams = true;
		DisplayConfig imageOpions = new DisplayConfig(imageOptionsBuilder.imageSize(new ImageSize(0, 0)));

        
		ImageLoader.getInstance().displayImage(PopupSdkHelper.getUserString(this, "inviteLogo"), imageView, imageOpions,loadingListener);
		// Draws the button unclaimed first; the check at the end of onCreate switches it to
		// claimed if the flag is already set.
		PopViewUtil.setButtonBackground(this,inviteButton ,false ,3);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks do nothing once the flag is set, and also nothing when
				// AppInviteDialog.canShow() returns false.
				if(!PopupSdkHelper.getUserBoolean(FacebookInviteActivity.this, "facebookInviteSocailGet")){
					FacebookInviteActivity context = FacebookInviteActivity.this;
					String inviteURL = PopupSdkHelper.getUserString(context, "inviteURL");
					String imageUrl = PopupSdkHelper.getUserString(FacebookInviteActivity.this, "inviteLogo");
					LogUtil.showLog("FacebookInviteActivity-fbInvite");
					if (AppInviteDialog.canShow()) {
						LogUtil.showLog("fbInvite2");
						AppInviteContent content = new AppInviteContent.Builder()
								.setApplinkUrl(inviteURL)
								.setPreviewImageUrl(imageUrl)
								.build();
						AppInviteDialog.show(context, content);
					}
				}
			}
		});
		
		AppInviteDialog appInviteDialog = new AppInviteDialog(this);
		appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
			@Override
			public void onSuccess(AppInviteDialog.Result result) {
				
				LogUtil.showLog("facebookInvite-onSuccess-result:" + result.getData());
				if(result.getData() != null){
					String didCompleteNumber = result.getData().getString("didComplete") ;
					LogUtil.showLog("facebookInvite-onSuccess-result-didCompleteNumber:"+didCompleteNumber);
					// didComplete arrives as a string: "2" parses to 2, which is at least 1, so
					// the reward is claimed and the button marked claimed; "0" leaves both
					// unchanged.
					if(Integer.parseInt(didCompleteNumber) >= 1){
						PopApi.getInstance().claimSocialReward(FacebookInviteActivity.this, "invite", null);
						PopViewUtil.setButtonBackground(FacebookInviteActivity.this,inviteButton,true,3);
					}					
				}
			}
			
			@Override
			public void onError(FacebookException error) {
				LogUtil.showLog("facebookInvite-onError-error:" + error.getMessage());
			}
			
			@Override
			public void onCancel() {
				LogUtil.showLog("facebookInvite-onCancel");
			}
		});
		
		//判断领取状态
        LogUtil.showLog("invite-init-RewardToReceiveSuccessFlag:"+PopupSdkHelper.getUserBoolean(this,"facebookInviteSocailGet"));
		if(PopupSdkHelper.getUserBoolean(FacebookInviteActivity.this,"facebookInviteSocailGet")){
			PopViewUtil.setButtonBackground(FacebookInviteActivity.this,inviteButton,true,3);
		}
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.showLog("FacebookInviteActivity-onActivityResult-requestCode:"+requestCode+"----resultCode:"+resultCode+"-----data:"+data);
		if (callbackManager != null) {
			// Lets the SDK route the result to the registered callback; the returned flag, only
			// logged here, tells whether the SDK handled the request code.
			boolean flag = callbackManager.onActivityResult(requestCode, resultCode, data);
			LogUtil.showLog("FacebookInviteActivity-onActivityResult-flag:"+flag);
		}
	}
}
