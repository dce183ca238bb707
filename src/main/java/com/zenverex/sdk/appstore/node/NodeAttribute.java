/*
 * Plain holder for a name, integer version, path and remark, each read and written through an
 * unchecked getter and setter; unlike Node it is not Parcelable.
 */
package com.zenverex.sdk.appstore.node;

public class NodeAttribute {
	private String name;
	private int version;
	private String path;
	private String remark;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
