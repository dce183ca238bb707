/*
 * Acts on the server's download check for a game by its status string. For "1" it either opens the
 * download choice popup or, when a file md5 is given and the zip is already on disk, starts a
 * FileMd5CheckTask to verify that file first. For "-1", "-2" and "-9" it shows a toast, for "-8"
 * it does nothing more, and any other non-empty status shows the server message in a dialog. Every
 * branch but "1" re-enables the view; on "1" the next step decides when to re-enable it.
 */
package com.zenverex.sdk.appstore.request;

import android.app.AlertDialog;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.jiji.emulator.R;
import com.zenverex.emulator.entity.DownFilePath;
import com.zenverex.emulator.entity.Game;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.StringUtil;
import com.zenverex.sdk.util.ToastUtils;

import java.io.File;

class DownloadCheckCallback implements ResultCallback<DownFilePath, Exception> {

	final GameDownloader gameHelper;

	private final Game game;

	private final View view;

	DownloadCheckCallback(GameDownloader gameHelper, Game game, View view) {
		this.gameHelper = gameHelper;
		this.game = game;
		this.view = view;
	}

	@Override
	public void onSuccess(DownFilePath downloadInfo) {

		// Status is compared as a string, so a null status falls through to the final else branch.
		if ("1".equals(downloadInfo.getStatus())) {

			// A null or empty md5 gives no way to check a local copy, so the choice popup opens
			// directly.
			if (downloadInfo.getFilemd5() == null
					|| downloadInfo.getFilemd5().equals("")) {

				// The popup is opened only if none is showing, so repeated results do not stack
				// popups.
				if (gameHelper.choicePopup == null
						|| !gameHelper.choicePopup.isShowing()) {

					GameDownloader.openDownloadChoice(gameHelper, game, view, downloadInfo);
				}

			} else {

				// For emulator "nes" and game id 123 the path ends in "Roms/NES/123/123.zip" under
				// the work path; the short name is upper-cased with the default locale.
				String filePath = DldConfigStore.getWorkPath(gameHelper.context)
						+ File.separator + "Roms" + File.separator
						+ game.getEmulatorshortname().toUpperCase()
						+ File.separator + game.getGameid() + File.separator
						+ game.getGameid() + ".zip";
				final File file = new File(filePath);
				if (file.exists()) {
					ToastUtils.showResWithDuration(gameHelper.context, R.string.toast_hasfile_check, 0);

					// The "" passed to execute is ignored by the task, which reads only its
					// constructor fields.
					new FileMd5CheckTask(this, file, downloadInfo,
							game, filePath, view).execute("");
				} else {

					if (gameHelper.choicePopup == null
							|| !gameHelper.choicePopup.isShowing()) {

						GameDownloader.openDownloadChoice(gameHelper, game, view,
								downloadInfo);
					}
				}
			}
		} else if ("-1".equals(downloadInfo.getStatus())) {

			view.setEnabled(true);
			ToastUtils.showResWithDuration(gameHelper.context, R.string.dialog_title_lack_of_integration, 0);

		} else if ("-2".equals(downloadInfo.getStatus())) {

			view.setEnabled(true);
			ToastUtils.showResWithDuration(gameHelper.context, R.string.download_gameurl_notuseful, 0);
		} else if ("-9".equals(downloadInfo.getStatus())) {

			view.setEnabled(true);
			ToastUtils.showResWithDuration(gameHelper.context, R.string.more_account_verify_fail, 0);

		} else if ("-8".equals(downloadInfo.getStatus())) {

			view.setEnabled(true);
		} else {

			view.setEnabled(true);

			// A status that matched none of the known codes shows the server's msg with an OK
			// button that only closes the dialog.
			if (!StringUtil.isEmpty(downloadInfo.getStatus())) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(gameHelper.context);
				builder.setMessage(downloadInfo.getMsg());
				builder.setNegativeButton(gameHelper.context.getResources().getString(R.string.ok),
						null);
				builder.show();
			}
		}
	}

	@Override
	public void onError(Exception error) {
		// NoConnectionError gets its own toast. Every other failure, parse errors included, shows
		// the generic network message. Either way the view can be pressed again.
		view.setEnabled(true);
		if (error instanceof NoConnectionError) {
			ToastUtils.showRes(gameHelper.context, R.string.no_network);
		} else {
			ToastUtils.showRes(gameHelper.context, R.string.net_error);
		}
	}

}
