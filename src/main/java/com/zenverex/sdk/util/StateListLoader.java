/*
 * Builds display records for save states on a worker thread and delivers them through a Handler
 * bound to the Looper of the thread that created the loader. loadAllStates and loadGameStates each
 * store the callback and start a thread. The thread writes states and then messages the handler,
 * which hands states to the callback. Each call replaces the callback, so overlapping loads share
 * both fields.
 */
package com.zenverex.sdk.util;

import android.content.Context;
import android.os.Handler;

import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.entity.StateInfo;
import com.zenverex.sdk.appstore.node.DldItem;

import java.io.File;
import java.util.ArrayList;

public class StateListLoader {

    /**
     * Written by the worker thread and read by StateListHandler. It starts empty, so a failed
     * first load delivers an empty list.
     */
    ArrayList<StateAllInfo> states = new ArrayList<StateAllInfo>();
    public Handler handler = new StateListHandler(this);
    LoadCallback listener;
    private MyGameDao gameDb;
    Context context;

    public interface LoadCallback {
        public String onStatesLoaded(ArrayList<StateAllInfo> states);
    }

    public StateListLoader(Context context) {
        this.context = context;
        gameDb = new MyGameDao(context);
    }

    public void loadAllStates(LoadCallback listener) {
        this.listener = listener;
        new StateListThread(this).start();
    }

    public void loadGameStates(MyGame game, LoadCallback listener) {
        this.listener = listener;
        new GameStateThread(this,game).start();
    }

    /**
     * Returns an empty list for null or empty input. For each state with a game path, it looks the
     * game up in the database and falls back to a MyGame named after the file. Without a game
     * path, it names the game after the state file.
     */
    public ArrayList<StateAllInfo> buildStateInfos(
            ArrayList<StateInfo> stateInfos) {
        ArrayList<StateAllInfo> list = new ArrayList<StateAllInfo>();
        if(stateInfos==null||stateInfos.size()==0){
            return list;
        }
        for (StateInfo s : stateInfos) {
            MyGame myGame = null;
            String gamePath = s.getGamePath();
            if(gamePath!=null&&!"".equals(gamePath)){
                int lastSeparator = gamePath.lastIndexOf(File.separator);
                // For example, "/sdcard/ZenveRex/Roms/GBA/game.gba" gives filePath
                // "/sdcard/ZenveRex/Roms/GBA", filePathZenveRex "ZenveRex/Roms/GBA" and fileName
                // "game.gba". If "ZenveRex" is absent, -1 is raised to 0 and the whole directory
                // is kept. A path with no separator makes substring throw, and the calling thread
                // catches that.
                int lastIndexOfGameDirectory = Math.max(gamePath.substring(0, lastSeparator).lastIndexOf("ZenveRex"), 0);
                String filePath = gamePath.substring(0,
                        lastSeparator);
                String filePathZenveRex = filePath
                        .substring(lastIndexOfGameDirectory,
                                filePath.length());
                String fileName = gamePath
                        .substring(lastSeparator + 1,
                                gamePath.length());

                Logger.info("alexk", filePath + "-----" + fileName);
                Logger.info("alexk", "filePathZenveRex"
                        + filePathZenveRex + "-----" + fileName);

                Logger.info("alexk", s.getPngPath());
                Logger.info("alexk", s.getStatePath());
                Logger.info("alexk", s.getDate());

                // Arcade games are matched by directory and file name, other types by directory
                // alone.
                if (filePath.contains(DldItem.EmulatorType.ARCADE
                        .toString())) {
                    myGame = gameDb.findByPathAndName(filePathZenveRex,
                            fileName);

                } else {
                    myGame = gameDb.findByPath(filePathZenveRex);
                }
                if (myGame == null) {
                    myGame = new MyGame();
                    myGame.setGamename(fileName);
                    int gameIdEndIndex = fileName.lastIndexOf(".");
                    // The id drops the last extension, so "game.gba" becomes "game"; a name
                    // without a dot is used whole.
                    String gameId = gameIdEndIndex < 0 ? fileName : fileName.substring(0, gameIdEndIndex);
                    Logger.info("alexk", "gameId"+gameId);
                    myGame.setGameid(gameId);
                }
                Logger.info("alexk", myGame.getGamename());
            }else{
                myGame = new MyGame();
                int lastSeparator = s.getStatePath().lastIndexOf(File.separator);
                String name = s.getStatePath().substring(lastSeparator + 1,
                        s.getStatePath().length());
                myGame.setGamename(name);
            }

            StateAllInfo stateAllInfo = new StateAllInfo();
            stateAllInfo.setMyGame(myGame);
            stateAllInfo.setStateFileSize(FileUtils.getFileSize(s
                    .getStatePath()));
            stateAllInfo.setMd5(FileUtils.getMd5(s.getStatePath()));
            stateAllInfo.setStateName(myGame.getGamename());
            stateAllInfo.setDate(s.getDate());
            stateAllInfo.setGamePath(gamePath);
            stateAllInfo.setPngPath(s.getPngPath());
            stateAllInfo.setStatePath(s.getStatePath());

            list.add(stateAllInfo);
        }

        return list;
    }
}
