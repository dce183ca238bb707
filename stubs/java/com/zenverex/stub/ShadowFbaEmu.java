package com.zenverex.stub;

import com.zenverex.emu.fba.FbaEmu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for FbaEmu's native side, the FBA arcade core ("libmain"), as a Robolectric shadow
 * (robolectric.properties lists it): FbaEmu loads no library here. The core knows a few drivers;
 * its machine state is the key bits of the four players, which save and load states hold.
 */
@Implements(value = FbaEmu.class, isInAndroidSdk = false)
public class ShadowFbaEmu {

	/** Driver name, board, category (index of FbaEmu's game type bit), players, buttons. */
	static final String[][] DRIVERS = {
		{"fightdemo", "CPS2", "3", "2", "6"},
		{"rundemo", "Neo Geo MVS", "11", "2", "4"},
		{"puzzledemo", "PolyGameMaster", "12", "1", "2"},
	};

	public static final int[] keys = new int[4];

	@Implementation
	protected static void __staticInitializer__() {
		FbaEmu.CONTROL_TYPE_STATUS = 1;
		FbaEmu.CONTROL_CMD_RESUME = 1;
		FbaEmu.CONTROL_CMD_RESET = 2;
		FbaEmu.CONTROL_CMD_STOP = 3;
	}

	/** type 3: number of drivers; 4: players of the ROM; 5: buttons of the ROM (0 if unknown). */
	@Implementation
	protected static int getRomInfo(String filename, int type) {
		if (type == 3) {
			return DRIVERS.length;
		}
		for (String[] d : DRIVERS) {
			if (d[0].equals(filename)) {
				return type == 4 ? Integer.parseInt(d[3]) : type == 5 ? Integer.parseInt(d[4]) : 0;
			}
		}
		return 0;
	}

	/** As AppConfig calls it: type 0 name, 6 board, 10 category; then the driver index. */
	@Implementation
	protected static String getDrvInfo(int type, int index) {
		String[] d = DRIVERS[index];
		return type == 0 ? d[0] : type == 6 ? d[1] : type == 10 ? d[2] : "null";
	}

	@Implementation
	protected static int setKeyState(int player, int state) {
		keys[player] = state;
		return 0;
	}

	@Implementation
	protected static int saveState(String filename) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(filename))) {
			for (int k : keys) out.writeInt(k);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static int loadState(String filename) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(filename))) {
			int[] state = new int[keys.length];
			for (int i = 0; i < state.length; i++) state[i] = in.readInt();
			System.arraycopy(state, 0, keys, 0, keys.length);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
