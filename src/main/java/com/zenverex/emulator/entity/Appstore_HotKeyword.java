package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of the hot-keyword request (Gson). No code reads its fields yet.
 */
public class Appstore_HotKeyword implements Serializable {
}
