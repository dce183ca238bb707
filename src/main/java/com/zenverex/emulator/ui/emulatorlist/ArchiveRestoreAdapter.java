package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.sdk.util.StateListLoader;

import java.util.ArrayList;

/**
 * The account's cloud archives, each with a replace button where the device lacks it. Made, it
 * lists the device's states and asks the store (StateSubmitCallback); a replace goes through
 * ArchiveTask's confirm to RestoreMessageHandler, which downloads the archive into its folder.
 */
public class ArchiveRestoreAdapter extends BaseAdapter {
	Context context;
	final ArrayList<ArchiveCheck> archiveList = new ArrayList<ArchiveCheck>();
	final Handler handler = new RestoreMessageHandler(this);

	public ArchiveRestoreAdapter(Context context) {
		this.context = context;
		new StateListLoader(context).loadAllStates(new StateSubmitCallback(this));
	}

	@Override
	public int getCount() {
		return archiveList.size();
	}

	@Override
	public Object getItem(int position) {
		return archiveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.archive_restore_item, parent, false);
		}
		ArchiveCheck archive = archiveList.get(position);
		((TextView) convertView.findViewById(R.id.archive_name)).setText(archive.getGamename() + "\n" + archive.getArchive_name());
		View replace = convertView.findViewById(R.id.replace);
		replace.setTag(archive);
		replace.setVisibility(archive.isDiff() ? View.VISIBLE : View.INVISIBLE);
		replace.setOnClickListener(new ReplaceArchiveClickListener(this));
		return convertView;
	}
}
