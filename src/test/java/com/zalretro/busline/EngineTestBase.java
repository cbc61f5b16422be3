/*
 * Shared setup for the engine tests: it resets NativeEngine and BActivity's static handler and
 * receivers before each test, launches BusLine with a chosen view style, and destroys it
 * afterwards when it is still open.
 */
package com.zalretro.busline;

import com.zalretro.bstdlib.BActivity;
import com.zalretro.stub.NativeEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts BusLine as the program does, with the engine's stand-in recording its calls.
 */
public abstract class EngineTestBase {
	protected ActivityController<BusLine> mController;
	protected BusLine mActivity;

	@Before
	public void resetEngine() {
		NativeEngine.mCalls.clear();
		NativeEngine.mViewStyle = 0;
		NativeEngine.mPenAnswer = 0;
		NativeEngine.mLiveViews = 0;
		// These statics outlive one activity, so a test could otherwise inherit an earlier test's
		// handler or receivers.
		BActivity.mMsgHandler = null;
		BActivity.mPhoneCallListener = null;
		BActivity.mHeadsetReceiver = null;
	}

	@After
	public void closeActivity() {
		// An mViewPtr of 0 is taken as already closed, so an activity that a test destroyed itself
		// is not destroyed again.
		if (mController != null && mActivity.mViewPtr != 0)
			mController.pause().stop().destroy();
	}

	/** Launches BusLine with the engine handing it nViewStyle. */
	protected BusLine launch(int nViewStyle) {
		// Set before setup, because the engine hands the style over during the activity's
		// creation.
		NativeEngine.mViewStyle = nViewStyle;
		// setup runs the activity through create, start and resume, so the launch calls have all
		// been made on return.
		mController = Robolectric.buildActivity(BusLine.class).setup();
		mActivity = mController.get();
		return mActivity;
	}
}
