/*
 * A FrameLayout that serves as the activity's root content view and as a container for engine
 * windows. It records the hosting window in the same three fields as the other container views.
 */
package com.zalretro.bstdlib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root content view of BActivity, and the container of the engine's ordinary windows.
 */
public class BViewGroup extends FrameLayout {
	public int		mWndPtr = 0;
	public int		mWndStyle = 0;
	public int		mViewID = 0;

	public BViewGroup(Context pContext) {
		super(pContext);
	}

	public void BSetWndPtr(int nWndPtr, int nWndStyle, int nViewID) { // (0, 0, 0) releases them
		mWndPtr = nWndPtr;
		mWndStyle = nWndStyle;
		mViewID = nViewID;
	}

	/**
	 * Every child fills the group in both directions; BViewTest checks this through the child's
	 * MATCH_PARENT height.
	 */
	public void BAddSubView(View pView) {
		addView(pView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
