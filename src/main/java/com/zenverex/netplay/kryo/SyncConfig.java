/*
 * Sync presets pairing a frame delay with a reckon length; each Delay preset has reckon_len 0 and
 * each Reckon preset has delay 0.
 */
package com.zenverex.netplay.kryo;

public enum SyncConfig
{
	Delay10 (10, 0),
	Delay20 (20, 0),
	Delay5 (5, 0),
	
	Reckon2 (0, 2),
	Reckon5 (0, 5)
	;
	
	public final int delay;
	public final int reckon_len;

	SyncConfig
		(
				int delay,
				int len
		)
	{
		this.delay = delay;
		this.reckon_len = len;
	}
}
