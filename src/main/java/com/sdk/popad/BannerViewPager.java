/*
 * Shows banner pages in a ViewPager above a row of dot indicators, one dot per page, sized in
 * proportion to the screen. setData installs a BannerAdapter and starts the pager at pageCount *
 * 1000 so pages can move both ways, and getCurrentItem folds that large index back into the data
 * range. A Handler advances one page every autoScrollInterval milliseconds while autoScrolling is
 * true. Once it sees false it stops rescheduling, and only initView queues it again.
 */
package com.sdk.popad;

import app.banner.BannerAdapter;
import app.banner.BannerItem;
import app.banner.BannerItemCallback;
import app.banner.BannerPageListener;
import app.net.LogUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.c.sdk.R;

import java.util.List;

public class BannerViewPager extends FrameLayout {
    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    public int pageCount;
    /**
     * Read on each tick. Setting it to false ends the loop at the next tick, and setting it back
     * to true later does not restart it.
     */
    public boolean autoScrolling;
    public int autoScrollInterval;
    public BannerItemCallback itemCallback;
    public PageListener pageListener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView
                ();
    }

    public BannerViewPager setData(List<BannerItem> data,
                                   BannerItemCallback itemCallback) {
        this.itemCallback = itemCallback;
        BannerAdapter adapter = new
                BannerAdapter(this);
        adapter.items = data;
        // realCount is left untouched for an empty list.
        if (data.size() != 0) {
            adapter.realCount = adapter.items.size();
        }
        pageCount = data.size();
        viewPager.setAdapter(adapter);
        // With 4 items the pager starts at 4000, and 4000 % 4 = 0 gives the first item. With an
        // empty list it starts at 0.
        viewPager.setCurrentItem(pageCount * 1000);//base 1000
        setIndicators(data.size());
        return this;
    }

    public final void initView() {
        pageCount = 1;
        autoScrolling = true;
        autoScrollInterval = 5000;
        inflate(getContext(), R.layout
                .pop_sdk_ad_layout_bannerviewpager, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorContainer = (LinearLayout) findViewById(R.id.bannerIndicators);
        viewPager.addOnPageChangeListener(new BannerPageListener(this));
        // The handler field is initialised before this constructor body runs, so it exists here.
        // The first tick comes 5000 ms after construction.
        autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }

    private void setIndicators(int count) {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Each dot is 30 units square on a 1920-pixel height scale, with 10 units of margin on
            // each side on a 1080-pixel width scale. On a 720 x 1280 screen that gives 20 px dots
            // with 6 px margins.
            View itemView = new Indicator(getContext());
            LinearLayout
                    .LayoutParams params = new LinearLayout
                    .LayoutParams(scaleToScreen(getContext(), 30, false), scaleToScreen
                    (getContext(), 30, false));
            params.setMargins(scaleToScreen(getContext(), 10, true), 0, scaleToScreen(getContext(), 10,
                    true), 0);
            itemView.setLayoutParams(params);
            indicatorContainer.addView(itemView);
        }

        LogUtil.showLog("BannerViewPager-2:"+indicatorContainer);
        if (indicatorContainer != null) {
            LogUtil.showLog("BannerViewPager-3:"+indicatorContainer.getChildCount());
            // The first dot starts selected. With no pages, getChildAt(0) is null and no dot is
            // selected.
            BaseIndicator itemView = (BaseIndicator)indicatorContainer.getChildAt(0);
            if (itemView != null) {
                ((BaseIndicator)indicatorContainer.getChildAt(0)).setState(true);
            }
        }
    }
    
    public static int scaleToScreen(Context context, int orginScale, boolean widthOrheight) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (widthOrheight) {
            // The cast truncates toward zero, so small values on small screens can become 0.
            orginScale = (int) ((orginScale / 1080.0f) * screenWidth);
        }
        else {
            orginScale = (int) ((orginScale/1920.0f) * screenHeight);
        }

        return orginScale;
    }

    public BaseIndicator getIndicatorView() {
        return null;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the view.
     */
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (autoScrolling) {
                // Adds one to the raw pager index, not the folded one.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                this.sendEmptyMessageDelayed(0, autoScrollInterval);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that leaves its window scrolls no more, so no queued tick keeps it alive.
        autoScrollHandler.removeMessages(0);
    }

    public int getCurrentItem() {
        // This returns the index within the real data, 0 to pageCount - 1 (0 with no pages).
        return pageCount == 0 ? 0 : viewPager.getCurrentItem() % pageCount;
    }

    /**
     * Declares no methods; the view only stores an instance in pageListener.
     */
    public interface PageListener {
    }
}
