/*
 * Shows a rating prompt whose image comes from the stored "fiveStartCommentResource" URL. Tapping
 * the image opens the stored "fiveStartCommentURL" in the Play Store app, or in a browser as a
 * fallback. It then claims the "comment" social reward and closes. The close button only
 * dismisses.
 */
package app.popup2;

import app.popup.PopupSdkHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.popup.size.ImageSize;
import app.pay.PopApi;
import app.net.ActivityStateUtil;
import app.net.LogUtil;

import com.c.sdk.R;
import com.safedk.android.utils.Logger;
import com.sdk.facebook.activity.FacebookTabActivity;

public class RatingDialog extends Dialog
{
    public Context context;

    public ImageListener imageLoadingListener = new FacebookTabActivity.FadeInDisplayListener();

    public RatingDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void onBackPressed()
    {
        // The base handling runs first, and the explicit dismiss then makes sure the dialog
        // closes.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Creating the dialog resets the shared lastCallTime to zero.
        PopupSdkHelper.lastCallTime = 0L;

        // A stored "gamesensor" value of 1 selects the vertical-screen layout. Any other value,
        // including an unset one, uses the default layout.
        if (PopupSdkHelper.getUserInt(this.context, "gamesensor") == 1)
        {
            setContentView(R.layout.pop_fivestart_comment_dialog_vertical_screen);
        }
        else
        {
            setContentView(R.layout.pop_fivestart_comment_dialog);
        }

        ImageView mImageView = (ImageView) findViewById(R.id.pop_fivestart_commtent_imageview);
        ImageButton mCloseImageButton = (ImageButton) findViewById(R.id.pop_fivestart_commtent_close);

        String fiveStartCommentResource = PopupSdkHelper.getUserString(context, "fiveStartCommentResource");

        // 加载图片
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3);
        // The builder fields are set directly instead of through chained calls, but the result
        // matches the adapters' setup: three threads, last-in-first-out order, and caching
        // enabled.
        configBuilder.denyCacheImageMultipleSizesInMemory = true;
        ImageLoaderConfiguration.Builder orderedConfigBuilder = configBuilder.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO);
        orderedConfigBuilder.enableCache = true;
        ImageLoaderConfiguration config = orderedConfigBuilder.build();
        ImageLoader.getInstance().init(config);

        // The stub drawable covers loading, an empty URI and failure, so a missing stored resource
        // still shows an image.
        DisplayConfig.Builder optionsBuilder = new DisplayConfig.Builder();
        int stub = R.drawable.stub;
        optionsBuilder.imageOnLoading = stub;
        optionsBuilder.imageForEmptyUri = stub;
        optionsBuilder.imageOnFail = stub;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.considerExifParams = true;
        DisplayConfig.Builder displayedOptionsBuilder = optionsBuilder.imageSize(new ImageSize(0, 0));
        DisplayConfig options = new DisplayConfig(displayedOptionsBuilder);

        ImageLoader.getInstance().displayImage(fiveStartCommentResource, mImageView, options, // display options
                imageLoadingListener); // 图片的加载过程监听

        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String fiveStartCommentURL = PopupSdkHelper.getUserString(context, "fiveStartCommentURL");

                // 检测google play商店是否安装了
                PackageManager pm = context.getPackageManager();
                // A null launch intent means the Play Store package is not installed or cannot be
                // launched, which selects the browser path directly.
                Intent topIntent = pm.getLaunchIntentForPackage("com.android.vending");

                boolean openWeb = false;
                if (topIntent == null)
                {
                    openWeb = true;
                }

                if (openWeb == false)
                {
                    // The view intent is limited to the store package. Any exception from starting
                    // it, such as no activity handling the URI, switches to the web path below.
                    try
                    {
                        LogUtil.showLog("openGoogle-app:" + fiveStartCommentURL);
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                        rateIntent.setData(Uri.parse(fiveStartCommentURL));
                        rateIntent.setPackage("com.android.vending");
                        startActivityChecked(context,rateIntent);
                    }
                    catch (Exception e)
                    {
                        openWeb = true;
                    }
                }

                // Reached when the store is absent or its launch failed. Both cases open the same
                // stored URL.
                if (openWeb == true)
                {
                    LogUtil.showLog("openGoogle-web:" + fiveStartCommentURL);
                    ActivityStateUtil.openUrl(context, fiveStartCommentURL);
                }

                // The reward is claimed whichever path was taken and whether or not anything
                // opened, and then the dialog closes.
                PopApi.getInstance().claimSocialReward(context, "comment", PopApi.popListener);
                dismiss();
            }
        });

        mCloseImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    /**
     * Logs a fixed debug line and starts the activity from the given Context, doing nothing for a
     * null intent.
     */
    public static void startActivityChecked(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        context.startActivity(intent);
    }
}
