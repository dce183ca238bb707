package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * One entry of FightGame.op (Gson). No code reads its fields yet.
 */
public class OP implements Serializable {
}
