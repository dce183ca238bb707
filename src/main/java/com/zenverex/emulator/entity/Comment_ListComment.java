package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/listcomment (Gson). No code reads its fields yet.
 */
public class Comment_ListComment implements Serializable {
}
