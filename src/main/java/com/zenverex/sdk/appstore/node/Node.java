/*
 * Base parcelable node carrying only nodeId, which writeToParcel puts first. Subclasses call super
 * first on both write and read, so nodeId leads every parcel and their fields stay aligned.
 */
package com.zenverex.sdk.appstore.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Node implements Parcelable, Serializable {
	public final static Parcelable.Creator<Node> CREATOR = new NodeCreator();
	
	private String nodeId;
	
	protected Node(String nodeId) {
		super();
		this.nodeId = nodeId;
	}
	
	private Node(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(nodeId);
	}
	
	protected void readFromParcel(Parcel in) {
		this.nodeId = in.readString();
	}
}
