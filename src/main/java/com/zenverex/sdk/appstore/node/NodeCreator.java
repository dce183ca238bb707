package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs Node.CREATOR. Node(Parcel) is private, so it reads into a fresh Node instead.
 */
class NodeCreator implements Parcelable.Creator<Node> {
	@Override
	public Node createFromParcel(Parcel in) {
		Node node = new Node((String) null);
		node.readFromParcel(in);
		return node;
	}

	@Override
	public Node[] newArray(int size) {
		return new Node[size];
	}
}
