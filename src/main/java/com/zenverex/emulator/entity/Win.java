package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * The win part of a FightGame (Gson). No code reads its fields yet.
 */
public class Win implements Serializable {
}
