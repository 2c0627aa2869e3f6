/*
 * List adapter showing one title string per row. It inflates the row layout only when no recycled
 * view is supplied, and caches the row's TextView in a ViewHolder tag.
 */
package app.support.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> items = null;

	public ServiceListAdapter(Context context, List<String> titles) {
		this.context = context;
		// The cast needs titles to be an ArrayList or null; any other List type throws
		// ClassCastException. The list is held by reference, so later changes by the caller show
		// up in the rows.
		items = (ArrayList<String>) titles;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_service_adapter_item, null);
			v.titleView = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(v);
		} else {
			// A recycled view already carries its ViewHolder from the inflate branch, so
			// findViewById is skipped.
			v = (ViewHolder) convertView.getTag();
		}
		v.titleView.setText(items.get(position).toString());
		return convertView;
	}

	public static class ViewHolder {
		public TextView titleView;
	}

}
