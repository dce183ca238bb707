package com.zenverex.input;

/** The stick-to-keys mapping under the name the syvefen screens use. */
public abstract class KeyStick extends StickKeyMapper {

	protected KeyStick(int up, int down, int left, int right) {
		super(up, down, left, right);
	}
}
