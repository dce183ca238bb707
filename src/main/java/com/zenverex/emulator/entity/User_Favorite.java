package com.zenverex.emulator.entity;

import java.io.Serializable;

/**
 * Reply of user/favoritecheck and user/favoriteupdate (Gson). No code reads its fields yet.
 */
public class User_Favorite implements Serializable {
}
