package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of appstore/get_game_tips (Gson). No code reads its fields yet.
 */
public class HandlePrompt implements Serializable {
}
