package com.zenverex.emulator.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.ArchiveCheck;

import java.util.ArrayList;

/**
 * Asks once before archives are acted on: made, it shows a dialog with the given title and the
 * archives' names; OK hands the list to the handler as message what.
 */
public class ArchiveTask implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final int what;
	private final ArrayList<ArchiveCheck> archives;

	/** cancelable: whether back may close the dialog. */
	public ArchiveTask(Context context, Handler handler, int titleRes, int what,
			ArrayList<ArchiveCheck> archives, boolean cancelable) {
		this.handler = handler;
		this.what = what;
		this.archives = archives;
		StringBuilder names = new StringBuilder();
		for (ArchiveCheck archive : archives) {
			names.append(archive.getGamename()).append(' ').append(archive.getArchive_name()).append('\n');
		}
		new AlertDialog.Builder(context).setTitle(titleRes).setMessage(names.toString().trim())
				.setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null)
				.setCancelable(cancelable).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.obtainMessage(what, archives).sendToTarget();
	}
}
