package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getroominfo (Gson). No code reads its fields yet.
 */
public class RoomInfo implements Serializable {
}
