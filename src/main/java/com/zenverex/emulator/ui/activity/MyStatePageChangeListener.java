/*
 * Loads content for MyStateActivity when the user lands on a pager page. Position 0 loads
 * localPage, position 1 loads downloadPage, and other positions do nothing. Any exception from
 * loadPage is caught and printed, so a failed load does not escape the page-change callback. The
 * scroll callbacks are left empty.
 */
package com.zenverex.emulator.ui.activity;

import android.support.v4.view.ViewPager;

class MyStatePageChangeListener implements ViewPager.OnPageChangeListener {
    final MyStateActivity activity;

    MyStatePageChangeListener(MyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            switch (position) {
                case 0:
                    this.activity.loadPage(this.activity.localPage);
                    break;
                case 1:
                    this.activity.loadPage(this.activity.downloadPage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
