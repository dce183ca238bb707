/*
 * Opens GameInfoActivity from the adapter's context for one game, passing the game's id under
 * "gameId" and its name under "gameName".
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.content.Intent;
import android.view.View;

import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.ui.activity.GameInfoActivity;

class OpenGameInfoListener implements View.OnClickListener {
    final GameListAdapter adapter;
    private final MyGame game;

    OpenGameInfoListener(GameListAdapter adapter, MyGame game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GameInfoActivity.class);
        // These extra keys have to match the keys GameInfoActivity reads.
        intent.putExtra("gameId", game.getGameid());
        intent.putExtra("gameName", game.getGamename());
        adapter.context.startActivity(intent);
    }
}
