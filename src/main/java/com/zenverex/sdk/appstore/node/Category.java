package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category node. Its parcel layout is Node's alone.
 */
public class Category extends Node {
	public final static Parcelable.Creator<Category> CREATOR = new CategoryCreator();

	/**
	 * Package-private so CategoryCreator can rebuild a Category from a parcel.
	 */
	Category(Parcel in) {
		super(null);
		readFromParcel(in);
	}
}
