package com.zenverex.emulator.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jiji.emulator.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zenverex.sdk.util.ToastUtils;

/**
 * Answer of the about screen's update check: a newer version (0, or 2) offers the update, none (1)
 * says the app is current, no answer (3) says the network is down.
 */
class UpdateListener implements UmengUpdateListener {
	private final AboutActivity activity;

	UpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, final UpdateResponse response) {
		switch (status) {
		case 0:
		case 2:
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.update_title, response.version))
					.setMessage(response.updateLog)
					.setNegativeButton(R.string.update_later, null)
					.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UmengUpdateAgent.startDownload(activity, response);
						}
					})
					.show();
			break;
		case 1:
			ToastUtils.showRes(activity, R.string.update_none);
			break;
		case 3:
			ToastUtils.showRes(activity, R.string.no_network);
			break;
		default:
			break;
		}
	}
}
