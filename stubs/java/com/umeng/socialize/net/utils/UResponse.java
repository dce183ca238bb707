/*
 * Stand-in for the social SDK's response class; only its outcome enum is used.
 */
package com.umeng.socialize.net.utils;

public class UResponse {
	public enum STATUS {
		SUCCESS, FAIL
	}
}
