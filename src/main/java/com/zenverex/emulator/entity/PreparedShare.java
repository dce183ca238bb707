package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/share_psp_setting (Gson). No code reads its fields yet.
 */
public class PreparedShare implements Serializable {
}
