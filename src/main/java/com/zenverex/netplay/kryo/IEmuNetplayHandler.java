/*
 * Emulator callbacks that netplay uses to exchange per-player input and save states and to show
 * messages.
 */
package com.zenverex.netplay.kryo;

import java.nio.ByteBuffer;

public interface IEmuNetplayHandler {
    ByteBuffer writeInputOf(byte player_id);
    void readInputAs(ByteBuffer buf, byte player_id);

    ByteBuffer writeSaveState();
    void receiveSaveState(ByteBuffer savestate);
	void loadSaveState();

    void toast(String message);
}
