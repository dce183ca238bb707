/*
 * Robolectric tests for the social widgets on a plain Activity: ActionBoard splits an 800-pixel
 * height between its board content and a clickable mask and slides the content in, whether built
 * in code or from attributes, and EntityView's comment, share, user and like areas answer touches
 * and clicks through the service behind them.
 */
package com.umeng.socialize.view.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.umeng.socialize.view.wigets.BoardContentView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SocialViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void actionBoardGivesTheMaskWhatTheBoardLeavesAndSlidesIn() {
		ActionBoard board = new ActionBoard(activity);
		board.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		BoardContentView content = (BoardContentView) board.getChildAt(0);
		// The content height comes from BoardContentView.measureHeight at the 480 width; the mask,
		// child 1, gets the rest, 800 minus that.
		int boardHeight = content.measureHeight(480);
		assertEquals(boardHeight, content.getLayoutParams().height);
		assertEquals(800 - boardHeight, board.getChildAt(1).getLayoutParams().height);

		final boolean[] maskClicked = { false };
		board.setMaskClickListener(v -> maskClicked[0] = true);
		board.getChildAt(1).performClick();
		assertTrue(maskClicked[0]);
		board.startSlideAnimation();
		assertTrue(content.getAnimation() instanceof TranslateAnimation);

		// inflated from a layout, the board is built the same way
		ActionBoard inflated = new ActionBoard(activity, Robolectric.buildAttributeSet().build());
		inflated.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// boardHeight from the first board is reused, so both construction paths must measure the
		// content identically.
		assertEquals(800 - boardHeight, inflated.getChildAt(1).getLayoutParams().height);
	}

	/**
	 * Sends one touch event at (1, 1) with the current uptime as both down time and event time.
	 */
	private static void touch(View area, int action) {
		long now = SystemClock.uptimeMillis();
		area.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void entityViewAreasCallTheServiceOnClick() {
		EntityView view = new EntityView(activity, "entity.view");
		assertTrue(view.mShareArea.isEnabled()); // the entity loaded (InitClientListener, ViewLoadInitListener)

		// Pressing the area must show the pressed state on the comment icon, not only on the area.
		touch(view.mCommentArea, MotionEvent.ACTION_DOWN);
		assertTrue(view.mCommentIcon.isPressed());
		touch(view.mCommentArea, MotionEvent.ACTION_UP);
		assertFalse(view.mCommentIcon.isPressed());
		view.mCommentArea.performClick();
		Dialog comments = ShadowDialog.getLatestDialog();
		View page = ((ViewGroup) comments.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("comments on entity.view", ((TextView) page).getText().toString());

		view.mShareArea.performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		// Each click opens its own dialog, so the share click must not reuse the comment dialog.
		assertNotSame(comments, share);
		assertTrue(share.isShowing());

		view.mUserArea.performClick();
		// A user-area click leaves the area unclickable until about a second of main-looper time
		// has passed.
		assertFalse(view.mUserArea.isClickable());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(view.mUserArea.isClickable());

		view.mLikeArea.performClick();
		// The like only takes effect after the looper runs, after which the entity's mLiked and
		// the icon's selected state are both set.
		ShadowLooper.idleMainLooper();
		assertTrue(view.mUmService.getEntity().mLiked);
		assertTrue(view.mLikeIcon.isSelected());
	}
}
