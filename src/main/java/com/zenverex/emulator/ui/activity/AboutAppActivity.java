/*
 * Shows the about-app screen. onCreate sets up the same custom title bar as the About screen, with
 * the back area wired to BackClickListener and the mail button wired to MailClickListener. It then
 * shows a QR code image scaled down from its drawable resource. onResume and onPause report the
 * screen to Umeng analytics as a pair.
 */
package com.zenverex.emulator.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jiji.emulator.R;
import com.umeng.analytics.MobclickAgent;

public class AboutAppActivity extends SherlockFragmentActivity {

	private ImageView qrCodeView;
	private ImageButton mailButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		
		ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.title_bar_info);
        
        TextView titleTextView = (TextView) this.findViewById(R.id.titlebar_title);
        titleTextView.setText(getString(R.string.settings_title_about_app));
        LinearLayout backButton = (LinearLayout) this.findViewById(R.id.titlebar_back_layout);
        backButton.setOnClickListener(new BackClickListener(this));
        
        mailButton = (ImageButton) findViewById(R.id.mailtome);
        mailButton.setOnClickListener(new MailClickListener(this));
        
        qrCodeView = (ImageView) findViewById(R.id.qrcode);
        
		// decodeResource gives a bitmap already fitted to the screen density. The matrix below
		// shrinks it further before display.
		final Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode);
		
		final Matrix matrix = new Matrix();
		matrix.setScale(.6f, .6f); //设置缩放比例
		
		// The source rectangle starts at 0,0 and covers the full width and height, so the whole
		// image is kept and only resized. Example: a 500x500 decoded bitmap becomes 300x300 at
		// scale 0.6, and filter=true smooths the downscale.
		final Bitmap bitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
		qrCodeView.setImageBitmap(bitmap); //显示图片
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so analytics can time the visit.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
