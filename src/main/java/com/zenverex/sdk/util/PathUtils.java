/*
 * Static helpers for storage folders, screen units and a reversible numeric encoding of text.
 */
package com.zenverex.sdk.util;

import android.content.Context;

import java.io.File;

public class PathUtils {
	/**
	 * Creates the root and one subfolder for each listed platform, plus MAME/roms, and leaves
	 * folders that already exist alone.
	 */
	public static void createStorageDirs(String storagePath){
		ensureDir(storagePath);
		ensureDir(storagePath+"/GBA");
		ensureDir(storagePath+"/GBC");
		ensureDir(storagePath+"/SFC");
		ensureDir(storagePath+"/FC");
		ensureDir(storagePath+"/MD");
		ensureDir(storagePath+"/MAME");
		ensureDir(storagePath+"/MAME/roms");
		ensureDir(storagePath+"/ARCADE");
		ensureDir(storagePath+"/N64");
		ensureDir(storagePath+"/WSC");
		ensureDir(storagePath+"/PSP");
		ensureDir(storagePath+"/ANDROID");
		ensureDir(storagePath+"/DC");
		ensureDir(storagePath+"/ONS");
	}
	public static int dpToPx(Context context ,float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5, which is 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	public static void ensureDir(String path){
		File dir=new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
	}
	public static String encodeChars(String chars) {
		if(chars==null||chars.length()==0){
			return "";
		}
		int[] ints = new int[chars.length()];
		String res = "";

		for (int i = 0; i < chars.length(); i++) {
			// Each char becomes its code times 3 plus 3, and the values are joined by commas: "AB"
			// gives "198,201".
			ints[i] = ((int) chars.charAt(i) * 3 + 3);
			res = res + (res.equals("") ? "" : ",") + ints[i];
		}

		return res;
	}
	public static String decodeChars(String psw) {
		String res = "";
		// Only text made of digits and commas that holds at least one comma is decoded, with (198
		// - 3) / 3 = 65 giving 'A'. Anything else, including a single number such as "198", is
		// returned unchanged.
		if ((psw != null) && (psw.matches("[,0-9]+")) && (psw.contains(","))) {
			String[] ints = psw.split(",");

			for (int i = 0; i < ints.length; i++) {
				res = res + (char) (((Integer.valueOf(ints[i]).intValue() - 3) / 3));
			}
		} else {
			res = psw;
		}
		return res;
	}
}
