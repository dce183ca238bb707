package com.zenverex.input;

/** The stick-to-keys mapping under the name the MAME screen use. */
public abstract class AnalogJoystick extends StickKeyMapper {

	protected AnalogJoystick(int up, int down, int left, int right) {
		super(up, down, left, right);
	}
}
