package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getlogininfo (Gson). No code reads its fields yet.
 */
public class ServerInfo implements Serializable {
}
