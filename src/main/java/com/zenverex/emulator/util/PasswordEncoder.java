package com.zenverex.emulator.util;

import com.zenverex.sdk.account.PasswordCodec;

/**
 * The password value sent to the account server: the same MD5 hash as PasswordCodec, without
 * checked exceptions.
 */
public class PasswordEncoder {

	public static String encode(String plain) {
		try {
			return PasswordCodec.md5(plain);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
