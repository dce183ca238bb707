/*
 * Dialog button handler that starts downloading the app update described by the stored response,
 * using the parent fragment's context. Which button was pressed is not checked.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.content.DialogInterface;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final MainFragment parent;

	private final UpdateResponse response;

	UpdateDownloadClickListener(MainFragment main, UpdateResponse response) {
		parent = main;
		this.response = response;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		UmengUpdateAgent.startDownload(parent.context, response);
	}
}
