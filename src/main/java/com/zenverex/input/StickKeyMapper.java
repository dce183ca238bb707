package com.zenverex.input;

/**
 * Turns an analog stick into four direction keys: the circle is cut into eight 45-degree sectors
 * (so diagonals press two keys) with a small dead zone in the middle, as the IME's own stick
 * handling does. Keys are pressed and released only when the direction changes.
 */
public abstract class StickKeyMapper {

	private static final double TAN_22_5 = Math.tan(Math.toRadians(22.5));

	private final int up, down, left, right;
	/** Last direction on each axis: -1, 0 or 1. */
	private int xDir, yDir;

	protected StickKeyMapper(int up, int down, int left, int right) {
		this.up = up;
		this.down = down;
		this.left = left;
		this.right = right;
	}

	public abstract void press(int port, int code);

	public abstract void release(int port, int code);

	/**
	 * x and y are offsets from the centre (raw value - 128); a negative y is up.
	 */
	public void update(int port, int x, int y) {
		int newX = 0, newY = 0;
		if (x * x + y * y >= 20) {
			newX = y == 0 || Math.abs(x / (double) y) > TAN_22_5 ? Integer.signum(x) : 0;
			newY = x == 0 || Math.abs(y / (double) x) > TAN_22_5 ? Integer.signum(y) : 0;
		}
		if (newX != xDir) {
			if (xDir != 0) release(port, xDir < 0 ? left : right);
			if (newX != 0) press(port, newX < 0 ? left : right);
			xDir = newX;
		}
		if (newY != yDir) {
			if (yDir != 0) release(port, yDir < 0 ? up : down);
			if (newY != 0) press(port, newY < 0 ? up : down);
			yDir = newY;
		}
	}
}
