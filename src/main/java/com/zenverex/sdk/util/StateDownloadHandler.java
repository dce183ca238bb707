/*
 * A Handler that turns StateDownloader's messages into UI updates: 1 and 0 report overall success
 * or failure to the listener, 12 and 13 show one archive's restore result in the progress dialog,
 * and 11 counts a finished archive and moves the progress bar.
 */
package com.zenverex.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.ArchiveCheck;

class StateDownloadHandler extends Handler {
	
	final StateDownloader owner;

	StateDownloadHandler(StateDownloader owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.listener.onDownloadFinished();
		} else if (msg.what == 0) {
			owner.listener.onDownloadFailed();
		} else if (msg.what == 13) {
			ArchiveCheck sdi = (ArchiveCheck) msg.obj;
			owner.progressDialog.setMessage(sdi.getArchive_name()
					+ owner.context.getString(R.string.restore_faile));
		} else if (msg.what == 12) {
			ArchiveCheck sdi = (ArchiveCheck) msg.obj;
			owner.progressDialog.setMessage(sdi.getArchive_name()
					+ owner.context.getString(R.string.restore_success));
		} else if (msg.what == 11) {
			// When the count equals archives.size(), the dialog is dismissed and
			// onDownloadFinished fires; msg.obj must carry an Integer progress value.
			owner.finishedCount = owner.finishedCount + 1;
			Logger.info("alexk", "size" + owner.finishedCount
					+ "list.size()" + owner.archives.size());
			owner.progressDialog.setProgress((Integer) msg.obj);
			if (owner.finishedCount == owner.archives.size()) {
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
					owner.listener.onDownloadFinished();
				}
			}

		}
	}
}
