/*
 * Shows a scrolling text banner at the top of the screen without dimming or taking focus, so
 * touches still reach the screen behind. It dismisses itself after a delay derived from speed.
 * Callers must set text, textColor and a non-zero speed before the dialog is shown, because
 * onCreate reads them.
 */
package app.marquee;

import app.popup.PopupSdkHelper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.c.sdk.R;
import com.sdk.marquee.MarqueeTextView;

public class MarqueeDialog extends Dialog {
	public String text, textColor;
	public int speed;
	public Context context;

	public MarqueeDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置window背景
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景不变暗
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);  // 可相应后面的界面touch事件
		setContentView(R.layout.pop_paomadeng);
		getWindow().setGravity(Gravity.TOP);  // 显示在上面

		MarqueeTextView setTextView = (MarqueeTextView) findViewById(R.id.marquee1);
		setTextView.setText(text);
		// Color.parseColor throws if textColor is null or not a recognized color string.
		setTextView.setTextColor(Color.parseColor(textColor));
		// Integer arithmetic, so a higher speed gives a shorter value. For example, speed 5 gives
		// 300/5 = 60, then 60*40 = 2400. Speed 0 throws ArithmeticException, and any speed above
		// 300 yields 0.
		setTextView.setRndDuration(300/speed*40); // 速度
		setTextView.startOffset = 0;
		setTextView.autoScroll = true;
		setTextView.repeatScroll = true;
		setTextView.startScroll();  // start

		this.setCanceledOnTouchOutside(true); // 点击空白取消
		Handler handler = new Handler();
		// The delay is twice the scroll value: speed 5 gives 60*80 = 4800 ms. After dismissing,
		// the "isPopGameCarouselGap" flag is stored as false.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
				PopupSdkHelper.putUserBoolean(context, "isPopGameCarouselGap", false);
			}
		}, 300/speed*80);
	}
}
