package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/listreply (Gson). No code reads its fields yet.
 */
public class Comment_Listreply implements Serializable {
}
