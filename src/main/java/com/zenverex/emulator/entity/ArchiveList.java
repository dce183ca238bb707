package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/archive_share_search and appstore/archive_list (Gson). No code reads its fields yet.
 */
public class ArchiveList implements Serializable {
}
