/*
 * Fills a list of payment-method rows from string-keyed maps, each row showing the "name" text and
 * an icon loaded from the "icon" value. The constructor initializes the shared ImageLoader and
 * fixes the display options. getView reuses those options for each row and recycles views through
 * the ViewHolder tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.popup.size.ImageSize;

import com.c.sdk.R;
import com.sdk.facebook.activity.FacebookTabActivity;

import java.util.List;
import java.util.Map;

public class PayAdapter extends BaseAdapter {
	public Context context;
	public List<Map<String, Object>> items;

	/**
	 * Shared by every row: the stub drawable covers loading, empty URIs and failures, and caching
	 * is on in memory and on disk.
	 */
	public DisplayConfig imageOptions;

	public ImageListener imageLoadingListener = new FacebookTabActivity.FadeInDisplayListener();

	public PayAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		// Runs on each construction and re-initializes the singleton with three threads and
		// last-in-first-out request order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO).enableCache().build();
		ImageLoader.getInstance().init(config);

		imageOptions = new DisplayConfig.Builder().imageOnLoading(R.drawable.stub).imageForEmptyUri(R.drawable.stub).imageOnFail(R.drawable.stub)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageSize(new ImageSize(0)).build();
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so an adapter built before data arrives shows nothing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only fresh rows are inflated and searched. Recycled rows bring their holder back through
		// getTag.
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pop_sel_other_pay_item, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.sel_other_pay_item_textview);

			holder.iconView = (ImageView) convertView.findViewById(R.id.sel_other_pay_item_imageview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing "icon" or "name" entry throws here, since toString is called on it.
		ImageLoader.getInstance().displayImage(items.get(position).get("icon").toString(), // image URI
				holder.iconView, // imageview
				imageOptions, // display options
				imageLoadingListener); // 图片的加载过程监听
		holder.nameView.setText(items.get(position).get("name").toString());

		return convertView;
	}
}
