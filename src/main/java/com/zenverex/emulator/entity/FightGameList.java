package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/gamelist (Gson). No code reads its fields yet.
 */
public class FightGameList implements Serializable {
}
