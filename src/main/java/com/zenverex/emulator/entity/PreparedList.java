package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/search_psp_setting (Gson). No code reads its fields yet.
 */
public class PreparedList implements Serializable {
}
