package com.zenverex.emulator.ui.activity;

import com.google.gson.Gson;
import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.emulator.entity.StateAllInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's states as the store's archive checks take them (the "collection" parameter): a JSON
 * list of ArchiveCheck, one per state, named by its file.
 */
public class StateListFormatter {

	public static String format(ArrayList<StateAllInfo> states, String uid) {
		ArrayList<ArchiveCheck> list = new ArrayList<ArchiveCheck>();
		for (StateAllInfo state : states) {
			ArchiveCheck check = new ArchiveCheck();
			check.setUid(uid);
			check.setGameid(state.getMyGame().getGameid());
			check.setGamename(state.getMyGame().getGamename());
			check.setArchive_name(new File(state.getStatePath()).getName());
			check.setMd5(state.getMd5());
			list.add(check);
		}
		return new Gson().toJson(list);
	}
}
