/*
 * Parcelable factory for Category: createFromParcel and newArray forward to createCategory and
 * newCategoryArray, which build a Category from the parcel or an array of null slots of the given
 * size.
 */
package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

class CategoryCreator implements Parcelable.Creator<Category> {
	@Override
	public Category createFromParcel(Parcel in) {
		return createCategory(in);
	}
	
	@Override
	public Category[] newArray(int size) {
		return newCategoryArray(size);
	}
	
	public Category createCategory(Parcel in) {
		return new Category(in);
	}
	
	public Category[] newCategoryArray(int size) {
		return new Category[size];
	}
}
