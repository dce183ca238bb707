package com.zenverex.emu.fba;

import android.app.Activity;

/**
 * Stand-in for the FBA (arcade) game screen that hosts the native core. FbaNetplayHandler only
 * uses it as an Activity (cache dir, UI thread, Toast context).
 */
public class FbaActivity extends Activity {
}
