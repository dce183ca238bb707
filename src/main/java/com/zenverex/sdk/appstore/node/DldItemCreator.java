package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs DldItem.CREATOR. DldItem(Parcel) is private, so it reads into a fresh DldItem instead.
 */
class DldItemCreator implements Parcelable.Creator<DldItem> {
	@Override
	public DldItem createFromParcel(Parcel in) {
		DldItem item = new DldItem();
		item.readFromParcel(in);
		return item;
	}

	@Override
	public DldItem[] newArray(int size) {
		return new DldItem[size];
	}
}
