package com.zenverex.sdk.appstore;

import android.view.View;

import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.account.AccountPrefs;

import java.util.ArrayList;

public interface AppStoreService {
    void setToken(String token);
    void setAccount(String account);
    void setPath(String path);
    void setTitle(String tag);
    void addName(String name);
    void addEntry(String name, Long id);
    void addEntryRange(String name,Long idStart, Long idEnd);
    void removeName(String name);
    void refresh();
    void clearCache();
    void removeGame(Game game);
    int getCount();
    int getTotal();
    ArrayList<MyGame> getMyGames();
    int getGameState(Game item);
    int setItemState(int position);
    int getItemState(int position);
    void saveGame(MyGame item);
    String getGameLabel(AccountPrefs accountPrefs, Game game, View view);
}
