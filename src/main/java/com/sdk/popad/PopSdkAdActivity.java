/*
 * Shows a pop-up ad as a row of banner pages with arrow buttons. onCreate configures the shared
 * ImageLoader and display options and reads the stored "adpopupList" JSON. It keeps items titled
 * "vip" only when the "vip" extra is positive, and turns each kept item into a BannerItem of
 * picture and link for BannerViewPager. Automatic scrolling is switched off, so pages move only by
 * swiping or by the arrow buttons. The back key closes the screen only on the last page.
 */
package com.sdk.popad;

import app.banner.BannerItem;
import app.banner.BannerItemCallback;
import app.cache.disk.naming.DiskCacheNameGenerator;
import app.net.LogUtil;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.PopupSdkHelper;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.popup.size.ImageSize;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.c.sdk.R;
import com.sdk.facebook.activity.FacebookTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PopSdkAdActivity extends Activity {
	public BannerViewPager bannerViewPager;
	public ImageButton leftButton, rightButton, closeButton;
	public DisplayConfig imageOptions;
	public ImageListener imageListener = new FacebookTabActivity.FadeInDisplayListener();
	public List<Map<String, Object>> pageData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int version = android.os.Build.VERSION.SDK_INT;  
		// Only API levels 26 and 27 get this theme. It is set before super.onCreate and
		// setContentView so it applies to the window.
		if(version  >= 26 && version < 28) {  
			setTheme(R.style.MyDialogStyle2);
		} 
		
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.pop_sdk_ad_view_pager);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(3);
		config.denyCacheImageMultipleSizesInMemory = true;
		
		config = config.diskCache(new DiskCacheNameGenerator())
		.tasksProcessingOrder(QueueType.LIFO); //load from list view without lag
		config.enableCache = true;
		
		ImageLoaderConfiguration configuration = config.build();
		// ImageLoader is a shared instance, and each onCreate initialises it with this
		// configuration.
		ImageLoader.getInstance().init(configuration);
		
		DisplayConfig.Builder optionsBuilder = new DisplayConfig.Builder();
		optionsBuilder.imageOnLoading = R.drawable.stub;
		optionsBuilder.imageForEmptyUri = R.drawable.stub;
		optionsBuilder.imageOnFail = R.drawable.stub;
		optionsBuilder.cacheInMemory = true;
		optionsBuilder.cacheOnDisk = true;
		optionsBuilder.considerExifParams = true;
		optionsBuilder = optionsBuilder.imageSize(new ImageSize(0, 0));

		imageOptions = new DisplayConfig(optionsBuilder);
		

		bannerViewPager = (BannerViewPager) findViewById(R.id.viewPager2);
		closeButton = (ImageButton) findViewById(R.id.pop_ad_dialog_close);
		leftButton = (ImageButton) findViewById(R.id.pop_ad_dialog_left);
		rightButton= (ImageButton) findViewById(R.id.pop_ad_dialog_right);
				
		// Stays 0 without extras, and Bundle.getInt also gives 0 for a missing key. In both cases
		// the "vip" items are left out.
		int vip = 0;
		Bundle bundle = this.getIntent().getExtras();				
		if(bundle != null){
			vip = bundle.getInt("vip");
		}

		BannerViewPager mBannerViewPager = bannerViewPager;
		String result = PopupSdkHelper.getUserString(this, "adpopupList");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> dataJson = LogUtil.parseJsonList(result);
		LogUtil.showLog("popsdkAdActivity-data:"+result);
		if (dataJson!= null && dataJson.size() >0) {				
			
			for (int i = 0; i < dataJson.size(); i++) {

				// With vip at 0, only an exact title of "vip" is dropped; a null title is kept.
				if(vip > 0){
					   Map<String, Object> map = new HashMap<String, Object>();
			    	   // logo and url are renamed to pic and info. A missing one stays null: no picture
			    	   // (the stub shows) or no link.
			    	   map.put("pic", dataJson.get(i).get("logo"));
			    	   map.put("title",dataJson.get(i).get("title"));
			    	   map.put("info", dataJson.get(i).get("url"));				    	   
			    	   data.add(map);
				}else{											
					
					if (!"vip".equals(dataJson.get(i).get("title"))) {
						   Map<String, Object> map = new HashMap<String, Object>();
				    	   map.put("pic", dataJson.get(i).get("logo"));
				    	   map.put("title",dataJson.get(i).get("title"));
				    	   map.put("info", dataJson.get(i).get("url"));				    	   
				    	   data.add(map);
					}						
				}
				
			}
		}

	
		pageData = data;

        ArrayList<BannerItem> itemData =new ArrayList<BannerItem>(pageData.size());
        for(int n=0;n<pageData.size();n++){
			// Objects.toString with a null default keeps a missing value null rather than the text
			// "null".
			itemData.add(new BannerItem(Objects.toString(pageData.get(n).get("pic"), null), Objects.toString(pageData.get(n).get("info"), null)));
        }

        
        // setData returns the same view, so pager and bannerViewPager refer to one object.
        BannerViewPager pager = mBannerViewPager.setData(itemData,new BannerImageLoader(this));
	 		 
        // A null transformer leaves pages without any transform.
        pager.viewPager.setPageTransformer(true, null);
        // The tick queued in initView still fires, sees false, and queues no more.
        pager.autoScrolling = false;
        pager.pageListener = new BannerListener(this);
        
		// The right arrow is shown with two or more pages and the close button with one or none.
		// The left button's visibility is not changed here.
		if(pageData.size() > 1){
			rightButton.setVisibility(View.VISIBLE);
		}else{
			closeButton.setVisibility(View.VISIBLE);
		}
		
		closeButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	finish();
		    }
		 });
		
		leftButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	if(bannerViewPager != null){
		    		// The arrows move the raw pager index by one, and starting at pageCount * 1000
		    		// leaves room in both directions.
		    		bannerViewPager.viewPager.setCurrentItem(bannerViewPager.viewPager.getCurrentItem() - 1);
		    	}
		    }
		 });
		
		rightButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	if(bannerViewPager != null){
		    		bannerViewPager.viewPager.setCurrentItem(bannerViewPager.viewPager.getCurrentItem() + 1);
		    	}
		    }
		 });
	}
	
	@Override
	public void onBackPressed() {
		LogUtil.showLog("popsdkAdActivity-onBackPressed-mBannerViewPager:"+bannerViewPager+"------getCurrentItem:"+bannerViewPager.getCurrentItem()+"---mData.size()-1:"+(pageData.size()-1));
		// With 3 pages, back closes only on index 2. With no pages the target is -1, which
		// getCurrentItem never returns, so back does nothing.
		if(bannerViewPager != null && bannerViewPager.getCurrentItem() == pageData.size()-1){
			finish();
		}
	}

	/**
	 * Passed to setData as the item callback; it only keeps a reference to this activity.
	 */
	public static class BannerImageLoader implements BannerItemCallback {
		public PopSdkAdActivity activity;

		public BannerImageLoader(PopSdkAdActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * Stored as the banner's pageListener. PageListener declares no methods, so this class only
	 * keeps the activity.
	 */
	public static class BannerListener implements BannerViewPager.PageListener {
		public PopSdkAdActivity activity;

		public BannerListener(PopSdkAdActivity activity) {
			this.activity = activity;
		}
	}
}
