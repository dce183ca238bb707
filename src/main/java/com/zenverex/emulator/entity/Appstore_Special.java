package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/special (Gson). No code reads its fields yet.
 */
public class Appstore_Special implements Serializable {
}
