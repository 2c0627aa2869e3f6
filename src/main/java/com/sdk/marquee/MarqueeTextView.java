package com.sdk.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One line of text that scrolls from right to left across the view. A round starts with the
 * scroll position at startOffset (0 is the text's own start at the left edge) and ends when the
 * whole text has left the view on the left, rndDuration ms later.
 */
public class MarqueeTextView extends TextView {
	public Scroller scroller;
	public int rndDuration = 10000;
	public int startOffset;
	// autoScroll: the text moves by itself; startScroll does nothing while it is false.
	// repeatScroll: a finished round starts again from startOffset.
	public boolean autoScroll, repeatScroll;

	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontallyScrolling(true);
		scroller = new Scroller(context, new LinearInterpolator());
		setScroller(scroller);
	}

	public void setRndDuration(int duration) {
		rndDuration = duration;
	}

	public void startScroll() {
		if (!autoScroll) {
			return;
		}
		int textWidth = (int) getPaint().measureText(getText().toString());
		scroller.startScroll(startOffset, 0, textWidth - startOffset, 0, rndDuration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// TextView moves the text while the scroller runs; once a round is over it starts the next.
		if (scroller.isFinished() && repeatScroll) {
			startScroll();
		}
	}
}
