package com.zenverex.emulator.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply to a download-path request (Gson). status "1" means the file may be downloaded; other
 * statuses come with msg.
 */
public class DownFilePath implements Serializable {
	private String status;
	private String msg;
	private String filemd5;
	private String fileurl;
	private String filename;
	private String filesize;
	private String filelist;
	private Cloudurl cloudurl;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getFilemd5() {
		return filemd5;
	}

	public String getFileurl() {
		return fileurl;
	}

	public String getFilename() {
		return filename;
	}

	public String getFilesize() {
		return filesize;
	}

	public String getFilelist() {
		return filelist;
	}

	public Cloudurl getCloudurl() {
		return cloudurl;
	}

	/**
	 * Share links of the same file on the cloud drives, per drive.
	 */
	public static class Cloudurl implements Serializable {
		private ArrayList<String> baidu;
		private ArrayList<String> weiyun;

		public ArrayList<String> getBaidu() {
			return baidu;
		}

		public ArrayList<String> getWeiyun() {
			return weiyun;
		}
	}
}
