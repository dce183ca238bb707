/*
 * Adapts an array of ConnectItem objects to a list, showing each one's display name in a room_item
 * row.
 */
package com.zenverex.netplay.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenverex.netplay.R;
import com.zenverex.netplay.connection.ConnectItem;

public class ConnectAdapter extends BaseAdapter {

	private Context context;
	private ConnectItem[] connectItems;
	
	public ConnectAdapter(Context context, ConnectItem[] connectItems) {
		super();
		this.context = context;
		this.connectItems = connectItems;
	}

	public void setConnectItems(ConnectItem[] connectItems) {
		this.connectItems = connectItems;
		// Tells the attached list to redraw with the new array.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and caches its TextView only for new rows; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null){
	        holder = new ViewHolder();
	        convertView = View.inflate(context, R.layout.room_item, null);
	        holder.txt = (TextView)convertView.findViewById(R.id.room_name);
	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder)convertView.getTag();
	    }
	    holder.txt.setText(connectItems[position].getDisplayName());
		return convertView;
	}

	@Override
	public int getCount() {
		return connectItems.length;
	}

	@Override
	public ConnectItem getItem(int position) {
		return connectItems[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the array is replaced.
		return position;
	}
	
	class ViewHolder {
		TextView txt;
	}

}
