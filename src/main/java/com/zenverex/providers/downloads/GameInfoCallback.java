/*
 * Handles the result of the game-info request started when a public-API download completes. On
 * success it copies two flags into the prepared MyGame, and on either outcome it inserts the game
 * through MyGameDao and deletes the download's row by its id, so the entry moves from the
 * downloads list to the game store.
 */
package com.zenverex.providers.downloads;

import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.ResultCallback;

class GameInfoCallback implements ResultCallback<Appstore_GameInfo, Exception>{

	private final MyGame game;
	final DownloadInfo downloadInfo;

	GameInfoCallback(DownloadInfo downloadInfo , MyGame game){
		this.downloadInfo=downloadInfo;
		this.game=game;
	}

	@Override
	public void onSuccess(Appstore_GameInfo object) {

		// Both values are parsed as integers; if one isn't numeric, Integer.valueOf throws and
		// neither the insert nor the delete runs.
		game.setIs_ol(Integer.valueOf(object.getGameinfo().getIs_ol()));
		game.setIs_pk(Integer.valueOf(object.getGameinfo().getIs_pk()));

		MyGameDao dao=new MyGameDao(downloadInfo.context);
		dao.insert(game);

		downloadInfo.context.getContentResolver().delete(DownloadsContract.CONTENT_URI,
				"_id = ?",
				new String[] { String.valueOf(downloadInfo.downloadId) });
	}

	@Override
	public void onError(Exception e) {

		MyGameDao dao=new MyGameDao(downloadInfo.context);
		dao.insert(game);

		downloadInfo.context.getContentResolver().delete(DownloadsContract.CONTENT_URI,
				"_id = ?",
				new String[] { String.valueOf(downloadInfo.downloadId) });
	}

}
