/*
 * A ScrollView container for scrolling engine windows, which records its hosting window the same
 * way as BViewGroup and BViewGles.
 */
package com.zalretro.bstdlib;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The container of the engine's windows with BVS_HORZSCROLL or BVS_VERTSCROLL.
 */
public class BViewScroll extends ScrollView {
	public int		mWndPtr = 0;
	public int		mWndStyle = 0;
	public int		mViewID = 0;

	public BViewScroll(Context pContext) {
		super(pContext);
	}

	/**
	 * Stores the values as given; zeros clear the link.
	 */
	public void BSetWndPtr(int nWndPtr, int nWndStyle, int nViewID) { // (0, 0, 0) releases them
		mWndPtr = nWndPtr;
		mWndStyle = nWndStyle;
		mViewID = nViewID;
	}
}
