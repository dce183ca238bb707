package com.zenverex.emu.afba;

/** One driver of the arcade core: its name, board and category, as text and as group numbers. */
public class RomInfo {
	public String ID;
	public String name;
	public String sBoard;
	public String sCatogary;
	public int board;
	public int catogary;
}
