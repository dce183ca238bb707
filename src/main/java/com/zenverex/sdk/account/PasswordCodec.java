package com.zenverex.sdk.account;

import com.zenverex.sdk.util.FileUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Hashes a password for the account server: MD5 of its UTF-8 bytes, as 32 lowercase hex digits.
 */
public class PasswordCodec {

	public static String md5(String plain) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
		return FileUtils.toHexString(digest).toLowerCase(Locale.ROOT);
	}
}
