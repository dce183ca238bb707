/*
 * Puts the ArchiveCheck stored in the clicked view's tag into a one-element list. It then
 * constructs an ArchiveTask with the adapter's context and handler, the replace_local_archive
 * string and the fixed arguments 2 and false.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

import com.jiji.emulator.R;
import com.zenverex.emulator.entity.ArchiveCheck;
import com.zenverex.emulator.util.ArchiveTask;

import java.util.ArrayList;

class ReplaceArchiveClickListener implements View.OnClickListener {
    final ArchiveRestoreAdapter adapter;

    ReplaceArchiveClickListener(ArchiveRestoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The view is disabled only while the ArchiveTask constructor runs and is re-enabled as
        // soon as it returns.
        view.setEnabled(false);
        ArrayList<ArchiveCheck> archives = new ArrayList<ArchiveCheck>();
        ArchiveCheck archiveCheck = (ArchiveCheck) view.getTag();
        archives.add(archiveCheck);
        new ArchiveTask(adapter.context, adapter.handler, R.string.replace_local_archive,
                2, archives, false);
        view.setEnabled(true);
    }
}
