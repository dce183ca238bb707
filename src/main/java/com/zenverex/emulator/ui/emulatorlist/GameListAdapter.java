/*
 * Backs a ListView of locally stored games, with an optional banner as the first row. setGames
 * keeps the list and, when the application's BaseInfo has index-top entries, inserts a null
 * placeholder at index 0. getView renders that placeholder as a clickable banner image. Every
 * other row is a recycled mygame_item view showing name, size, emulator type and icon, plus an
 * action panel that opens for the row in expandedPosition. Row clicks go to ItemExpandListener;
 * the start, delete, send and detail buttons get listener objects that hold this adapter and the
 * row's game, and launchGame and showDeleteDialog are the package-level actions.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiji.emulator.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenverex.emulator.common.DefaultApplicationContext;
import com.zenverex.emulator.database.MyGameDao;
import com.zenverex.emulator.entity.BaseInfo;
import com.zenverex.emulator.entity.MyGame;
import com.zenverex.emulator.util.ClickHelper;
import com.zenverex.sdk.appstore.AppStoreManager;
import com.zenverex.sdk.appstore.AppStoreService;
import com.zenverex.sdk.appstore.node.DldItem;
import com.zenverex.sdk.util.EmulatorLauncher;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter{
	/**
	 * Package-visible so the listener and callback classes in this package can show toasts,
	 * dialogs and activities with it.
	 */
	Context context;
	private BaseInfo baseInfo;
	public List<MyGame> games = new ArrayList<MyGame>();
	/**
	 * Position whose action panel getView opens or closes; -1 matches no row, so all panels start
	 * closed.
	 */
	int expandedPosition = -1;
	/**
	 * Checks, installs and launches emulators; the install callbacks also call installEmulator on
	 * it.
	 */
	EmulatorLauncher installer;
	DataRefreshListener listener;
	private ImageLoadingListener imageLoadingListener = new ImageFadeListener(); 
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Not set in the constructor, so it stays null until getView first builds it.
	 */
	DisplayImageOptions imageOptions;
	/**
	 * getView compares this against its starting drawable to decide whether imageOptions must be
	 * rebuilt.
	 */
	private int defaultIcon = com.CG.WlanGame.R.drawable.default_app_icon;
	Long lastId = 0L;
	MyGameDao gameDao;
	AppStoreService appStore;

	public interface DataRefreshListener{
		public void onRefresh();
	}
	
	public GameListAdapter(Context context, DataRefreshListener listener) {
		super();	
		this.context = context;
		this.appStore = AppStoreManager.getInstance(context).getDelegate();
		installer = new EmulatorLauncher(this.context);
		gameDao = new MyGameDao(context);
		this.listener = listener;
	}
	
	/**
	 * The list is kept by reference, so the null banner placeholder is inserted into the caller's
	 * own list. Example: three games plus a BaseInfo with one index-top entry give getCount() of
	 * 4, with the banner at position 0.
	 */
	public void setGames(List<MyGame> games) {
		this.games = games;

		// Read on each call, so the banner appears only if the application already holds BaseInfo
		// at that moment. The application object must be a DefaultApplicationContext, or the cast
		// throws.
		baseInfo = ((DefaultApplicationContext) context.getApplicationContext())
				.getBaseInfo();
		if (baseInfo != null && baseInfo.getIndextop() != null
				&& baseInfo.getIndextop().size() > 0) {
			// placeholder row for the top banner
			this.games.add(0, null);
		}
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return this.games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift whenever the list changes, including when the
		// banner placeholder is inserted.
		return position;
	}

	/**
	 * Caches a row's child views in the convertView tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {

		ImageView icon;
		TextView fileName;
		TextView fileSize;
		TextView fileType;
		TextView sendText;
		TextView androidStart;
		LinearLayout startLayout;
		LinearLayout detailLayout;
		LinearLayout sendLayout;
		LinearLayout deleteLayout;
		LinearLayout otherLayout;
		ImageView toggleIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null entry is the banner placeholder inserted by setGames.
		final MyGame game = this.games.get(position);
		if(game == null){
			if (baseInfo != null) {
				// Switching defaultIcon here also makes every later normal row rebuild
				// imageOptions with this drawable, through the check below.
				defaultIcon = R.drawable.special_default;
				imageOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(defaultIcon) // 设置图片下载期间显示的图片
							.showImageForEmptyUri(defaultIcon) // 设置图片Uri为空或是错误的时候显示的图片
							.showImageOnFail(defaultIcon) // 设置图片加载/解码过程中错误时候显示的图片
							.bitmapConfig(Bitmap.Config.RGB_565)
							.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
							.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
							.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
							.build();
				// A new ImageView is made on each call and never taken from convertView.
				ImageView bannerView = new ImageView(context);
				imageLoader.displayImage("http://img.gamecenter.example" + baseInfo.getIndextop().get(0).getIcon(),
						bannerView, imageOptions);
				bannerView.setScaleType(ImageView.ScaleType.CENTER);
				// The tag holds the first index-top entry, not a ViewHolder, so the instanceof
				// check below never reuses this view as a game row.
				bannerView.setTag(baseInfo.getIndextop().get(0));
				bannerView.setOnClickListener(ClickHelper.createListener(bannerView,context));
				return bannerView;
			}
		}		
		// True only after a banner row has been bound. From then on, each normal row builds a new
		// options object.
		if(defaultIcon != com.CG.WlanGame.R.drawable.default_app_icon){
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultIcon) // 设置图片下载期间显示的图片
					.showImageForEmptyUri(defaultIcon) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(defaultIcon) // 设置图片加载/解码过程中错误时候显示的图片
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.build();
		}
		// Only views tagged with a ViewHolder are reused; a recycled banner ImageView fails the
		// check and a new row is inflated.
		if (null != convertView && convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mygame_item, null);
			viewHolder = new ViewHolder();
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.filename);
			viewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.filesize);
			viewHolder.fileType = (TextView) convertView
					.findViewById(R.id.filetype);
			viewHolder.sendText = (TextView) convertView
					.findViewById(R.id.send_text);
			viewHolder.startLayout = (LinearLayout) convertView
					.findViewById(R.id.start);
			viewHolder.androidStart = (TextView) convertView.findViewById(R.id.android_start);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.mygameicon);
			viewHolder.otherLayout = (LinearLayout) convertView.findViewById(R.id.layout_other);
			viewHolder.sendLayout = (LinearLayout) convertView.findViewById(R.id.item_send);
			viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.item_detail);
			viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.item_delete);
			viewHolder.toggleIcon = (ImageView) convertView.findViewById(R.id.toggle);
			convertView.setTag(viewHolder);
		}
		
		// The row in expandedPosition toggles: a closed panel opens and an open one closes.
		// Example: tapping row 3 sets expandedPosition to 3 and the refresh opens its panel;
		// tapping again keeps 3, finds the panel VISIBLE and closes it.
		if (position == expandedPosition) {
			if (viewHolder.otherLayout.getVisibility() == View.GONE) {
				// Game id "-1" switches the send label to upload and, below, hides the detail and
				// send buttons.
				if(!game.getGameid().equals("-1")){
					viewHolder.sendText.setText(R.string.sendtodesk);
				}else{
					viewHolder.sendText.setText(R.string.upload);
				}
				viewHolder.otherLayout.setVisibility(View.VISIBLE);
				viewHolder.toggleIcon.setImageResource(R.drawable.arrow_up);
				viewHolder.deleteLayout.setClickable(true);
				viewHolder.detailLayout.setClickable(true);
				viewHolder.sendLayout.setClickable(true);
				viewHolder.deleteLayout.setOnClickListener(new DeleteClickListener(this,game));
				if(game.getGameid().equals("-1")){
					// INVISIBLE keeps their layout space. The send listener is still set below for
					// both kinds of game.
					viewHolder.detailLayout.setVisibility(View.INVISIBLE);
					viewHolder.sendLayout.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.detailLayout.setVisibility(View.VISIBLE);
					viewHolder.sendLayout.setVisibility(View.VISIBLE);
					viewHolder.detailLayout.setOnClickListener(new OpenGameInfoListener(this,game));
				}
				viewHolder.sendLayout.setOnClickListener(new SendClickListener(this,game));
			} else {
				viewHolder.otherLayout.setVisibility(View.GONE);
				viewHolder.toggleIcon.setImageResource(R.drawable.arrow_downlad);
				viewHolder.deleteLayout.setClickable(false);
				viewHolder.detailLayout.setClickable(false);
				viewHolder.sendLayout.setClickable(false);
			}
		} else {
			// Every other row is forced closed, which also resets a recycled view that was open
			// for another position.
			viewHolder.otherLayout.setVisibility(View.GONE);
			viewHolder.toggleIcon.setImageResource(R.drawable.arrow_downlad);
			viewHolder.deleteLayout.setClickable(false);
			viewHolder.detailLayout.setClickable(false);
			viewHolder.sendLayout.setClickable(false);
		}
		viewHolder.fileName.setText(game.getGamename());
		// The size string is read as a byte count; a null or non-numeric value makes
		// Long.parseLong throw out of getView.
		viewHolder.fileSize.setText(Formatter.formatShortFileSize(context,
				Long.parseLong(game.getSize())));
		viewHolder.fileType.setText(game.getEmulatorType());
		viewHolder.androidStart.setText(R.string.start);
		
		// An icon path containing "/files" is appended to the image host. Any other non-empty
		// value is ignored, and the URL is built from the game id under /files/tempicon/. Example:
		// icon "/files/a.png" loads host plus "/files/a.png", while icon "a.png" for game 42 loads
		// host plus "/files/tempicon/42.png".
		if (!"".equals(game.getIcon()) && game.getIcon() != null) {
			if (game.getIcon().contains("/files")) {
				imageLoader.displayImage("http://img.gamecenter.example"+game.getIcon(),
						viewHolder.icon, imageOptions, imageLoadingListener);
			} else {
			imageLoader.displayImage("http://img.gamecenter.example/files/tempicon/"+game.getGameid()+".png",
					viewHolder.icon, imageOptions, imageLoadingListener);			
			} 
		} else {
			// With no icon, the emulator type picks a bundled drawable; an unknown type yields
			// null, which clears the ImageView.
			viewHolder.icon.setImageBitmap(loadEmulatorIcon(game));
		}
		
		viewHolder.startLayout.setOnClickListener(new StartClickListener(this,game));
		// The position is captured at bind time, so a tap marks this row as the one to toggle.
		convertView.setOnClickListener(new ItemExpandListener(this,position));
		return convertView;
	}
	
	/**
	 * Upper-cases the type and compares it with each EmulatorType's toString in turn. Every check
	 * runs, and the last match wins. Example: "gba" becomes "GBA" and decodes R.drawable.gba. A
	 * null type throws on toUpperCase, and a type with no match returns null.
	 */
	private Bitmap loadEmulatorIcon(MyGame item) {
		Bitmap bmp = null;

		String emulatorType = item.getEmulatorType();
		
		if(DldItem.EmulatorType.GBC.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gbc);
		}
		
		if(DldItem.EmulatorType.GBA.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.gba);
		}
		
		if(DldItem.EmulatorType.MD.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.md);
		}
		
		if(DldItem.EmulatorType.PS.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ps);
		}
		
		if(DldItem.EmulatorType.SFC.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.sfc);
		}
		
		if(DldItem.EmulatorType.FC.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.fc);
		}
		
		if(DldItem.EmulatorType.NDS.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.nds);
		}
		
		if(DldItem.EmulatorType.ARCADE.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.arcade);
		}
		
		if(DldItem.EmulatorType.N64.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.n64);
		}
		
		if(DldItem.EmulatorType.WSC.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.wsc);
		}
		
		if(DldItem.EmulatorType.PSP.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.psp);
		}
		
		if(DldItem.EmulatorType.ANDROID.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.android);
		}
		
		if(DldItem.EmulatorType.MAME.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.mame);
		}
		
		if(DldItem.EmulatorType.DC.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.dc);
		}
		
		if(DldItem.EmulatorType.ONS.toString().equals(emulatorType.toUpperCase())) {
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ons);
		}
		
		return bmp;
	}

	/**
	 * Cancel has a null listener, so it only dismisses the dialog; only OK runs
	 * DeleteConfirmListener for this game.
	 */
	final void showDeleteDialog(MyGame game) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.delete_local)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok,
						createDeleteListener(game)).show();
	}

	private DialogInterface.OnClickListener createDeleteListener(MyGame game) {
		return new DeleteConfirmListener(this,game);
	}

	/**
	 * Starts the game directly when its emulator is installed. Otherwise the launcher installs or
	 * downloads the emulator, and v goes to EmulatorInstallCallback, which re-enables it on
	 * failure.
	 */
	final void launchGame(MyGame game, View v) {
		String emulatorType = game.getEmulatorType();
		boolean isInstalled = installer.isEmulatorInstalled(emulatorType);
		if (isInstalled) {
			installer.startGame(game);
		} else {
			installer.installOrDownloadEmulator(emulatorType,
					new EmulatorInstallCallback(this,emulatorType, v));
		}
	}
}
