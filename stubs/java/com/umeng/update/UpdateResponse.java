/*
 * Stand-in for the update SDK's (com.umeng.update) answer: the offered version and its notes.
 */
package com.umeng.update;

public class UpdateResponse {

	public final String version;
	public final String updateLog;

	UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
