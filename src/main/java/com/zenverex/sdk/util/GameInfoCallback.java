/*
 * Finishes a game launch after a game-info request. On success it copies the is_ol and is_pk
 * values from the reply into the MyGame record. On either outcome it saves the record through the
 * host's gameDao and then launches the game.
 */
package com.zenverex.sdk.util;

import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.ResultCallback;

/** 获取游戏信息后更新游戏记录并启动游戏的callback. */
class GameInfoCallback
        implements ResultCallback<Appstore_GameInfo, Exception> {
    final EmulatorLauncher host;

    private final MyGame game;

    GameInfoCallback(final EmulatorLauncher h,
                     final MyGame g) {
        host = h;
        game = g;
    }

    @Override
    public void onSuccess(Appstore_GameInfo result) {
        game.setIs_ol(Integer.valueOf(result.getGameinfo().getIs_ol()));
        game.setIs_pk(Integer.valueOf(result.getGameinfo().getIs_pk()));

        host.gameDao.update(game);
        host.launchGame(game.getGameid(),
                game.getEmulatorType(), game.getFilePath(),
                game.getFileName());
    }

    @Override
    public void onError(Exception exception) {
        // On error the record keeps its earlier is_ol and is_pk values but is still saved and
        // launched.
        host.gameDao.update(game);
        host.launchGame(game.getGameid(),
                game.getEmulatorType(), game.getFilePath(),
                game.getFileName());
    }
}
