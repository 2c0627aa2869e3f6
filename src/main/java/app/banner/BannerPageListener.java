/*
 * Keeps the banner's dot indicators and the hosting activity's navigation buttons in step with the
 * selected page; scroll callbacks are ignored.
 */
package app.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sdk.popad.BannerViewPager;
import com.sdk.popad.BaseIndicator;
import com.sdk.popad.PopSdkAdActivity;

public class BannerPageListener implements ViewPager.OnPageChangeListener{
	public final BannerViewPager pager;
	public BannerPageListener(BannerViewPager pager){
		this.pager = pager;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Exactly the dot at index position modulo pageCount is switched on; for position 8 and
		// pageCount 3, dot 2 is active and every other dot is off.
		for(int i = 0;i < pager.indicatorContainer.getChildCount();i++){
			if(i == (position % pager.pageCount)){
				((BaseIndicator) pager.indicatorContainer.getChildAt(i)).setState(true);
			}else{
				((BaseIndicator) pager.indicatorContainer.getChildAt(i)).setState(false);
			}
		}

		if(pager.pageListener != null) {

			int pos = 0;
			pos = pager.viewPager.getCurrentItem() % pager.pageCount;

			// 根据当前页切换关闭、下一页、上一页按钮的显示
			PopSdkAdActivity activity = ((PopSdkAdActivity.BannerListener) pager.pageListener).activity;
			// The last page shows close and left and hides right; the first page hides left;
			// others show both arrows. The close button is only ever shown here, never hidden, and
			// with a single page the last-page branch wins.
			if (pos == activity.pageData.size() - 1) {

				activity.closeButton.setVisibility(View.VISIBLE);
				activity.rightButton.setVisibility(View.GONE);
				activity.leftButton.setVisibility(View.VISIBLE);

			} else if (pos == 0) {

				activity.rightButton.setVisibility(View.VISIBLE);
				activity.leftButton.setVisibility(View.GONE);

			} else {
				activity.rightButton.setVisibility(View.VISIBLE);
				activity.leftButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
