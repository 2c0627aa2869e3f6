/*
 * Browses the same FAQ article JSON level by level. onCreate fills parallel lists (titles, ids,
 * contents, parentIds, levels) with the level-1 articles and shows their titles, and item clicks
 * go to FaqItemClickListener. navigateBack steps one level up and rebuilds the lists from
 * articles, and it closes the screen at level 1. The contact button shows only when the static
 * showContactButton flag was set by CustomServiceActivity.
 */
package com.sdk.customservice;

import app.popup.PopupSdkHelper;
import app.support.ui.FaqItemClickListener;
import app.support.ui.ServiceListAdapter;
import app.net.LogUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.c.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomServiceMainActivity extends Activity {
	public List<Map<String, Object>> articles;
	public int level=1;
	public EditText searchEditText;
	public ArrayList<String> titles;
	public ArrayList<String> ids;
	public ArrayList<String> contents;
	public ArrayList<String> parentIds;
	public ArrayList<String> levels;
	public String currentPid;
	public ListView listView;
	/**
	 * Set by CustomServiceActivity when a service entry has url code "2". It is read once, in
	 * onCreate.
	 */
	public static boolean showContactButton;
	public ServiceListAdapter adapter = new ServiceListAdapter(this, titles);

	
	@Override
	public void onBackPressed(){
		navigateBack();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_custom_service_activity_main);
		TextView showFAQTitle = (TextView) findViewById(R.id.show_faq_title);
		searchEditText = (EditText) findViewById(R.id.search_faq_center_text);
		TextView helpTxt = (TextView) findViewById(R.id.help_title);
		Button contactUsBtn = (Button)findViewById(R.id.faqContactusBtn);
		ImageButton onbackBtn = (ImageButton) findViewById(R.id.onbackBtn);
		onbackBtn.setBackgroundColor(Color.TRANSPARENT);
		
		onbackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();				
			}	
		});
		
		
		
		 listView = (ListView)findViewById(R.id.api_list_view);
		 titles = new ArrayList<String>();
		 ids = new ArrayList<String>();
		 contents = new ArrayList<String>();
		 parentIds = new ArrayList<String>();
		 levels = new ArrayList<String>();
		 listView.setAdapter(adapter);
		String pop_service = PopupSdkHelper.getUserString(this, "faq_cumstomer_service_articles");
		try {
			articles = LogUtil.parseJsonList(pop_service);
			if (articles != null && articles.size() > 0) {
				for (int i = 0; i < articles.size(); i++) {
					Map<String, Object> article = articles.get(i);
						// Only level-1 articles are kept. Each one also appends its pid and level,
						// which navigateBack searches later.
						if(level==Integer.parseInt(article.get("level").toString())){
							titles.add(article.get("title").toString());
							ids.add(article.get("id").toString());
							contents.add(article.get("content").toString());
							parentIds.add(article.get("pid").toString());
							levels.add(article.get("level").toString());
						}
			     }
			}

			ServiceListAdapter aAdapter = null;
		    listView.setOnItemClickListener(new FaqItemClickListener(this));		
			LogUtil.showLog("test------mApiArray:"+titles.size());
			aAdapter = new ServiceListAdapter(this, titles);
			listView.setAdapter(aAdapter);
			adapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {

			}
		});
		// Replaces the finish listener set above, so the on-screen back button walks up levels
		// just as the system back key does.
		onbackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				LogUtil.showLog("close kefu back");
				navigateBack();
			}	
		});
		
		if(showContactButton){
			contactUsBtn.setVisibility(View.VISIBLE);
		}else{
			contactUsBtn.setVisibility(View.GONE);
		}
		
		contactUsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PopupSdkHelper.showAiHelp(CustomServiceMainActivity.this);
				finish();
			}
		});
 
	}
	
	/**
	 * Finds the first saved entry whose level equals the new level and uses its parent id to
	 * reload titles, ids and contents from articles. Example: at level 3 with levels ["1","2"] and
	 * parentIds ["0","14"], level becomes 2, n=1, and the list shows level-2 articles whose pid is
	 * "14". When nothing matches, n stays 0, so parentIds must not be empty.
	 */
	public final void navigateBack(){
		if(level!=1){
			level-=1;
			titles.clear();
			ids.clear();
			contents.clear();
			
			LogUtil.showLog("xxxxxxxxxxxx-faq-pid:"+currentPid);
			
			int n=0;
			for(int i=0;i<parentIds.size();i++){
				LogUtil.showLog("xxxxxxxxxxxx-faq-pid:"+parentIds.get(i)+"-----zzz:"+levels.get(i));
				if(level==(Integer.parseInt(levels.get(i)))){
					n=i;
					LogUtil.showLog("xxxxxxxxxxxx-faq-yes-n:"+n);
					break;
				}
			}
			String newPId= parentIds.get(n);
			LogUtil.showLog("xxxxxxxxxxxx-faq-newpid:"+newPId);
			for(int i=0;i<articles.size();i++){
				Map<String, Object> article = articles.get(i);
				if(level==Integer.parseInt(article.get("level").toString()) && newPId.equals(article.get("pid").toString())){
					titles.add(article.get("title").toString());
					ids.add(article.get("id").toString());
					contents.add(article.get("content").toString());

				}
			}
			// When the match is the first entry, the saved path is reset to one root entry with
			// level "1" and parent "0".
			if(n==0)
			{
				parentIds.clear();
				levels.clear();
				levels.add("1");
				parentIds.add("0");
			}

			listView.setAdapter(new ServiceListAdapter(this, titles));
			adapter.notifyDataSetChanged();
						
			}else{
				// At level 1 there is no level above, so going back closes the screen.
				finish();
			}
	}
	
	

}
