package com.zenverex.emu.afba;

/** The running game's settings: which of the six buttons a to f it uses (FbaEmu.getBtnCount). */
public class GameConfig {
	public static boolean akeyShow = true;
	public static boolean bkeyShow = true;
	public static boolean ckeyShow = true;
	public static boolean dkeyShow = true;
	public static boolean ekeyShow = true;
	public static boolean fkeyShow = true;
}
