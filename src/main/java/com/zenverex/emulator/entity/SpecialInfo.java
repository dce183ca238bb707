package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/specialinfo (Gson). No code reads its fields yet.
 */
public class SpecialInfo implements Serializable {
}
