/*
 * Stand-in for the social SDK's error: a service status with a message.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	public SocializeException(int status, String msg) {
		super("status " + status + " " + msg);
	}
}
