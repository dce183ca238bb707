/*
 * Shows a single borderless one-line text field as a dialog placed at given pixel bounds, for text
 * entry requested by BaseActivity. The static dialog field holds the current one; show replaces
 * it, and both the editor action and dismissal report back through BaseActivity.endSysTextInput.
 */
package com.syvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

class TextInputHelper
{
	private static TextInputDialog dialog = null;

	static void show(Activity context, String initialText, String actionText, int xO, int yO, int xW, int yW, int fontSize)
	{
		// Only one dialog at a time: the old one is dismissed before the reference is overwritten.
		if(dialog != null)
			dismiss2(true);
		dialog = new TextInputDialog(context, initialText, actionText, xO, yO, xW, yW, fontSize);
		dialog.show();
	}

	static void release()
	{
		dialog = null;
	}

	static void dismiss2(boolean resetContentView)
	{
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	static void updateLayout(int xO, int yO, int xW, int yW)
	{
		if(dialog != null)
		{
			dialog.setWindowBounds(xO, yO, xW, yW);
			dialog.refreshLayout();
		}
	}

	final static class TextInputDialog extends Dialog
			implements DialogInterface.OnDismissListener, TextView.OnEditorActionListener
	{
		private EditText editText;

		public TextInputDialog(Activity context, String initialText, String actionText, int xO, int yO, int xW, int yW, int fontSize)
		{
			super(context);

			editText = new EditText(context);
			// The id doubles as a flag: 0 until the editor action fires, then 1, and onDismiss
			// passes whether it is still 0.
			editText.setId(0);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			editText.setText(initialText);
			editText.setImeActionLabel(actionText, 0);
			editText.setSingleLine();
			editText.setOnEditorActionListener(this);

			final Window window = getWindow();
			window.setBackgroundDrawableResource(android.R.color.transparent);
			// The mask lets touches outside reach the activity and clears background dimming.
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
			// Must precede setContentView, which the window requires for feature requests.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(editText);

			setWindowBounds(xO, yO, xW, yW);
			setOnDismissListener(this);
			setCanceledOnTouchOutside(false);
		}

		void setWindowBounds(int xO, int yO, int xW, int yW)
		{
			final Window window = getWindow();
			final WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.x = xO;
			attrs.y = yO;
			// Non-null only because setContentView has already attached the field; sizes are
			// changed in place, so updateLayout follows with refreshLayout to request a new
			// layout.
			final ViewGroup.LayoutParams params = editText.getLayoutParams();
			params.width = xW;
			params.height = yW;
			window.setAttributes(attrs);
		}

		void refreshLayout()
		{
			editText.requestLayout();
		}

		public void onDismiss(DialogInterface dialog)
		{
			// A dialog that show has replaced no longer owns the reference or the input.
			if (TextInputHelper.dialog != this)
				return;
			TextInputHelper.release();
			BaseActivity.endSysTextInput(null, editText.getId() == 0, true);
		}

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// get text content before endSysTextInput
			String text = editText.getText().toString();
			// don't run editor action next time we dismiss
			editText.setId(1);
			
			// After an action the later dismissal still calls endSysTextInput, but with null text
			// and false as the second argument.
			BaseActivity.endSysTextInput(text, true, false);
			dismiss();

			return false;
		}
	}
}
