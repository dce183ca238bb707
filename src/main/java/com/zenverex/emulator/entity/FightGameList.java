package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of netgame/gamelist (Gson): the page of online battle games.
 */
public class FightGameList implements Serializable {
	private ArrayList<FightGame> gamelist;

	public ArrayList<FightGame> getGamelist() {
		return gamelist;
	}
}
