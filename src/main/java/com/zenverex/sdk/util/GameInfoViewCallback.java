/*
 * Finishes a launch that started from a View after a game-info request. On success it copies the
 * is_ol and is_pk values from the reply into the MyGame record. Either way it saves the record
 * through the host's gameDao and then calls launchGameFromView with the stored view.
 */
package com.zenverex.sdk.util;

import android.view.View;

import com.zenverex.emulator.entity.Appstore_GameInfo;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.appstore.ResultCallback;

/** 获取游戏信息后更新对战标记并启动游戏的callback. */
class GameInfoViewCallback
        implements ResultCallback<Appstore_GameInfo, Exception> {
    final EmulatorLauncher host;

    private final MyGame game;

    private final View view;

    GameInfoViewCallback(final EmulatorLauncher h,
                         final MyGame g, final View v) {
        host = h;
        game = g;
        view = v;
    }

    @Override
    public void onSuccess(Appstore_GameInfo result) {
        game.setIs_ol(Integer.valueOf(result.getGameinfo().getIs_ol()));
        game.setIs_pk(Integer.valueOf(result.getGameinfo().getIs_pk()));

        host.gameDao.update(game);
        host.launchGameFromView(game.getGameid(),
                game.getEmulatorType(), game.getFilePath(),
                game.getFileName(), view);
    }

    @Override
    public void onError(Exception exception) {
        // On error the earlier is_ol and is_pk values are kept, and the update and launch still
        // happen in the same order.
        host.gameDao.update(game);
        host.launchGameFromView(game.getGameid(),
                game.getEmulatorType(), game.getFilePath(),
                game.getFileName(), view);
    }
}
