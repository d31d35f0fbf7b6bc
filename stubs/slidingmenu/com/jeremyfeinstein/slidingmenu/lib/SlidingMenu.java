/*
 * Stand-in for the SlidingMenu library, which no package registry serves: only the members that
 * HomeController calls. The activity's content lies above a menu; toggle() slides the content
 * aside to show the menu, or back over it. There is no dragging, shadow or fade.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private View above;
	private int behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu always opens on the left. */
	public void setMode(int mode) {
	}

	/** The menu opens by toggle() alone. */
	public void setTouchModeAbove(int mode) {
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setShadowWidthRes(int res) {
	}

	public void setFadeDegree(float degree) {
	}

	/** How much of the content stays in sight while the menu shows. */
	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	/** Moves the activity's content into this view, above the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored: only the content moves, as with the library's SLIDING_CONTENT;
		// its SLIDING_WINDOW moves the whole window.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		above = content.getChildAt(0);
		content.removeView(above);
		addView(above);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/**
	 * The content jumps aside at once, where the library's toggle() animates the slide.
	 */
	public void toggle() {
		if (behind.getVisibility() == View.VISIBLE) {
			behind.setVisibility(View.GONE);
			above.setTranslationX(0);
		} else {
			behind.setVisibility(View.VISIBLE);
			above.setTranslationX(getWidth() - behindOffset);
		}
	}
}
