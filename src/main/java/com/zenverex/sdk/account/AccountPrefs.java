package com.zenverex.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenverex.sdk.util.StringUtil;

/**
 * The store account of this device, kept in the prefs file "Config_Account". Each setter saves at
 * once.
 */
public class AccountPrefs {

	private final SharedPreferences prefs;

	public AccountPrefs(Context context) {
		prefs = context.getSharedPreferences("Config_Account", Context.MODE_PRIVATE);
	}

	/**
	 * Logged in once a uid and a ticket are stored.
	 */
	public boolean isLoggedIn() {
		return getUid() > 0 && !StringUtil.isEmpty(getTicket());
	}

	public long getUid() {
		return prefs.getLong("uid", 0);
	}

	public void setUid(long uid) {
		prefs.edit().putLong("uid", uid).commit();
	}

	public String getTicket() {
		return prefs.getString("ticket", "");
	}

	public void setTicket(String ticket) {
		prefs.edit().putString("ticket", ticket).commit();
	}

	public void setName(String name) {
		prefs.edit().putString("name", name).commit();
	}

	/**
	 * Marks whether the password still has to be changed (true after a silent registration).
	 */
	public void setModifyPasswordFlag(boolean flag) {
		prefs.edit().putBoolean("modifyPassword", flag).commit();
	}

	/**
	 * Marks whether the nickname still has to be changed (true after a silent registration).
	 */
	public void setModifyNicknameFlag(boolean flag) {
		prefs.edit().putBoolean("modifyNickname", flag).commit();
	}
}
