/*
 * Shows the shared dialog layout with only its like section visible, loads the image stored under
 * "likeLogo", and lets the user claim a "like" social reward. Pressing the claim button opens the
 * stored "likeURL" through FacebookLogin.openFacebook, then at once requests the reward and
 * redraws the button as claimed. No result callback is registered, so nothing waits on what the
 * user does on the opened page. The stored flag "facebookLikeSocailGet", once set, makes clicks do
 * nothing and restores the claimed look on startup.
 */
package com.sdk.facebook.activity;

import app.net.LogUtil;
import app.net.PopViewUtil;
import app.pay.PopApi;
import app.pay.facebook.FacebookLogin;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.PopupSdkHelper;
import app.popup.listener.ImageListener;
import app.popup.size.ImageSize;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.c.sdk.R;

public class FacebookLikeActivity extends Activity{
	public Button likeClaimButton;

	public ImageListener loadingListener = new FacebookTabActivity.FadeInDisplayListener();

	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same theme rule as the other screens: API 26 and 27 only, and it must come before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            setTheme(R.style.MyDialogStyle2);
        }
        super.onCreate(savedInstanceState);
        // A stored "gamesensor" value of exactly 1 picks the portrait layout.
        if(PopupSdkHelper.getUserInt(this, "gamesensor")==1){
        	setContentView(R.layout.pop_fblike_dialog_portrait);
        }else {
        	setContentView(R.layout.pop_fblike_dialog);
		}
        ImageView imageView = (ImageView) findViewById(R.id.like_share_invite_layout_imageview);
        LinearLayout like_layout = (LinearLayout) findViewById(R.id.facebook_like_linearLayout);
        LinearLayout invite_layout = (LinearLayout) findViewById(R.id.facebook_invite_share_linearLayout);
        
        // Only the like section is shown; the invite/share section of the same layout is hidden.
        like_layout.setVisibility(View.VISIBLE);
        invite_layout.setVisibility(View.GONE);
        
        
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

        
		ImageLoader.getInstance().displayImage(PopupSdkHelper.getUserString(this, "likeLogo"), imageView, imageOpions,loadingListener);
        likeClaimButton = (Button) findViewById(R.id.like_claim);
        likeClaimButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the page, claiming the reward and restyling happen in that order within
				// one click, and only while the flag is unset.
				if(!PopupSdkHelper.getUserBoolean(FacebookLikeActivity.this, "facebookLikeSocailGet")){
					FacebookLogin.openFacebook(FacebookLikeActivity.this,PopupSdkHelper.getUserString(FacebookLikeActivity.this, "likeURL"));
					PopApi.getInstance().claimSocialReward(FacebookLikeActivity.this, "like", null);
					PopViewUtil.setButtonBackground(FacebookLikeActivity.this,likeClaimButton,true, 1);
				}
			}
		});

		//判断领取状态
        LogUtil.showLog("like-init------RewardToReceiveSuccessFlag:"+PopupSdkHelper.getUserBoolean(this,"facebookLikeSocailGet"));
		// Restores the claimed look on startup when the reward was already claimed.
		if(PopupSdkHelper.getUserBoolean(this,"facebookLikeSocailGet")){
			PopViewUtil.setButtonBackground(this,likeClaimButton,true, 1);
		}
    }
}
