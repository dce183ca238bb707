package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of user/favoritelist (Gson). No code reads its fields yet.
 */
public class User_FavoriteList implements Serializable {
}
