package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/archive_restore_before_check (Gson). No code reads its fields yet.
 */
public class RestoreCheck implements Serializable {
}
