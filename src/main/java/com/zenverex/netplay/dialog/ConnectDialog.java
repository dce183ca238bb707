/*
 * Builds a two-row dialog in code. One row toggles hosting through the shared WifiDiscovery
 * instance. The other starts a search and, when results come back, opens a second dialog that
 * lists the entries found. Choosing an entry closes both dialogs and passes it to the launcher
 * through GameLaunchListener.
 */
package com.zenverex.netplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverex.netplay.connection.ConnectItem;
import com.zenverex.netplay.connection.WifiDiscovery;

import android.util.Log;

public class ConnectDialog extends Dialog {

    public ConnectDialog(final Context context, final IEmuNetplayLauncher launcher) {
        super(context);
        // Result callbacks post through this main-looper handler, so the view changes run on the
        // main thread whichever thread calls handle.
        final Handler handler = new Handler(context.getMainLooper());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        TextView discoverable = new TextView(context);
        discoverable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        discoverable.setText("Set wifi discoverable");
        discoverable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is switched to show what the next tap will do.
                if (WifiDiscovery.instance.hosting()) {
                    WifiDiscovery.instance.stopHost();
                    ((TextView) view).setText("Set wifi discoverable");
                } else {
                    // Hosting starts on port 8075 with the launcher's signature and name.
                    WifiDiscovery.instance.startHost(context, 8075, launcher.signature(), launcher.name());
                    ((TextView) view).setText("Set wifi not discoverable");
                }
            }
        });
        layout.addView(discoverable);
        TextView discover = new TextView(context);
        discover.setText("Find other players");
        discover.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((TextView) view).setText("Finding other players...");
                // Stays disabled until results arrive, so a second search cannot start meanwhile.
                view.setEnabled(false);
                WifiDiscovery.instance.startDiscover(context, new WifiDiscovery.IResultHandler() {

                    @Override
                    public void handle(final ConnectItem[] addresses, String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) view).setText("Find other players");
                                // Re-enabling restores the row, and each result set opens a fresh
                                // list dialog.
                                view.setEnabled(true);
                                ListView listView = new ListView(context);
                                Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(listView);
                                listView.setAdapter(new ConnectAdapter(context, addresses));
                                // Both this dialog and the list dialog are passed, so choosing an
                                // entry closes both.
                                listView.setOnItemClickListener(
                                        new GameLaunchListener(launcher, context, ConnectDialog.this, dialog));
                                dialog.show();
                            }
                        });

                        // This logging runs in the callback itself, not in the posted task, so it
                        // can appear before the list dialog shows.
                        Log.i("wifi_discover", "found addr: ");
                        for (ConnectItem s : addresses) {
                            Log.i("wifi_discover", s.toString());
                        }
                    }
                }, launcher);
            }
        });
        layout.addView(discover);
    }
}
