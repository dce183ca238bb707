/*
 * Receives the result of an update check and picks the user-facing reaction from the status code.
 * Statuses 0 and 2 both open the parent fragment's update dialog with the response, status 3 shows
 * a short no-network toast, and any other status is ignored.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.widget.Toast;

import com.jiji.emulator.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
	final MainFragment parent;

	UpdateResponseListener(MainFragment main) {
		parent = main;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		// Status 0 and status 2 take the same path, each passing the same response to
		// showUpdateDialog.
		case 0:
			parent.showUpdateDialog(updateInfo);
			break;
		case 2:
			parent.showUpdateDialog(updateInfo);
			break;
		case 3:
			Toast.makeText(parent.context, parent.context.getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
			break;
		// Any status other than 0, 2 or 3 produces no dialog and no toast.
		default:
			break;
		}
	}
}
