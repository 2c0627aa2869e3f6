/*
 * Supplies pages for an endlessly scrolling image banner: each page is a fresh ImageView loaded
 * from items by position modulo realCount, and clicking a page opens the info link of the pageData
 * entry for the pager's current item. The image options and the page data both come from the
 * PopSdkAdActivity reached through the pager's itemCallback and pageListener.
 */
package app.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.popup.ImageLoader;
import app.pay.facebook.FacebookLogin;
import app.net.LogUtil;

import com.sdk.popad.BannerViewPager;
import com.sdk.popad.PopSdkAdActivity;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
	public BannerViewPager pager;
	public List<BannerItem> items;
	public int realCount = 1;

	public BannerAdapter(BannerViewPager pager){
		this.pager = pager;
	}

	@Override
	public int getCount() {
		// An empty or null list yields no pages; otherwise the count is effectively unbounded so
		// the user can keep swiping, and positions are folded back into range by modulo.
		return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((ImageView) object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 通过广告页的图片加载配置加载当前页图片
		String url = items.get(position % realCount).url;
		PopSdkAdActivity.BannerImageLoader imageLoader = (PopSdkAdActivity.BannerImageLoader) pager.itemCallback;
		PopSdkAdActivity activity = imageLoader.activity;
		ImageLoader.getInstance().displayImage(url, imageView, activity.imageOptions, activity.imageListener);
		imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if(pager.pageListener != null) {

					int pos = 0;
					// The current item maps to a real page by the same modulo used in
					// onPageSelected, so the click opens the link of the visible page. For
					// example, item 7 with pageCount 3 opens pageData entry 1.
					pos = pager.viewPager.getCurrentItem() % pager.pageCount;

					// 点击后打开当前页配置的链接
					PopSdkAdActivity adActivity = ((PopSdkAdActivity.BannerListener) pager.pageListener).activity;
					// Nothing opens when the entry has no info value or its text is empty.
					if (adActivity.pageData.get(pos).get("info") != null) {
						String link = adActivity.pageData.get(pos).get("info").toString();
						LogUtil.showLog("PopSdkAdActivity-fb-url:" + link);
						if (!LogUtil.isEmpty(link)) {
							FacebookLogin.openFacebook(adActivity, link);
						}
					}

				}
			}

		});
		container.addView(imageView);

		return imageView;
	}
}
