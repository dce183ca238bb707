/*
 * Builds its two scrolling rows in code and redraws them from setFilters, marking the chip whose
 * tag equals the current pick. The picks live in categoryId and language and survive setFilters,
 * so a refreshed list keeps the selection while the same id is still present. If that id is gone,
 * no chip in the row is marked, though the stored pick stays.
 */
package com.zenverex.emulator.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiji.emulator.R;

import java.util.List;
import java.util.Map;

/**
 * The catalogue's filters: a row of categories and a row of languages as the store lists them for
 * the current games ({id, name, count}), each row led by "all". A tap picks one per row and tells
 * the listener both picks (null for all).
 */
public class FilterBar extends LinearLayout implements View.OnClickListener {

	public interface OnFilterListener {
		void onFilter(String categoryId, String language);
	}

	private final LinearLayout categoryRow, languageRow;
	/**
	 * null stands for "all" in both fields and is also the starting state.
	 */
	private String categoryId, language;
	private OnFilterListener listener;

	public FilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		categoryRow = addRow();
		languageRow = addRow();
	}

	private LinearLayout addRow() {
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		LinearLayout row = new LinearLayout(getContext());
		scroll.addView(row);
		addView(scroll);
		return row;
	}

	public void setOnFilterListener(OnFilterListener listener) {
		this.listener = listener;
	}

	public void setFilters(List<Map<String, String>> categories, List<Map<String, String>> languages) {
		fill(categoryRow, categories, categoryId);
		fill(languageRow, languages, language);
	}

	private void fill(LinearLayout row, List<Map<String, String>> items, String picked) {
		row.removeAllViews();
		addChip(row, null, getContext().getString(R.string.filter_all), picked);
		if (items != null) {
			for (Map<String, String> item : items) {
				// Each chip's tag is the item's id, and its text is the name then the count; for
				// example, id 3, name RPG and count 12 shows "RPG 12". The all chip has a null
				// tag.
				addChip(row, item.get("id"), item.get("name") + " " + item.get("count"), picked);
			}
		}
	}

	private void addChip(LinearLayout row, String id, String text, String picked) {
		TextView chip = new TextView(getContext());
		chip.setText(text);
		chip.setTag(id);
		chip.setPadding(24, 12, 24, 12);
		// The all chip is marked when the pick is null; any other chip is marked when its id
		// equals the pick.
		mark(chip, id == null ? picked == null : id.equals(picked));
		chip.setOnClickListener(this);
		row.addView(chip);
	}

	private static void mark(TextView chip, boolean picked) {
		chip.setBackgroundColor(picked ? 0xFF1565C0 : 0xFFECEFF1);
		chip.setTextColor(picked ? Color.WHITE : 0xFF212121);
	}

	@Override
	public void onClick(View v) {
		// The tapped chip's parent tells which row it belongs to, so one listener serves both
		// rows.
		LinearLayout row = (LinearLayout) v.getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			// Re-marks the whole row in place without rebuilding it.
			mark((TextView) row.getChildAt(i), row.getChildAt(i) == v);
		}
		if (row == categoryRow) {
			categoryId = (String) v.getTag();
		} else {
			language = (String) v.getTag();
		}
		// Both current picks go out on each tap, even when the chip tapped was already picked.
		listener.onFilter(categoryId, language);
	}
}
