package app.banner;

/**
 * What BannerViewPager.setData is handed for its pages; PopSdkAdActivity.BannerImageLoader is the one
 * BannerAdapter reads.
 */
public interface BannerItemCallback {
}
