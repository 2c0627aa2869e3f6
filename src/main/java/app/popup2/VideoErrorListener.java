/*
 * Handles playback errors for the video activity. It locks the activity's controls, logs the codes
 * and the API level, and then picks a response from the error codes. Two network cases and any
 * error type other than MEDIA_ERROR_UNKNOWN post a message through PopupSdkHelper. The remaining
 * unknown-error case hides the player and opens the stored "videoResource" URL externally.
 */
package app.popup2;

import app.popup.PopupSdkHelper;

import app.net.ActivityStateUtil;
import app.net.LogUtil;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.sdk.integratedinterface.PopVideoShowInterfaceActivity;

public class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    public final PopVideoShowInterfaceActivity activity;

    public VideoErrorListener(PopVideoShowInterfaceActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 视频加载失败--播放错误事件
     *
     * @param mp MediaPlayer对象
     * @param what MediaError类型（判断错误类型）
     * @param extra 附加信息的代码
     * @return 返回false：代表没有处理
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Controls are locked before any branch runs, so every error leaves them locked.
        PopVideoShowInterfaceActivity.setControlsLocked(activity, true);
        LogUtil.showLog("error-whatCode:" + what + "-----extraCode:" + extra + "系统的API级别:" + Build.VERSION.SDK_INT);

        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
        {
            // For MEDIA_ERROR_UNKNOWN, an extra of -1004 is the I/O error code.
            if (extra == -1004)
            {
                PopupSdkHelper.postToUiThread(activity, "network file error");
            }
            else if (extra == -110) // -110，则为超时错误
            {
                PopupSdkHelper.postToUiThread(activity, "network time out");
            }
            else
            {
                // Any other extra shows the center controls and hides the bottom controls, the
                // state button and the video view before the URL is opened outside the player.
                activity.centerControls.setVisibility(View.VISIBLE);
                activity.bottomControls.setVisibility(View.GONE);
                activity.stateButton.setVisibility(View.GONE);
                activity.videoView.setVisibility(View.GONE);

                ActivityStateUtil.openUrl(activity, PopupSdkHelper.getUserString(activity, "videoResource"));
            }
        }
        else
        {
            PopupSdkHelper.postToUiThread(activity, "error-whatCode:" + what + "-----extraCode:" + extra);
        }
        // Returning false tells MediaPlayer that the error was not handled, so the completion
        // listener, if one is set, is called next.
        return false;
    }
}
