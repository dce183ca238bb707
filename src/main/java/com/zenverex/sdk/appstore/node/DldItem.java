/*
 * Download task record on top of Node, holding a game's package and file names, storage paths,
 * byte counts, version codes and download state. As a Parcelable it sends nodeId first via Node,
 * then its fields in the order writeToParcel fixes, with the two enum fields sent by name and
 * rebuilt with valueOf. Setters let callers such as DldConfigStore.parseGame fill an item field by
 * field. state and progress have no setter here and change only by reading a parcel.
 */
package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

public class DldItem extends Node {

	public final static Parcelable.Creator<DldItem> CREATOR = new DldItemCreator();
	
	public static enum DownloadState {
		QUEUING, DOWNLOADING, PAUSED, ERROR, COMPLETE, DELETE;
	}
	
	public static enum PackageType {
		UNKNOW, APK, INCREMENT_APK, ZIP, INCREMENT_ZIP;
	}
	
	public static enum EmulatorType {
		ANDROID, GBA, GBC, MAME, SFC, FC, MD, PS, ARCADE, NDS, N64, WSC, PSP, DC, ONS;
	}
	
	private String packageName;
	
	private String gameName;

	/**
	 * Kept as a String holding an EmulatorType name, so setEmulatorType accepts any text without
	 * checking it against the enum.
	 */
	private String emulatorType = EmulatorType.ANDROID.name();
	
	private long createTime;
	
	// 完整存放的文件路径
	private String downloadPath;
	
	private String fileName;

	/**
	 * QUEUING and UNKNOW hold until a parcel or setPackageType replaces them.
	 */
	private DownloadState state = DownloadState.QUEUING;
	
	private PackageType packageType = PackageType.UNKNOW;

	private String md5;
	
	private long downloadedSize;
	
	private long totalSize;
	
	private int progress;
	
	/**
	 * -1 is the starting version code; DldConfigStore.parseGame also falls back to -1 when its
	 * JSON lacks one.
	 */
	private int localVersionCode = -1;
	
	private int targetVersionCode = -1;
	
	private String versionName;
	
	private String saveDir;
	
	private String downloadUrl;

	// Constructor
	public DldItem() {
		super(null);
	}
	
	/**
	 * The null given to super is replaced at once, because readFromParcel first lets Node read
	 * nodeId.
	 */
	private DldItem(Parcel in) {
		super(null);
		readFromParcel(in);
	}
	
	public DldItem(String nodeId) {
		super(nodeId);
	}
	
	/**
	 * Copy data from parcel
	 * 
	 * @param in
	 *            inputing parcel
	 */
	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		
		this.packageName = in.readString();
		this.gameName = in.readString();
		this.createTime = in.readLong();
		this.downloadPath = in.readString();		
		this.fileName  = in.readString();
		// valueOf throws IllegalArgumentException for a name outside the enum, so both sides of
		// the parcel must share the same DownloadState and PackageType constants.
		this.state = DownloadState.valueOf(in.readString());
		this.packageType = PackageType.valueOf(in.readString());
		this.md5 = in.readString();
		this.downloadedSize = in.readLong();
		this.totalSize = in.readLong();
		this.progress = in.readInt();
		this.localVersionCode = in.readInt();
		this.targetVersionCode = in.readInt();
		// emulatorType sits after targetVersionCode in the stream, not where it is declared;
		// writeToParcel must keep the identical order.
		this.emulatorType = in.readString();
		this.versionName = in.readString();
		this.saveDir = in.readString();
		this.downloadUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		
		out.writeString(this.packageName);
		out.writeString(this.gameName);
		out.writeLong(this.createTime);
		out.writeString(this.downloadPath);
		out.writeString(this.fileName);
		// toString on these enums gives the constant name that valueOf expects on the read side; a
		// null state or packageType throws here.
		out.writeString(this.state.toString());
		out.writeString(this.packageType.toString());
		out.writeString(this.md5);
		out.writeLong(this.downloadedSize);
		out.writeLong(this.totalSize);
		out.writeInt(this.progress);
		out.writeInt(this.localVersionCode);
		out.writeInt(this.targetVersionCode);
		out.writeString(this.emulatorType);
		out.writeString(this.versionName);
		out.writeString(this.saveDir);
		out.writeString(this.downloadUrl);
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setPackageType(PackageType packageType) {
		this.packageType = packageType;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}
	
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public void setTargetVersionCode(int targetVersionCode) {
		this.targetVersionCode = targetVersionCode;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public void setEmulatorType(String emulatorType) {
		this.emulatorType = emulatorType;
	}
	
	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
