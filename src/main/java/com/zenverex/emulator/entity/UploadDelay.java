package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of netgame/uploaddelay (Gson). No code reads its fields yet.
 */
public class UploadDelay implements Serializable {
}
