/*
 * Gives the package a logging interface whose methods all have empty bodies, so every call,
 * including those with a Throwable, discards its tag, text and error.
 */
package com.zenverex.sdk.util;

public class Logger {
	public static void debug(String TAG,String content){
	}
	public static void debugWithError(String TAG,String content,Throwable e){
	}
	public static void verbose(String TAG,String content){
	}
	public static void verboseWithError(String TAG,String content,Throwable e){
	}
	public static void info(String TAG,String content){
	}
	public static void infoWithError(String TAG,String content,Throwable e){
	}
	public static void warn(String TAG,String content){
	}
	public static void error(String TAG,String content){
	}
}
