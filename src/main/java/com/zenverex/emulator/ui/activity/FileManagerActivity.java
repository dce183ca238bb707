/*
 * A folder browser built on ListActivity. open() rebuilds both the shown names and the parallel
 * folders list from one directory's subfolders, so a row's position indexes straight into folders.
 * current tracks the shown folder, and root bounds how far back goes. The confirm dialog's
 * positive listener fills the shared result intent, and onDismiss finishes only once that intent
 * carries "path", so a cancel leaves the browser open where it was.
 */
package com.zenverex.emulator.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiji.emulator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a folder for the caller: it starts at the external storage, a tap opens a folder, back goes
 * up; "choose" asks first, then FileManagerPathClickListener puts the folder (plus "/Games" when the
 * extra "pathType" is "diypath") into the result as "path".
 */
public class FileManagerActivity extends ListActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

	String pathType;
	private File root;
	private File current;
	private final Intent result = new Intent();
	/**
	 * Same order as the adapter's names, which is what lets onListItemClick turn a position into a
	 * File.
	 */
	private final List<File> folders = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager);
		pathType = getIntent().getStringExtra("pathType");
		root = Environment.getExternalStorageDirectory();
		findViewById(R.id.choose_path).setOnClickListener(this);
		open(root);
	}

	private void open(File dir) {
		current = dir;
		setTitle(dir.getPath());
		folders.clear();
		List<String> names = new ArrayList<String>();
		// listFiles returns null for an unreadable folder, and the list then shows empty instead
		// of failing.
		File[] files = dir.listFiles();
		if (files != null) {
			// The entries are sorted by their path names, so subfolders appear in name order.
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory()) {
					folders.add(file);
					names.add(file.getName());
				}
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		open(folders.get(position));
	}

	@Override
	public void onBackPressed() {
		// Browsing only descends from root, so any folder other than root has a parent to return
		// to.
		if (current.equals(root)) {
			super.onBackPressed();
		} else {
			open(current.getParentFile());
		}
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this).setMessage(getString(R.string.file_manager_confirm, current.getPath()))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new FileManagerPathClickListener(this, result, current))
				.setOnDismissListener(this).show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismiss follows both buttons, and the positive listener runs before it, so "path" is
		// present only after a confirmed choice.
		if (result.hasExtra("path")) {
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
