package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/download_psp_setting and appstore/test_psp_setting (Gson). No code reads its fields yet.
 */
public class Setting implements Serializable {
}
