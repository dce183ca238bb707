/*
 * Handles a tap in the found-players list by closing the given dialogs and launching the tapped
 * entry with the launcher's own signature stamped on it.
 */
package com.zenverex.netplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenverex.netplay.connection.ConnectItem;

public class GameLaunchListener implements AdapterView.OnItemClickListener {

    Dialog[] toDismiss;
    IEmuNetplayLauncher launcher;
    Context mContext;

    /**
     * Varargs let callers pass any number of dialogs; passing none gives an empty array, so
     * nothing is dismissed.
     */
    public GameLaunchListener(IEmuNetplayLauncher launcher, Context context, Dialog... dismiss) {
        this.toDismiss = dismiss;
        this.launcher = launcher;
        this.mContext = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        for (Dialog d : toDismiss) {
            d.dismiss();
        }
        // The list's adapter must be a ConnectAdapter, or this cast fails.
        ConnectAdapter cAdapter = (ConnectAdapter) adapterView.getAdapter();
        ConnectItem item = cAdapter.getItem(pos);

        item.signature = launcher.signature();
        launcher.launch(mContext, item);
    }

}
