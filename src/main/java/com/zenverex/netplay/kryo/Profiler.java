/*
 * Measures wall-clock milliseconds between checkpoints; profile(name) logs name with "%t" replaced
 * by the gap, then restarts the clock.
 */
package com.zenverex.netplay.kryo;

public class Profiler
{
	long time;

	public void profile
		()
	{
		time = System.currentTimeMillis ();
	}

	public void profile
		(
			String name
		)
	{
		long now = System.currentTimeMillis ();
		Debug.log (name.replace ("%t", (now - time) + "ms"));
		time = now;
	}
}
