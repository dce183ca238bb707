/*
 * Switches a list view and three overlay layouts (loading, no network, no data) so that only one
 * of them is visible at a time. Each show method sets the visibilities and records the state,
 * which getStatus returns; it is -1 until the first call. The overlays are looked up by id under
 * the given parent, and missing ones stay null and are skipped.
 */
package com.zenverex.netplay.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverex.netplay.R;

/***
 * 网络请求后处理UI状态进行相应界面显示
 * **/
public class UIStatusUtil {
	private View listView;
	
	private LinearLayout loading_layout;
	private LinearLayout nonetwork_layout;
	private LinearLayout nodata_layout;
	
	public final static int HIDDE = 0;
	public final static int LOADING = 1;
	public final static int NODATA = 2;
	public final static int NONETWORK = 3;
	
	/**
	 * Holds one of the four constants once a show method has run; -1 means no state was set yet.
	 */
	private int status = -1;
	
	public UIStatusUtil(Activity parent, View v) {
		this.listView = v;
		initUI(parent);
	}
	
	public UIStatusUtil(View parent, View v) {
		this.listView = v;
		initUI(parent);
	}
	
	public LinearLayout getNonetwork_layout() {
		return nonetwork_layout;
	}
	/**
	 * 初始化UI
	 * **/
	public void initUI(Activity parent) {
		// Only null fields are looked up, so calling initUI again with another parent fills gaps
		// without replacing views already found.
		if (loading_layout == null) {
			loading_layout = (LinearLayout) parent.findViewById(R.id.loading_layout);
		}
		if (nonetwork_layout == null) {
			nonetwork_layout = (LinearLayout) parent.findViewById(R.id.nonetwork_layout);
		}
		if (nodata_layout == null) {
			nodata_layout = (LinearLayout) parent.findViewById(R.id.nodata_layout);
		}
	}
	/**
	 * 初始化UI
	 * **/
	public void initUI(View parent) {
		if (loading_layout == null) {
			loading_layout = (LinearLayout) parent.findViewById(R.id.loading_layout);
		}
		if (nonetwork_layout == null) {
			nonetwork_layout = (LinearLayout) parent.findViewById(R.id.nonetwork_layout);
		}
		if (nodata_layout == null) {
			nodata_layout = (LinearLayout) parent.findViewById(R.id.nodata_layout);
		}
	}
	/**
	 * 显示加载提示
	 * **/
	public void loading() {
		// Each show method sets all four views, so the result does not depend on the previous
		// state.
		if (listView != null) listView.setVisibility(View.GONE);
		if (loading_layout != null) loading_layout.setVisibility(View.VISIBLE);
		if (nonetwork_layout != null) nonetwork_layout.setVisibility(View.GONE);
		if (nodata_layout != null) nodata_layout.setVisibility(View.GONE);
		
		status = LOADING;
	}
	/**
	 * 显示暂无内容提示
	 * **/
	public void nodata() {
		if (listView != null) listView.setVisibility(View.GONE);
		if (loading_layout != null) loading_layout.setVisibility(View.GONE);
		if (nonetwork_layout != null) nonetwork_layout.setVisibility(View.GONE);
		if (nodata_layout != null) nodata_layout.setVisibility(View.VISIBLE);
		
		status = NODATA;
	}
	
	public void nonetwork() {
		if (listView != null) listView.setVisibility(View.GONE);
		if (loading_layout != null) loading_layout.setVisibility(View.GONE);
		if (nonetwork_layout != null) nonetwork_layout.setVisibility(View.VISIBLE);
		if (nodata_layout != null) nodata_layout.setVisibility(View.GONE);
		
		status = NONETWORK;
	}
	
	/**
	 * Shows the list itself and hides every overlay, used once real content is ready.
	 */
	public void hidde() {
		if (listView != null) listView.setVisibility(View.VISIBLE);
		if (loading_layout != null) loading_layout.setVisibility(View.GONE);
		if (nonetwork_layout != null) nonetwork_layout.setVisibility(View.GONE);
		if (nodata_layout != null) nodata_layout.setVisibility(View.GONE);
		
		status = HIDDE;
	}
	/**
	 * 设置显示模式
	 * **/
	public void setStatus(int status) {
		// Maps a stored constant back to its show method; for example setStatus(2) calls nodata,
		// while a value outside 0 to 3 changes nothing, including status.
		switch(status){
		case LOADING:
			loading();
			break;
		case NODATA:
			nodata();
			break;
		case NONETWORK:
			nonetwork();
			break;
		case HIDDE:
			hidde();
			break;
		}
	}
	
	public int getStatus() { return status; }
}
