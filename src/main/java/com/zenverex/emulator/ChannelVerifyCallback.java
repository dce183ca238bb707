/*
 * Reads the channel-verification JSON, sets entry.channelVerified when
 * versions[channelId][channelSuffix] equals 1, and saves both the per-channel flag and the global
 * "channelverify" flag to entry.prefs.
 */
package com.zenverex.emulator;

import com.zenverex.sdk.util.StringUtil;
import com.zenverex.sdk.appstore.ResultCallback;
import com.zenverex.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelVerifyCallback implements ResultCallback<String, Exception> {

	final Entry entry;

	ChannelVerifyCallback(Entry entry) {
		this.entry = entry;
	}

	@Override
	public void onSuccess(String result) {

		Logger.error("版本渠道号验证json", "--------->"+result);

		int version = 0;

		try {
			JSONObject json = new JSONObject(result);

			if (json != null) {
				// getJSONObject and getInt throw JSONException on a missing key, which lands in
				// the catch and clears the flag.
				JSONObject versions = json.getJSONObject("versions");
				
				// An empty channelId skips the lookup, so version stays 0 and the channel counts
				// as unverified.
				if (!StringUtil.isEmpty(entry.channelId)) {
					JSONObject channel = versions.getJSONObject(entry.channelId);
					if (channel != null) {
						version = channel.getInt(Entry.channelSuffix);
					}
				}
			}
			
			entry.channelVerified = version == 1;
			
		} catch (JSONException e) {
			entry.channelVerified = false;
			e.printStackTrace();
		} finally {
			//保存该渠道的状态
			entry.prefs.edit().putBoolean(entry.channelId + Entry.channelSuffix, entry.channelVerified).commit();
			//保存全局最终状态
			entry.prefs.edit().putBoolean("channelverify", entry.channelVerified || entry.channelVerifyPending).commit();
		}
	}

	@Override
	public void onError(Exception e) {
		
		// A failed request ends the pending state but keeps the previous channelVerified value, so
		// the stored global flag equals that old result.
		entry.channelVerifyPending = false;
		
		// 版本渠道状态按照旧的为准
		// 保存该渠道的状态
		entry.prefs.edit().putBoolean(entry.channelId + Entry.channelSuffix, entry.channelVerified).commit();
		// 保存全局最终状态
		entry.prefs.edit().putBoolean("channelverify", entry.channelVerified || entry.channelVerifyPending).commit();
	}

}
