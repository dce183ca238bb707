/*
 * Parcelable factory for App: createFromParcel and newArray forward to createApp and newAppArray,
 * which return a parceled App or an array of null slots.
 */
package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

class AppCreator implements Parcelable.Creator<App> {
	@Override
	public App createFromParcel(Parcel in) {
		return createApp(in);
	}
	
	@Override
	public App[] newArray(int size) {
		return newAppArray(size);
	}
	
	public App createApp(Parcel in) {
		return new App(in);
	}
	
	public App[] newAppArray(int size) {
		return new App[size];
	}
}
