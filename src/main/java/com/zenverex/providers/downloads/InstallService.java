package com.zenverex.providers.downloads;

import android.app.IntentService;
import android.content.Intent;

import com.zenverex.emulator.exception.InsufficientSpaceException;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.AppStoreService;
import com.zenverex.sdk.util.FileUtils;
import com.zenverex.sdk.util.Logger;

import java.io.IOException;

/**
 * Unpacks a downloaded game zip (extras targetPath, sourcePath, gameId, gameName, fileSize,
 * onZipSize) on its worker thread. Progress goes to the row as "installing", the end adds the game
 * to my games, and a failure leaves the row "installable" so it can be tried again.
 */
public class InstallService extends IntentService {

	public InstallService() {
		super("InstallService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final AppStoreService appStore = AppStoreManager.getInstance(this).getDelegate();
		final String gameId = intent.getStringExtra("gameId");
		final Long fileSize = (Long) intent.getSerializableExtra("fileSize");
		try {
			new FileUtils().extractZip(intent.getStringExtra("targetPath"), intent.getStringExtra("sourcePath"), gameId,
					(Long) intent.getSerializableExtra("onZipSize"), new FileUtils.ProgressListener() {
						@Override
						public void onProgress(Long total, Long progress, String id) {
							appStore.updateInstallProgress(id, total, progress);
						}

						@Override
						public void onFinish(Long total, String id) {
							appStore.finishInstall(id, fileSize);
						}
					});
		} catch (InsufficientSpaceException e) {
			Logger.infoWithError("FileUtils", "no room to unpack " + gameId, e);
			appStore.setInstallable(gameId);
		} catch (IOException | IllegalArgumentException e) {
			// IllegalArgumentException: an entry name that is not valid in the charset it is read in
			Logger.infoWithError("FileUtils", "unpack of " + gameId + " failed", e);
			appStore.setInstallable(gameId);
		}
	}
}
