/*
 * Groups three sets of third-party login fields, one per platform, each with the same four
 * strings: openid, openkey, secretkey and extinfo, all empty by default. The constructor creates
 * all three holders, so each getter returns a non-null object unless a setter has stored null.
 */
package com.zenverex.emulator.entity;

import java.io.Serializable;

public class Platform implements Serializable {

	private Sina sina;
	private Tencent tencent;
	private Qzone qzone;
	
	/**
	 * Creating the holders here lets callers write to getSina(), getTencent() or getQzone() at
	 * once without a null check.
	 */
	public Platform() {
		sina = new Sina();
		tencent = new Tencent();
		qzone = new Qzone();
	}
	
	public Sina getSina() {
		return sina;
	}

	public void setSina(Sina sina) {
		this.sina = sina;
	}

	public Tencent getTencent() {
		return tencent;
	}

	public void setTencent(Tencent tencent) {
		this.tencent = tencent;
	}

	public Qzone getQzone() {
		return qzone;
	}

	public void setQzone(Qzone qzone) {
		this.qzone = qzone;
	}

	/**
	 * Non-static inner class: every instance keeps a hidden reference to its enclosing Platform.
	 * Outside Platform it can only be built as platform.new Sina(), and serializing it also writes
	 * that Platform. Tencent and Qzone below work the same way.
	 */
	public class Sina implements Serializable {

		private String openid = "";
		private String openkey = "";
		private String secretkey = "";
		private String extinfo = "";

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getOpenkey() {
			return openkey;
		}

		public void setOpenkey(String openkey) {
			this.openkey = openkey;
		}

		public String getSecretkey() {
			return secretkey;
		}

		public void setSecretkey(String secretkey) {
			this.secretkey = secretkey;
		}

		public String getExtinfo() {
			return extinfo;
		}

		public void setExtinfo(String extinfo) {
			this.extinfo = extinfo;
		}
		
	}

	public class Tencent implements Serializable {

		private String openid = "";
		private String openkey = "";
		private String secretkey = "";
		private String extinfo = "";

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getOpenkey() {
			return openkey;
		}

		public void setOpenkey(String openkey) {
			this.openkey = openkey;
		}

		public String getSecretkey() {
			return secretkey;
		}

		public void setSecretkey(String secretkey) {
			this.secretkey = secretkey;
		}

		public String getExtinfo() {
			return extinfo;
		}

		public void setExtinfo(String extinfo) {
			this.extinfo = extinfo;
		}
		
	}

	public class Qzone implements Serializable {

		private String openid = "";
		private String openkey = "";
		private String secretkey = "";
		private String extinfo = "";

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getOpenkey() {
			return openkey;
		}

		public void setOpenkey(String openkey) {
			this.openkey = openkey;
		}

		public String getSecretkey() {
			return secretkey;
		}

		public void setSecretkey(String secretkey) {
			this.secretkey = secretkey;
		}

		public String getExtinfo() {
			return extinfo;
		}

		public void setExtinfo(String extinfo) {
			this.extinfo = extinfo;
		}
		
	}
}
