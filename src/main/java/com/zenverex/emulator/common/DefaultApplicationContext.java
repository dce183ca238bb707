package com.zenverex.emulator.common;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenverex.emulator.entity.BaseInfo;

/**
 * The application: starts the image loader and holds the store's base info (promotion entries),
 * empty until the start-up request brings it.
 */
public class DefaultApplicationContext extends Application {

	private BaseInfo baseInfo = new BaseInfo();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}
}
