/*
 * Cancel-button handler for the StateDownloader dialog; it resets the bar and clears the flag that
 * stops the copy loops.
 */
package com.zenverex.sdk.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final StateDownloader owner;

	CancelClickListener(StateDownloader owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressDialog.setProgress(0);
		owner.downloading = false;

	}

}
