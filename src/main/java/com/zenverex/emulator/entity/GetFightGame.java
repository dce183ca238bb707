package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/getgamesetting (Gson). No code reads its fields yet.
 */
public class GetFightGame implements Serializable {
}
