/*
 * Host-app hooks: a signature and name used for hosting and stamped on chosen entries, and
 * launching with a chosen ConnectItem.
 */
package com.zenverex.netplay.dialog;

import android.content.Context;

import com.zenverex.netplay.connection.ConnectItem;

public interface IEmuNetplayLauncher {

    String signature();

    String name();

    void launch(Context context, ConnectItem item);
}
