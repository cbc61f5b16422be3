/*
 * Loads the native library and names the engine view before BActivity's startup runs.
 */
package com.zalretro.busline;

import android.os.Bundle;

import com.zalretro.bstdlib.BActivity;

/**
 * The launcher activity: the native engine behind BActivity is the "busline" library.
 */
public class BusLine extends BActivity {
	static {
		// Runs once when the class loads, so the native methods are bound before any activity
		// method calls them.
		System.loadLibrary("busline");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate: the engine calls made during startup already carry
		// this ID, as BusLineTest shows.
		mViewID = MenuCmdID.BVIEW_BUSLINE; // the engine's view for this activity
		super.onCreate(savedInstanceState);
	}
}
