package cn.zalberex.onscripterv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows an input label and an editable field filled from the "text" extra; the text goes back to
 * the engine when the box closes.
 */
public class InputBox extends Activity {
	private String title;
	private String text;
	private EditText valueText;
	public static PopupWindow text_popupWindow;

	private native int nativeText(String s);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.config_upper));

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		text = intent.getStringExtra("text");

		TextView TitleText = new TextView(this);
		TitleText.setTextSize(21);
		TitleText.setText("输入");
		TitleText.setGravity(Gravity.CENTER_VERTICAL);
		// A transparent background lets the config_upper drawable show through.
		TitleText.setBackgroundColor(Color.argb(0, 0, 0, 0));
		TitleText.setTextColor(Color.BLACK);
		mLinearLayout.addView(TitleText);

		valueText = new EditText(this);
		// The intent must carry a "text" extra; without one this line throws.
		valueText.setText(new String(text));
		// Puts the cursor after the filled-in text.
		valueText.setSelection(valueText.length());
		valueText.setTextColor(Color.BLACK);
		valueText.setGravity(Gravity.CENTER_VERTICAL);
		valueText.setBackgroundColor(Color.argb(0, 0, 0, 0));
		mLinearLayout.addView(valueText);

		setContentView(mLinearLayout);
	}

	/**
	 * Closing the box (back, or finish) hands the edited text to the engine.
	 */
	@Override
	public void finish() {
		nativeText(valueText.getText().toString());
		super.finish();
	}
}
