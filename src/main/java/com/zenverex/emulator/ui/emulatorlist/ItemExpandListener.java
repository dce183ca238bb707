/*
 * Row click handler that stores its row as the adapter's expandedPosition and refreshes the list,
 * so getView opens or closes that row's action panel.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.View;

class ItemExpandListener implements View.OnClickListener {
    final GameListAdapter adapter;
    private final int position;

    ItemExpandListener(GameListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.expandedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
