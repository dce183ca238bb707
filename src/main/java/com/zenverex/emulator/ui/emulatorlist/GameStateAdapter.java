/*
 * List adapter for saved game states that binds each StateAllInfo to a recycled row: cover image,
 * date, size, and either the state's description or its game name. The start and share buttons get
 * listeners that call back into launchState or open the share popup. The adapter's context,
 * account and launcher fields are package-visible so those listener classes can reach them.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.CG.WlanGame.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenverex.emulator.entity.Game;
import com.zenverex.emulator.entity.StateAllInfo;
import com.zenverex.sdk.account.AccountPrefs;
import com.zenverex.sdk.util.EmulatorLauncher;

import java.util.ArrayList;

public class GameStateAdapter extends BaseAdapter {
	private ArrayList<StateAllInfo> states;
	Context context;
	EmulatorLauncher launcher;
	AccountPrefs account;

	StateCallback callback;

	/**
	 * The context must implement StateCallback, or the cast throws ClassCastException when the
	 * adapter is built.
	 */
	public GameStateAdapter(ArrayList<StateAllInfo> states,
			Context context) {
		this.states = states;
		this.context = context;
		launcher = new EmulatorLauncher(context);
		callback = (StateCallback) context;
		account = new AccountPrefs(context);
	}

	@Override
	public int getCount() {
		return states.size();
	}

	@Override
	public Object getItem(int position) {
		return states.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids are not stable across changes to the list.
		return position;
	}

	class ViewHolder {
		ImageView coverImage;
		Button shareButton;
		Button startButton;
		TextView dateText;
		TextView sizeText;
		TextView emulatorText;
		TextView descriptionText;
	}

	/**
	 * A null convertView means a new row, which is inflated and has its child views stored once in
	 * a ViewHolder tag; a recycled row reuses the tagged holder. Every row field is reset each
	 * time, so a recycled row never shows the previous state's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					com.jiji.emulator.R.layout.gamestatelist_item, null);
			holder = new ViewHolder();

			holder.coverImage = (ImageView) convertView
					.findViewById(com.jiji.emulator.R.id.item_ico);
			holder.shareButton = (Button) convertView.findViewById(com.jiji.emulator.R.id.share);
			holder.startButton = (Button) convertView.findViewById(com.jiji.emulator.R.id.start);

			holder.sizeText = (TextView) convertView
					.findViewById(com.jiji.emulator.R.id.gametitle_gameSize);
			holder.dateText = (TextView) convertView.findViewById(com.jiji.emulator.R.id.date);
			holder.emulatorText = (TextView) convertView
					.findViewById(com.jiji.emulator.R.id.gametitle_gameEmulator);
			holder.descriptionText = (TextView) convertView
					.findViewById(com.jiji.emulator.R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StateAllInfo state = states.get(position);

		// The default icon is shown while loading, when the URI is empty, and when loading fails;
		// RGB_565 uses two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultIconRes)
				.showImageForEmptyUri(defaultIconRes)
				.showImageOnFail(defaultIconRes)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();

		imageLoader.displayImage("file://" + state.getPngPath(),
				holder.coverImage, displayOptions, imageLoadingListener);

		holder.emulatorText.setVisibility(View.INVISIBLE);
		holder.dateText.setText(state.getDate());
		// Downloaded states hide the share button and show their own description; the user's own
		// states show the share button and the game name instead.
		if (state.isDownload()) {
			holder.shareButton.setVisibility(View.INVISIBLE);
			holder.descriptionText.setText(state.getDescription());
		} else {
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(state.getMyGame().getGamename());
		}

		// getStateFileSize must not be null, or longValue throws; the byte count is formatted into
		// a short human-readable size.
		holder.sizeText.setText(Formatter.formatShortFileSize(context,
				state.getStateFileSize().longValue()));

		// New listeners are attached on every bind, so a recycled button always acts on the state
		// at the current position.
		holder.startButton.setOnClickListener(new StateStartClickListener(this,
				state));

		holder.shareButton.setOnClickListener(new StateShareClickListener(this,
				state));

		return convertView;
	}

	/**
	 * Resumes directly from the state when its emulator is installed; otherwise it starts the
	 * install or download, giving InstallCallback the emulator type and the clicked view.
	 */
	public void launchState(StateAllInfo state, View view) {
		Game myGame = state.getMyGame();
		String emulatorType = myGame.getEmulatorType();
		if (launcher.isEmulatorInstalled(emulatorType)) {
			launcher.resumeFromState(state);
		} else {
			launcher.installOrDownloadEmulator(emulatorType,
					new InstallCallback(this,emulatorType, view));
		}
	}

	


	/* 回调接口，在需要的时候调用 */
	public interface StateCallback {
		void onFinished();

	}

	/**
	 * Field initializers run before the constructor body, so this value and the loader below are
	 * already set when getView first runs.
	 */
	private int defaultIconRes = R.drawable.default_app_icon;

	DisplayImageOptions displayOptions;

	private ImageLoadingListener imageLoadingListener = new ImageFadeListener();

	/**
	 * Universal Image Loader's process-wide singleton; displayImage needs it to be configured with
	 * init beforehand.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
}
