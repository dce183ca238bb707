package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of comment/submitcomment (Gson). No code reads its fields yet.
 */
public class Comment_SubmitComment implements Serializable {
}
