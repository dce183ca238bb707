package com.zenverex.emu.utils;

import android.content.Context;

import com.zenverex.entity.StateInfo;
import com.zenverex.sdk.util.DldConfigStore;
import com.zenverex.sdk.util.FileUtil;
import com.zenverex.sdk.util.StateDownloader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The save states on the device, found in the folders where each emulator keeps them (the folders
 * StateDownloader restores into), with their thumbnails named as StateDownloader names them; and
 * the hand-over of an outside state to the PS and NDS emulators.
 * Folders: ARCADE happyfba/.states, PSP PSP/PPSSPP_STATE, PS epsxe/sstates, NDS
 * DraSticCN/savestates (under external storage, states only), N64 Roms/N64/<gameid>/tvSave (states
 * only), and GBA/GBC/FC/SFC/MD Roms/<type>/<gameid> beside the ROM, where a file is a state when
 * its thumbnail lies beside it.
 */
public class EmuStates {

	private static final List<String> stateFolderTypes = Arrays.asList("ARCADE", "PSP", "PS", "NDS");
	private static final List<String> gameFolderTypes = Arrays.asList("GBA", "GBC", "FC", "SFC", "MD");

	public static ArrayList<StateInfo> getAllState(Context context) {
		ArrayList<StateInfo> states = new ArrayList<StateInfo>();
		for (String type : stateFolderTypes) {
			scan(context, states, type, stateFolder(context, type), null, "");
		}
		for (String type : gameFolderTypes) {
			for (File gameDir : listFiles(new File(romsPath(context, type)))) {
				String dir = romsPath(context, type) + File.separator + gameDir.getName();
				scan(context, states, type, gameDir, dir, "");
			}
		}
		for (File gameDir : listFiles(new File(romsPath(context, "N64")))) {
			String dir = romsPath(context, "N64") + File.separator + gameDir.getName();
			scan(context, states, "N64", new File(gameDir, "tvSave"), dir, "");
		}
		return states;
	}

	/** The states of the game whose ROM is romPath. */
	public static ArrayList<StateInfo> getGameState(Context context, String emuType, String romPath) {
		ArrayList<StateInfo> states = new ArrayList<StateInfo>();
		File rom = new File(romPath);
		String romDir = romPath.substring(0, Math.max(romPath.lastIndexOf(File.separator), 0));
		String type = emuType == null ? "" : emuType.toUpperCase();
		if ("ARCADE".equals(type)) {
			scan(context, states, type, stateFolder(context, type), null, baseName(rom.getName()) + ".");
		} else if (stateFolderTypes.contains(type)) {
			scan(context, states, type, stateFolder(context, type), null, baseName(rom.getName()));
		} else if ("N64".equals(type)) {
			scan(context, states, type, new File(romDir, "tvSave"), romDir, "");
		} else if (gameFolderTypes.contains(type)) {
			scan(context, states, type, new File(romDir), romDir, "");
		}
		return states;
	}

	/** 外部存档，全部使用5号: the state goes to ePSXe's folder as slot 5 of this ROM. */
	public static void copyPSstate(Context context, String romPath, String statePath) {
		copy(statePath, new File(stateFolder(context, "PS"), baseName(new File(romPath).getName()) + ".005"));
	}

	/** The state goes to the NDS emulator's folder under the ROM's name. */
	public static void copyNDSstate(Context context, String romPath, String statePath) {
		String name = new File(statePath).getName();
		String suffix = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
		copy(statePath, new File(stateFolder(context, "NDS"), baseName(new File(romPath).getName()) + suffix));
	}

	/** The folder StateDownloader restores a state of this type into (ARCADE, PSP, PS, NDS: no game in the path). */
	private static File stateFolder(Context context, String type) {
		return new File(StateDownloader.stateDirectoryFor(context, type, null));
	}

	/** The stored form of a ROM folder, as a finished download records it: <work path>/Roms/<type>, no "//". */
	private static String romsPath(Context context, String type) {
		return new File(DldConfigStore.getWorkPath(context), "Roms" + File.separator + type).getPath();
	}

	/** romDir: the game's folder as stored (null when the states do not tell their game); prefix: names kept. */
	private static void scan(Context context, List<StateInfo> states, String type, File dir, String romDir, String prefix) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Only an arcade state names its game; the others' game is the ROM in romDir.
		String game = "ARCADE".equals(type) ? null : gamePath(context, type, romDir, null);
		for (File f : listFiles(dir)) {
			String thumb = f.getName().startsWith(prefix) ? stateThumbnail(type, f) : null;
			if (thumb != null) {
				states.add(new StateInfo(game == null ? gamePath(context, type, romDir, f) : game, new File(dir, thumb).getPath(),
						f.getPath(), format.format(new Date(f.lastModified()))));
			}
		}
	}

	/** The thumbnail's name when f is a state of this type, else null. */
	private static String stateThumbnail(String type, File f) {
		String thumb = thumbnail(type, f.getName());
		if (!f.isFile() || isImage(f.getName()) || thumb == null) {
			return null;
		}
		return !gameFolderTypes.contains(type) || new File(f.getParentFile(), thumb).exists() ? thumb : null;
	}

	private static String gamePath(Context context, String type, String romDir, File state) {
		if ("ARCADE".equals(type)) {
			String name = state.getName();
			String rom = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
			return romsPath(context, type) + File.separator + rom + ".zip";
		}
		for (File f : listFiles(romDir == null ? null : new File(romDir))) {
			if (f.isFile() && !isImage(f.getName()) && !(gameFolderTypes.contains(type) && stateThumbnail(type, f) != null)) {
				return romDir + File.separator + f.getName();
			}
		}
		return "";
	}

	/** The thumbnail's file name, by StateDownloader's rules; null where the type has none. */
	static String thumbnail(String type, String name) {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		if ("ARCADE".equals(type) || "PS".equals(type)) {
			return name + ".png";
		} else if ("N64".equals(type) || "PSP".equals(type) || "NDS".equals(type)) {
			return base + ".png";
		} else if (dot <= 0) {
			return null;
		} else if ("SFC".equals(type) || "GBC".equals(type) || "MD".equals(type)) {
			int slot = base.lastIndexOf('.');
			return slot > 0 ? base.substring(0, slot + 1) + "0" + base.substring(slot + 1) + ".png" : null;
		} else if ("GBA".equals(type)) {
			return base.substring(0, base.length() - 1) + ".00" + base.charAt(base.length() - 1) + ".png";
		} else if ("FC".equals(type)) {
			return base + name.substring(dot).replace("fc", "00") + ".png";
		}
		return null;
	}

	private static boolean isImage(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".png") || lower.endsWith(".jpg");
	}

	private static String baseName(String name) {
		return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	private static File[] listFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static void copy(String from, File to) {
		to.getParentFile().mkdirs();
		try {
			FileUtil.copyFile(new File(from), to);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
