/*
 * Key listener for the share-description field that consumes the Enter key only when the event's
 * flags equal 6 exactly.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.view.KeyEvent;
import android.view.View;

class ShareEnterKeyListener implements View.OnKeyListener {
    final StateShareClickListener parent;

    ShareEnterKeyListener(StateShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the event, so that Enter never reaches the field; any other key,
        // or Enter with other flags, is passed on to the EditText as usual.
        return keyCode == KeyEvent.KEYCODE_ENTER && event.getFlags() == 6;
    }
}
