package paulscode.android.mupen64plusae;

/**
 * Stand-in for the mupen64plus core's native interface (native engine): the state last given for
 * each of the four controllers, buttons in the core's order and the analog stick.
 */
public class CoreInterfaceNative {
	public static final boolean[][] buttons = new boolean[4][16];
	public static final int[][] axes = new int[4][2];

	public static synchronized void setControllerState(int controller, boolean[] state, int axisX, int axisY) {
		System.arraycopy(state, 0, buttons[controller], 0, buttons[controller].length);
		axes[controller][0] = axisX;
		axes[controller][1] = axisY;
	}
}
