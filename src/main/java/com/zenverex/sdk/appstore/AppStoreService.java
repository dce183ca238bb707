/*
 * Contract for managing game downloads, installs and launches. State-changing calls are keyed by
 * gameId, and the query methods report counts, the user's games and each game's state.
 */
package com.zenverex.sdk.appstore;

import android.view.View;

import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.sdk.account.AccountPrefs;

import java.util.ArrayList;

public interface AppStoreService {
    void startInstall(String gameId);
    void setInstallable(String gameId);
    void resumeDownload(String gameId);
    void setInstalling(String gameId);
    void restartDownload(String gameId);
    void finishInstall(String gameId, Long fileSize);
    void updateInstallProgress(String gameId,Long totalBytes, Long currentBytes);
    void pauseDownload(String gameId);
    void pauseAllDownloads();
    void resetInstalling();
    void startGame(Game game);
    int getDownloadCount();
    int getDownloadingCount();
    ArrayList<MyGame> getMyGames();
    int getGameState(Game game);
    /**
     * getStateText and getStateImage turn a state value from getGameState into int values used for
     * the label and the image.
     */
    int getStateText(int state);
    int getStateImage(int state);
    void launchGame(MyGame game);
    String downloadGame(AccountPrefs accountPrefs, Game game, View view);
}
