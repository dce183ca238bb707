package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getroomlist (Gson). No code reads its fields yet.
 */
public class RoomList implements Serializable {
}
