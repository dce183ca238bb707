/*
 * Pager adapter that pages through a fixed list of Fragments without a FragmentPagerAdapter. It
 * adds each fragment to the FragmentManager on demand and places the fragment's view into the
 * ViewPager itself. The constructor registers the adapter and its page listener on the pager, so
 * building the adapter is the only setup needed. It also drives the fragments' onPause and
 * onResume directly as the selected page changes, and forwards scroll events to an optional
 * PageChangeCallback.
 */
package com.zenverex.emulator.ui.emulatorlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.sdk.util.Logger;

import java.util.List;

public class FragmentPageAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	/**
	 * The caller's list is kept as it is, not copied; if the list changes, notifyDataSetChanged
	 * must be called so getCount and the positions stay in step.
	 */
	private List<Fragment> fragments;

	private FragmentManager fragmentManager;

	private ViewPager viewPager;

	/**
	 * Index of the page treated as active; it starts at 0, so the first selection change pauses
	 * fragment 0.
	 */
	private int currentPosition = 0;

	public FragmentPageAdapter(FragmentManager fm, ViewPager vp,
			List<Fragment> fragments) {

		this.fragments = fragments;

		this.fragmentManager = fm;

		this.viewPager = vp;

		// The pager takes this adapter and this listener here, so the constructor must get a
		// non-null ViewPager, and any listener set earlier on it is replaced.
		this.viewPager.setAdapter(this);

		this.viewPager.setOnPageChangeListener(this);

	}

	@Override
	public int getCount() {

		return this.fragments.size();

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// The page key that instantiateItem returns is the fragment's root view itself, so
		// identity comparison is enough here.
		return view == object;

	}

	/**
	 * Returning POSITION_NONE makes every notifyDataSetChanged treat all pages as removed, so the
	 * pager destroys and re-instantiates them.
	 */
	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		Logger.error("fragment", "destroyItem" + position);

		// Only the view leaves the container; the fragment stays added to the manager, so the next
		// instantiateItem skips the transaction and re-attaches the same view.
		container.removeView(this.fragments.get(position).getView());

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Logger.error("fragment", "instantiateItem:" + position);

		Fragment item = this.fragments.get(position);

		// The fragment is added without a container id and tagged with its simple class name; the
		// pager container below, not the manager, decides where its view appears.
		if (!item.isAdded()) {

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();

			transaction.add(item, item.getClass().getSimpleName());

			transaction.commit();

			// Runs the add at once instead of on a later loop pass, so that getView on the next
			// lines can return the fragment's view rather than null.
			fragmentManager.executePendingTransactions();

		}

		// A view can have only one parent; re-adding one that is still attached would throw, so
		// only a detached view is added.
		if (item.getView().getParent() == null) {

			container.addView(item.getView());

		}

		return item.getView();

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		if (listener != null) {

			listener.onScrolled(position, positionOffset, positionOffsetPixels);

		}

	}

	/**
	 * The previous fragment is paused before the new one resumes. Swiping from page 0 to page 2
	 * calls onPause on fragment 0, then onResume on fragment 2 if it is added, then stores
	 * currentPosition = 2.
	 */
	@Override
	public void onPageSelected(int position) {

		this.fragments.get(currentPosition).onPause();

		if (fragments.get(position).isAdded()) {

			this.fragments.get(position).onResume();

		}

		currentPosition = position;

		if (listener != null) {

			listener.onSelected(position);

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

		if (listener != null) {

			listener.onScrollStateChanged(state);

		}

	}

	/**
	 * Every forward is guarded by a null check, so without a callback the page events only update
	 * the pause/resume state.
	 */
	private PageChangeCallback listener;

	/**
	 * Its methods are empty defaults, so a subclass overrides only the events it needs.
	 */
	static class PageChangeCallback {

		public void onScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		public void onSelected(int position) {

		}

		public void onScrollStateChanged(int state) {

		}

	}

}
