/*
 * Parcelable app listing record built on Node. writeToParcel sends nodeId through the superclass,
 * then every field in a fixed sequence. readFromParcel consumes them in exactly that sequence, so
 * the two methods must always change together. AppCreator rebuilds instances through the
 * package-private App(Parcel) constructor, which lets a parcel overwrite the field defaults.
 */
package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class App extends Node {
	/**
	 * Android finds this static CREATOR field when unparceling an App; AppCreator forwards to
	 * App(Parcel).
	 */
	public final static Parcelable.Creator<App> CREATOR = new AppCreator();
	
	private String appId;
	private String appName;
	private String packageName;
	private String versionName;
	
	private float rating = -1;
	private int versionCode = -1;
	private int minSdkVersion = -1;
	private double fileSize = -1;
	private int downloadCount = -1;
	private int commentCount = -1;
	
	private String iconUrl;
	private String bannerUrl;
	private String detailUrl;
	private String shareUrl;
	private final ArrayList<String> screenshots = new ArrayList<String>();
	
	private int status = -1;
	private int sortOrder;
	private String description;
	private String summary;
	
	private int minAndroidLevel = -1;
	private int flag = 0;
	private String releaseDate;
	
	/**
	 * These start as fixed strings, but readFromParcel replaces them with whatever was written,
	 * including null.
	 */
	private String platform = "ANDROID";
	private String region = "China";
	
    public App() {
        super(null);
    }

    App(Parcel in) {
        super(null);
        readFromParcel(in);
    }
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		
		out.writeString(appId);
		out.writeString(appName);
		out.writeString(packageName);
		out.writeString(versionName);
		
		out.writeFloat(rating);
		out.writeInt(versionCode);
		out.writeInt(minSdkVersion);
		out.writeDouble(fileSize);
		out.writeInt(downloadCount);
		out.writeInt(commentCount);

		out.writeString(iconUrl);
		out.writeString(bannerUrl);
		out.writeString(detailUrl);
		out.writeString(shareUrl);
		out.writeList(screenshots);
		
		out.writeInt(status);
		out.writeInt(sortOrder);
		out.writeString(description);
		
		out.writeInt(minAndroidLevel);
		out.writeInt(flag);
		out.writeString(releaseDate);
		// region goes before platform, the reverse of their declaration order, and readFromParcel
		// reads them in the same reversed order.
		out.writeString(region);
		out.writeString(platform);
		out.writeString(summary);
	}
	
	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);

		appId = in.readString();
		appName = in.readString();
		packageName = in.readString();
		versionName = in.readString();
		
		rating = in.readFloat();
		versionCode = in.readInt();
		minSdkVersion = in.readInt();
		fileSize = in.readDouble();
		downloadCount = in.readInt();
		commentCount = in.readInt();
		
		iconUrl = in.readString();
		bannerUrl = in.readString();
		detailUrl = in.readString();
		shareUrl = in.readString();
		// readList adds to the existing screenshots list instead of replacing it; when reached
		// through App(Parcel) the list is still empty here.
		in.readList(screenshots, String.class.getClassLoader());
		
		status = in.readInt();
		sortOrder = in.readInt();
		description = in.readString();
		
		minAndroidLevel = in.readInt();
		flag = in.readInt();
		releaseDate = in.readString();
		region = in.readString();
		platform = in.readString();
		summary = in.readString();
	}
}
