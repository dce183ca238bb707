package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/submitdigg (Gson). No code reads its fields yet.
 */
public class Digg implements Serializable {
}
