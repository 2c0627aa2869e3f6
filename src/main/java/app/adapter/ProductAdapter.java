/*
 * Shows one image-only row per product map: an icon loaded from "icon", plus at most one of two
 * badge images chosen by the map's "double" value. The constructor initializes the shared
 * ImageLoader and builds the reused display options. getView recycles rows through a ViewHolder
 * and resets both badges on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.cache.disk.naming.DiskCacheNameGenerator;
import app.popup.DisplayConfig;
import app.popup.ImageLoader;
import app.popup.ImageLoaderConfiguration;
import app.popup.listener.ImageListener;
import app.popup.queue.QueueType;
import app.popup.size.ImageSize;
import app.net.LogUtil;

import com.c.sdk.R;
import com.sdk.facebook.activity.FacebookTabActivity;

import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter {
	public Context context;
	public List<Map<String, Object>> items;
	/**
	 * The stub drawable is used for loading, empty URIs and failures, and results are cached in
	 * memory and on disk.
	 */
	public DisplayConfig imageOptions;

	public ImageListener imageLoadingListener = new FacebookTabActivity.FadeInDisplayListener();

	public ProductAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		// Reconfigures the singleton loader, with three threads and last-in-first-out order, each
		// time an adapter is made.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
				.diskCache(new DiskCacheNameGenerator()).tasksProcessingOrder(QueueType.LIFO).enableCache().build();
		ImageLoader.getInstance().init(config);

		imageOptions = new DisplayConfig.Builder().imageOnLoading(R.drawable.stub).imageForEmptyUri(R.drawable.stub).imageOnFail(R.drawable.stub)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageSize(new ImageSize(0)).build();
	}

	@Override
	public int getCount() {
		// Null data means zero rows.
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
		public ImageView iconView;
		/**
		 * Badge image that is shown only when "double" is "2".
		 */
		public ImageView doubleIconView;
		/**
		 * Badge image that is shown only when "double" is "3".
		 */
		public ImageView tripleIconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows get all three image views looked up once and stored in the tag. Recycled rows
		// reuse them.
		if (convertView == null) {
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.pop_sel_product_pay_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.sel_product_pay_item);

			holder.doubleIconView = (ImageView) convertView.findViewById(R.id.sel_product_pay_item_double);
			holder.tripleIconView = (ImageView) convertView.findViewById(R.id.sel_product_pay_item_3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LogUtil.showLog("Double-position:" + items.get(position).get("double").toString());
		// Each branch sets both badges explicitly because rows are recycled. For example, a row
		// that last showed "3" and is rebound to "2" must hide the triple badge, or both would
		// appear. Any other value, such as "1", hides both. A null "double" entry throws on
		// toString.
		if ("2".equals(items.get(position).get("double").toString())) {
			LogUtil.showLog("Double-position:22222");
			holder.doubleIconView.setVisibility(View.VISIBLE);
			holder.tripleIconView.setVisibility(View.GONE);
		} else if ("3".equals(items.get(position).get("double").toString())) {
			LogUtil.showLog("Double-position:333333");
			holder.tripleIconView.setVisibility(View.VISIBLE);
			holder.doubleIconView.setVisibility(View.GONE);
		} else {
			LogUtil.showLog("Double-position:xxxxx");
			holder.doubleIconView.setVisibility(View.GONE);
			holder.tripleIconView.setVisibility(View.GONE);
		}

		// Only the icon changes per row, so the layout needs no text binding.
		ImageLoader.getInstance().displayImage(items.get(position).get("icon").toString(), // image URI
				holder.iconView, // imageview
				imageOptions, // display options
				imageLoadingListener); // 图片的加载过程监听

		return convertView;
	}
}
