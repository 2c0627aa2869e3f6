/*
 * Shows a full-screen reward notice after a successful payment and closes it on a back press or on
 * a tap anywhere on its root layout. Creating it also resets the shared
 * PopupSdkHelper.lastCallTime to zero.
 */
package app.adapter;

import app.popup.PopupSdkHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.c.sdk.R;

public class RewardDialog extends Dialog
{
    public RewardDialog(Context context)
    {
        super(context);
    }

    @Override
    public void onBackPressed()
    {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PopupSdkHelper.lastCallTime = 0L;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏电池等信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); // not catch touch event
        // The dialog is also notified of touches outside its window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.pop_pay_successfully_reward_dialog);

        // The layout must contain this id, otherwise the cast view is null and setting the
        // listener throws.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pop_pay_successfully_reward_dialog_relativeLayout);
        linearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }
}
