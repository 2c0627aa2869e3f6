package com.sdk.popad;

import android.content.Context;
import android.view.View;

/**
 * One page dot of BannerViewPager; setState(true) marks the page on screen.
 */
public abstract class BaseIndicator extends View {

    public BaseIndicator(Context context) {
        super(context);
    }

    public abstract void setState(boolean isSelecte);
}
