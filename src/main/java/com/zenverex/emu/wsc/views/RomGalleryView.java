/*
 * A gallery tile that pairs a ROM title text with a snapshot image, both taken from a layout
 * inflated into this LinearLayout.
 */
package com.zenverex.emu.wsc.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverex.emu.wsc.R;

public class RomGalleryView extends LinearLayout {
	
	private final TextView title;
	private final ImageView iv;

	public RomGalleryView(Context context) {
		super(context);
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflating with this as the root returns this view, so getChildAt(0) is the inflated
	        // layout; its child 0 must be a TextView and child 1 an ImageView, or the casts below
	        // throw ClassCastException.
	        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.romgalleyview_wsc, this);
	        layout = (LinearLayout) layout.getChildAt(0);
	        
	        iv = (ImageView) layout.getChildAt(1);
	        title = (TextView) layout.getChildAt(0);
	    }
	
	public void setSnap(Bitmap b) {
		// A null bitmap shows the unknownrom drawable instead.
		if (b != null) {
			iv.setImageBitmap(b);
		} else {
			iv.setImageResource(R.drawable.unknownrom);
		}
	}
	
	public void setTitle(String s) {
		title.setText(s);
	}


}
