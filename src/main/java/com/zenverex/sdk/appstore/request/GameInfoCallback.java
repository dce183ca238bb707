package com.zenverex.sdk.appstore.request;

import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.providers.downloads.DownloadsContract;
import com.zenverex.sdk.appstore.ResultCallback;

/**
 * After a game-info lookup, copies is_ol and is_pk onto the game, then adds it to my games and
 * deletes its download rows.
 */
class GameInfoCallback implements ResultCallback<Appstore_GameInfo, Exception> {

	final GameDownloader owner;
	private final MyGame game;
	private final String gameId;  

	GameInfoCallback(GameDownloader owner, final MyGame game, final String gameId) {
		this.owner = owner;
		this.game = game;
		this.gameId = gameId;
	}

	@Override
	public void onSuccess(Appstore_GameInfo gameInfo) {
		// Integer.valueOf throws on a non-numeric value, which skips the insert below.
		game.setIs_ol(Integer.valueOf(gameInfo.getGameinfo().getIs_ol()));
		game.setIs_pk(Integer.valueOf(gameInfo.getGameinfo().getIs_pk()));
		owner.db.insert(game);
        owner.context.getContentResolver().delete(DownloadsContract.CONTENT_URI, "gameid = ?", new String[]{gameId});
	}

	@Override
	public void onError(Exception exception) {
		// On failure the game is still added and its download rows deleted, so cleanup does not
		// depend on the lookup.
		owner.db.insert(game);
        owner.context.getContentResolver().delete(DownloadsContract.CONTENT_URI, "gameid = ?", new String[]{gameId});
	}

}
