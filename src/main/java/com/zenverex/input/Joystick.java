package com.zenverex.input;

/** The stick-to-keys mapping under the name the N64 and WonderSwan screens use. */
public abstract class Joystick extends StickKeyMapper {

	protected Joystick(int up, int down, int left, int right) {
		super(up, down, left, right);
	}
}
