/*
 * Shows a full-screen dialog that lists either help articles (new mode, the default) or service
 * contact entries. Both lists are parsed from a JSON string in user settings and reordered by each
 * item's "sort" value. onCreate sets up the shared ImageLoader, builds serviceItems, picks layouts
 * by the orientation setting and the language, and hands the list to ServiceAdapter, which binds
 * rows and dispatches clicks. In new mode, read state is a comma-prefixed id string under
 * "newReadList", and onCreate saves all ids under "popnewall" so the read-all button can copy them
 * over. When no item results, the screen posts an error, asks PopApi for fresh news and closes.
 */
package com.sdk.customservice;

import app.popup.PopupSdkHelper;
import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.pay.PopApi;
import app.support.ui.ChatOpenRunnable;
import app.pay.facebook.FacebookLogin;
import app.net.LogUtil;
import app.net.PopViewUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomServiceActivity extends Activity{
	
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Row data built once in onCreate. Each map holds "pic", "title" and "info", plus "id" in new
	 * mode. In the other mode "title" carries the article content and "info" its url, which the
	 * adapter treats as an action code.
	 */
	public List<Map<String, Object>> serviceItems;
	public ImageListener imageLoadListener = new FadeInImageListener();
	public Button readAllButton;
	public DisplayConfig displayOptions;
	/**
	 * Stays true when the launching intent has no extras. When extras exist but lack "isNew",
	 * getBoolean reads false.
	 */
	public boolean isNewMode = true;
	public static int openFlag;
	
	@Override
	public void onBackPressed(){
		this.finish();
	}
	
	/**
	 * Runs the PopupSdkHelper.fadeIn(imageView, 500) effect only the first time a URI finishes loading in this
	 * process. The list is static, so a URI already seen by an earlier instance of this screen
	 * gets no effect.
	 */
	public static class FadeInImageListener extends ImageListener {
		/**
		 * Static and never cleared, so it spans every instance of this screen for the life of the
		 * process. The synchronized wrapper makes each contains or add call atomic on its own.
		 */
		public static final List<String> shownUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap gets no fade and is not recorded, so a later successful load of the
			// same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isCacheedUri = shownUrls.contains(imageUri);
				if (!isCacheedUri) {
					PopupSdkHelper.fadeIn(imageView, 500);
					shownUrls.add(imageUri);
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme.Dialog full-screen fix for API 26 and 27
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			this.setTheme(com.c.sdk.R.style.MyDialogStyle2);
		}
		super.onCreate(savedInstanceState);
		PopupSdkHelper.lastCallTime = 0L;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Create global configuration and initialize the image loader with this
		// configuration
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3);
		configBuilder.denyCacheImageMultipleSizesInMemory = true;
		// LIFO processing serves the most recent display request first.
		configBuilder = configBuilder.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO);
		configBuilder.enableCache = true;
		ImageLoaderConfiguration config = configBuilder.build();
		// init sets up the process-wide singleton that every getView call below uses, so it must
		// run before the adapter binds any row.
		ImageLoader.getInstance().init(config);
		
		// Rows show the stub drawable while loading, for an empty URI and on failure. Loaded
		// images are cached both in memory and on disk.
		DisplayConfig.Builder option = new DisplayConfig.Builder();
		option.imageOnLoading = R.drawable.stub;
		option.imageForEmptyUri = R.drawable.stub;
		option.imageOnFail = R.drawable.stub;
		option.cacheInMemory = true;
		option.cacheOnDisk = true;
		option.considerExifParams = true;
		displayOptions = new DisplayConfig(option);
		
		Bundle b=getIntent().getExtras();
		if(b!=null){
			isNewMode=b.getBoolean("isNew");
		}
		
			if(isNewMode){
				String pop_service=PopupSdkHelper.getUserString(CustomServiceActivity.this, "faq_cumstomer_service_articles");
				ArrayList<Map<String,Object>> mData;
				mData = new ArrayList<Map<String,Object>>();
				
				List<Map<String,Object>> articles=null;
				articles= LogUtil.parseJsonList(pop_service);
				LogUtil.showLog("XXXXXXXXXXXXXXXXXXXXXXXXXX2-data:"+pop_service);
				
				// Articles are placed by "sort". The first pass fills slots for sort 0 to n-1 and
				// the second pass fills slots for n to 2n-1, where n is the article count.
				// Example: n=3 with sorts 2, 0, 4 gives sort 0, then 2, then 4. An article whose
				// sort lies outside 0..2n-1 is dropped. For a duplicate sort only the first
				// matching article appears, and a missing or non-numeric sort throws from
				// parseInt.
				if(articles != null && articles.size() > 0){
					StringBuffer sb= new StringBuffer();
					for(int i=0; i<articles.size(); i++){
						// Ids are collected in input order, not sort order, each with a leading
						// comma, e.g. ",7,9,12". The adapter's split of the read list depends on
						// that leading comma.
						sb.append(","+articles.get(i).get("id").toString());
						Map<String,Object> map = new HashMap<String, Object>();
						
						// The allocated map is only added when some article matches slot i, so an
						// empty slot adds nothing.
						for(int j=0; j<articles.size(); j++){
							if(i==(Integer.parseInt(articles.get(j).get("sort").toString()))){
								map.put("id", articles.get(j).get("id"));
								map.put("pic", articles.get(j).get("logo"));
								map.put("title", articles.get(j).get("title"));
								map.put("info", articles.get(j).get("content"));
								mData.add(map);
								break;
							}
						}
					}
					
					for(int i=0; i<articles.size(); i++){
						Map<String,Object> map = new HashMap<String, Object>();
						
						for(int j=0; j<articles.size(); j++){
							if((i+articles.size())==(Integer.parseInt(articles.get(j).get("sort").toString()))){
								LogUtil.showLog("LIST-i:"+(i+articles.size())+"---j:"+j);
								map.put("id", articles.get(j).get("id"));
								map.put("pic", articles.get(j).get("logo"));
								map.put("title", articles.get(j).get("title"));
								map.put("info", articles.get(j).get("content"));
								mData.add(map);
								break;
							}
						}
					}
					// Written directly to the "popuserinfo" preferences. apply saves
					// asynchronously, so the value is visible in memory at once.
					String newAll=sb.toString();
					SharedPreferences.Editor prefsPrivate = getSharedPreferences("popuserinfo",  
					        Context.MODE_PRIVATE).edit();
					  prefsPrivate.putString("popnewall", newAll);
					  prefsPrivate.apply();
				}
				
				serviceItems = mData;
			}else{
				// Uses the same two-pass sort ordering as new mode, but with different field
				// mapping and no id list.
				String pop_service=PopupSdkHelper.getUserString(CustomServiceActivity.this, "pop_cumstomer_service_news");
				ArrayList<Map<String,Object>> mData;
				mData = new ArrayList<Map<String,Object>>();
				
				List<Map<String,Object>> articles=null;
				articles= LogUtil.parseJsonList(pop_service);
				LogUtil.showLog("XXXXXXXXXXXXXXXXXXXXXXXXXX-data:"+pop_service);
				
				if(articles != null && articles.size() > 0){
					for(int i=0; i<articles.size(); i++){
						Map<String,Object> map = new HashMap<String, Object>();
						
						for(int j=0; j<articles.size(); j++){
							if(i==(Integer.parseInt(articles.get(j).get("sort").toString()))){
								map.put("pic", articles.get(j).get("logo"));
								map.put("title", articles.get(j).get("content"));
								map.put("info", articles.get(j).get("url"));
								if("1".equals(articles.get(j).get("url"))){
									LogUtil.showLog("URL:1");
								}
								// A first-pass entry with url "2" enables the contact button on
								// CustomServiceMainActivity. This class never sets the static flag
								// back to false.
								if("2".equals(articles.get(j).get("url"))){
									LogUtil.showLog("URL-2:2");
									CustomServiceMainActivity.showContactButton=true;
								}
								mData.add(map);
								break;
							}
						}
					}
					
					for(int i=0; i<articles.size(); i++){
						Map<String,Object> map = new HashMap<String, Object>();
						
						for(int j=0; j<articles.size(); j++){
							if((i+articles.size())==(Integer.parseInt(articles.get(j).get("sort").toString()))){
								LogUtil.showLog("LIST-i:"+(i+articles.size())+"---j:"+j);
								map.put("pic", articles.get(j).get("logo"));
								map.put("title", articles.get(j).get("content"));
								map.put("info", articles.get(j).get("url"));
								mData.add(map);
								break;
							}
						}
					}
				}
				
				serviceItems = mData;
			}

		final ServiceAdapter adapter = new ServiceAdapter(this,isNewMode);
		

		// An empty list closes the screen at once. setContentView never runs in that case, so none
		// of the view lookups in the else branch happen.
		if (serviceItems == null || serviceItems.size() <= 0) {
			PopupSdkHelper.postToUiThread(this, PopViewUtil.getErrorMessage(this, 5));
			PopApi.getInstance().fetchPopNews(this);
			this.finish();
		} else {
			int gameSensor=PopupSdkHelper.getUserInt(CustomServiceActivity.this, "gamesensor");
			// A stored gamesensor of 1 selects the portrait layouts, and layoutType carries that
			// choice on to row inflation.
			if(gameSensor==1){
				setContentView(R.layout.pop_custom_service_dialog_portrait);		
				adapter.layoutType=1;
			}else{
				setContentView(R.layout.pop_custom_service_dialog);		
				adapter.layoutType=0;
			}
			LinearLayout tillayout=(LinearLayout) findViewById(R.id.cs_tillayout);
			// The read-all button is wired only in the final else branch, so for zh, ru and ar it
			// keeps its layout default and readAllButton stays null.
			if("zh".equals(PopupSdkHelper.getUserString(this, "popsdklang"))){
				tillayout.setBackgroundResource(R.drawable.cs_til_cn);
			}else if("ru".equals(PopupSdkHelper.getUserString(this, "popsdklang"))){
				tillayout.setBackgroundResource(R.drawable.cs_til_ru);
			}else if("ar".equals(PopupSdkHelper.getUserString(this, "popsdklang"))){
				tillayout.setBackgroundResource(R.drawable.cs_til_ar);
			}else{
				if(isNewMode){
					tillayout.setBackgroundResource(R.drawable.cs_til_news);
					readAllButton=(Button)findViewById(R.id.cs_readAll);
					readAllButton.setVisibility(View.VISIBLE);
					readAllButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							// Marks every article read by copying the saved id list into
							// newReadList, then rebinds so that each red dot hides.
							String newReadList=  PopupSdkHelper.getUserString(CustomServiceActivity.this,"popnewall");
							PopupSdkHelper.putUserString(CustomServiceActivity.this, "newReadList", newReadList);
							adapter.notifyDataSetChanged();
						}
						});
				}else{
					tillayout.setBackgroundResource(R.drawable.cs_til_service);
				}
				
			}

			ListView dialogListView = (ListView) findViewById(R.id.pop_service_customer_listView);
			dialogListView.setAdapter(adapter);
			
			ImageButton dialogCLose = (ImageButton) findViewById(R.id.pop_service_customer_dialog_close);
			dialogCLose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CustomServiceActivity.this.finish();
				}
			});

		}
	}
	
	/**
	 * Holds row views in the row's tag, so a recycled row reuses them without calling findViewById
	 * again.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView title;
		public ImageButton iconButton;
		public ImageButton redDot;
	}

	/**
	 * getItem and getItemId return placeholders, so the position, captured by each click listener,
	 * is the only key into serviceItems.
	 */
	public class ServiceAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public boolean isNewMode;
		/**
		 * Set by onCreate after construction: 1 for portrait rows, 0 otherwise. It is read only
		 * when a new row is inflated.
		 */
		public int layoutType;
		
		public ServiceAdapter(Context context,boolean isNew) {
			this.inflater = LayoutInflater.from(context);
			this.isNewMode=isNew;
		}

		@Override
		public int getCount() {
			return serviceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View xView, ViewGroup parent) {
			ViewHolder vh ;
			View view = xView;
			if (view == null) {
				vh = new ViewHolder();	
				
				// Language is checked only at inflation. A recycled row keeps whichever layout and
				// id set it was created with.
				if("ar".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
					LogUtil.showLog("123333333333333333");
					view = inflater.inflate(R.layout.pop_custom_service_dialog_list_ar,parent, false);
					vh.iconButton = (ImageButton) view.findViewById(R.id.cs_icon_button_ar);
					vh.title = (TextView) view.findViewById(R.id.service_dialog_textview_ar);
					vh.icon = (ImageView) view.findViewById(R.id.cs_icon_imageview_ar);
					
				}else{
					if(layoutType==1){
						view = inflater.inflate(R.layout.pop_custom_service_dialog_list__portrait,parent, false);
					}else{
						view = inflater.inflate(R.layout.pop_custom_service_dialog_list,parent, false);		
					}
					vh.icon = (ImageView) view.findViewById(R.id.cs_icon_imageview);
					vh.title = (TextView) view.findViewById(R.id.service_dialog_textview);
					vh.iconButton = (ImageButton) view.findViewById(R.id.cs_icon_button);
					vh.redDot=(ImageButton) view.findViewById(R.id.cs_icon_red);
				}
				
				
				if("ar".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
					
					vh.title.setGravity(Gravity.RIGHT);
				}
				
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// In this mode the icon, title, position tag and a language-specific button background
			// are bound whatever the info code is.
			if(!isNewMode){
				if("2".equals(serviceItems.get(position).get("info").toString())){

					ImageLoader.getInstance().displayImage(
							serviceItems.get(position).get("pic").toString(),
							vh.icon, displayOptions, imageLoadListener);
					vh.title.setText(serviceItems.get(position).get("title")
							.toString());
					vh.iconButton.setTag(position);
					if("ru".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2_ru);
					}else if("ar".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2_ar);
					}else{
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2);
					}
				}else{
					ImageLoader.getInstance().displayImage(
							serviceItems.get(position).get("pic").toString(),
							vh.icon, displayOptions, imageLoadListener);
					vh.title.setText(serviceItems.get(position).get("title")
							.toString());
					vh.iconButton.setTag(position);
					if("ru".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2_ru);
					}else if("ar".equals(PopupSdkHelper.getUserString(CustomServiceActivity.this, "popsdklang"))){
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2_ar);
					}else{
						vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2);
					}
				}
				// Replaced on each bind because a recycled view may carry the listener of another
				// position. info "1" opens the FAQ screen, "2" calls PopupSdkHelper.showAiHelp, a url containing
				// "facebook" goes to FacebookLogin.openFacebook, and anything else goes to ChatOpenRunnable.
				vh.iconButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						// For code "2" the list is refreshed before the help screen is opened.
						if("2".equals(serviceItems.get(position).get("info").toString())){
							notifyDataSetChanged();
						}
						
						String url = serviceItems.get(position).get("info").toString();
						LogUtil.showLog("showInfo-url:"+url);
						if("1".equals(url)){
							Intent it=new Intent(CustomServiceActivity.this,CustomServiceMainActivity.class);
							startActivity(it);
						}else if("2".equals(url)){
							PopupSdkHelper.showAiHelp(CustomServiceActivity.this);
						}else{
							
							if(url.contains("facebook")){
								FacebookLogin.openFacebook(CustomServiceActivity.this, url);
							}else{
								CustomServiceActivity.this.runOnUiThread(new ChatOpenRunnable(CustomServiceActivity.this, url));
							}
						}
					}
				});
			}else{
				ImageLoader.getInstance().displayImage(
						serviceItems.get(position).get("pic").toString(),
						vh.icon, displayOptions, imageLoadListener);
				vh.title.setText(serviceItems.get(position).get("title").toString());
				vh.iconButton.setTag(position);
				vh.iconButton.setBackgroundResource(com.c.sdk.R.drawable.cs_icon_2);
				// The Arabic row layout has no red dot
				if(vh.redDot!=null){
					vh.redDot.setVisibility(View.VISIBLE);
				}
				// The dot is made visible first and hidden only on a match, so a recycled row
				// never keeps another row's read state.
				String newReadList=  PopupSdkHelper.getUserString(CustomServiceActivity.this,"newReadList");
				if(!"".equals(newReadList)){
					// The stored string begins with a comma, so reads[0] is empty and the loop
					// starts at 1. For example, ",5,8" splits to "", "5", "8", and row id "8"
					// hides its dot.
					String[] reads=newReadList.split(",");
					for(int i=1;i<reads.length;i++){
						if(serviceItems.get(position).get("id").toString().equals(reads[i]) && vh.redDot!=null){
							//读过
							vh.redDot.setVisibility(View.GONE);
						}
					}
				}
				
				vh.iconButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						//用户点击后存为已读（换图标）
						String newReadList=  PopupSdkHelper.getUserString(CustomServiceActivity.this,"newReadList");
						// Appends ",id" on every click, so repeated clicks add duplicate ids. The
						// read check only tests equality, so duplicates do not change the result.
						// Starting from an empty string gives ",id", which keeps the leading-comma
						// format.
						StringBuffer sb= new StringBuffer(newReadList).append(","+serviceItems.get(position).get("id").toString());
						PopupSdkHelper.putUserString(CustomServiceActivity.this, "newReadList", sb.toString());
						notifyDataSetChanged();

						String title = serviceItems.get(position).get("title").toString();
						String content = serviceItems.get(position).get("info").toString();
						LogUtil.showLog("showNewInfo-title:"+title+"---------content:"+content);
						// ShowFAQActivity takes its title and content from static fields, so both
						// are set before the intent starts. Empty content marks the item read but
						// opens nothing.
						if(!"".equals(content)){
							ShowFAQActivity.faqContent=content;
							ShowFAQActivity.faqTitle=title;
							Intent intent=new Intent(CustomServiceActivity.this,ShowFAQActivity.class);
							startActivity(intent);
						}
					}
				});
			}
			
			return view;
		}
	}
	
}
