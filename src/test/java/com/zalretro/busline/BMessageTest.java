/*
 * Checks that platform events and posted messages reach the engine. It covers posted messages,
 * timers, call state, headset plugs and media keys, and the release of the shared static handler
 * and receivers when the last activity closes. NativeEngine.mCalls lists the native calls as
 * strings, so each test clears it before the step it checks and then idles the main looper to
 * deliver what was posted.
 */
package com.zalretro.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.zalretro.bstdlib.BActivity;
import com.zalretro.bstdlib.BHeadsetReceiver;
import com.zalretro.stub.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BMessageTest extends EngineTestBase {
	/**
	 * 4098 is 0x1002, the headset message of BHeadsetReceiver.
	 */
	private static final String HEADSET = "BOnReceiveMessage(4098, ";

	@Test
	public void messagesReachTheEngine() {
		launch(0);
		NativeEngine.mCalls.clear();
		// 0x500 arrives as 1280, with a message proc of 0 because no BMsgObj is attached.
		assertTrue(BActivity.BSendMessage(0x500, 7, 9));
		// The last argument, 100, delays delivery: idling 99 ms leaves one call, and one more
		// millisecond delivers the second.
		assertTrue(BActivity.BSendMessageProc(11, 12, 13, 14, 100));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("BOnReceiveMessage(1280, 7, 9, 0)"), NativeEngine.mCalls);
		ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
		assertEquals(1, NativeEngine.mCalls.size());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals("BOnReceiveMessage(11, 12, 13, 14)", NativeEngine.mCalls.get(1));
	}

	@Test
	public void timerRunsItsFunctionUntilStopped() throws Exception {
		launch(0);
		NativeEngine.mCalls.clear();
		// The message object is 88 and the proc is 77; the expected string below follows from
		// BTimerTask.run.
		Timer pTimer = BActivity.BTimerStart(20, 77, 88);
		Thread.sleep(200);
		// The ticks were posted while the test thread slept and have not yet been handled, so
		// nothing has reached the engine.
		assertTrue(NativeEngine.mCalls.isEmpty()); // posted to the main looper, not run on the timer's thread
		ShadowLooper.idleMainLooper();
		int nRuns = Collections.frequency(NativeEngine.mCalls, "BOnReceiveMessage(88, 0, 0, 77)");
		// About 200 ms of sleep should give several ticks; only two are required, so that slow
		// machines still pass.
		assertTrue(nRuns >= 2);
		assertEquals(nRuns, NativeEngine.mCalls.size());

		BActivity.BTimerStop(pTimer);
		// Any tick that is already running may still post once, so the looper is drained before
		// the calls are cleared and the silence is measured.
		Thread.sleep(50); // a run already under way finishes
		ShadowLooper.idleMainLooper();
		NativeEngine.mCalls.clear();
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertTrue(NativeEngine.mCalls.isEmpty());
	}

	@Test
	public void callStateReachesTheEngine() {
		launch(0);
		ShadowApplication pApp = shadowOf(RuntimeEnvironment.getApplication());
		// Registering the listener needs READ_PHONE_STATE, so the permission is granted first.
		pApp.grantPermissions(Manifest.permission.READ_PHONE_STATE);
		mActivity.BRegisterPhoneCallListener();
		ShadowLooper.idleMainLooper();
		NativeEngine.mCalls.clear();
		TelephonyManager pTelMgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		// RINGING is call state 1, which arrives as the first parameter of message 4097 (0x1001).
		shadowOf(pTelMgr).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("BOnReceiveMessage(4097, 1, 0, 0)"), NativeEngine.mCalls);
	}

	private boolean pressKey(int nKeyCode, int nAction) {
		return mActivity.dispatchKeyEvent(new KeyEvent(nAction, nKeyCode));
	}

	@Test
	public void headsetPlugAndKeysReachTheEngine() {
		launch(0);
		// without the receiver the keys go to the framework
		assertFalse(pressKey(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN));
		ShadowLooper.idleMainLooper();

		mActivity.BRegisterHeadsetMessage();
		// A second registration must not add another receiver; countHeadsetReceivers confirms that
		// only one exists.
		mActivity.BRegisterHeadsetMessage();
		assertEquals(1, countHeadsetReceivers());
		NativeEngine.mCalls.clear();
		mActivity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(HEADSET + "0, 1, 0)"), NativeEngine.mCalls);

		NativeEngine.mCalls.clear();
		int[] pKeys = {KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
		for (int nKeyCode : pKeys) {
			// After registration every down and up of these keys is consumed.
			assertTrue(pressKey(nKeyCode, KeyEvent.ACTION_DOWN));
			assertTrue(pressKey(nKeyCode, KeyEvent.ACTION_UP));
		}
		ShadowLooper.idleMainLooper();
		// The first parameter follows the key action (18 on down, 17 on up) and the second the key
		// (1 hook, 3 next, 2 previous).
		assertEquals(Arrays.asList(HEADSET + "18, 1, 0)", HEADSET + "17, 1, 0)",
				HEADSET + "18, 3, 0)", HEADSET + "17, 3, 0)",
				HEADSET + "18, 2, 0)", HEADSET + "17, 2, 0)"), NativeEngine.mCalls);
	}

	/**
	 * Counts the BHeadsetReceiver instances that the application shadow holds registered.
	 */
	private int countHeadsetReceivers() {
		int nCount = 0;
		for (ShadowApplication.Wrapper pWrapper :
				shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (pWrapper.getBroadcastReceiver() instanceof BHeadsetReceiver)
				nCount++;
		return nCount;
	}

	@Test
	public void lastActivityDestroyReleasesHandlerAndReceivers() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A second activity is kept alive, so that the first destroy is not the last one.
		ActivityController<BusLine> pSecond = Robolectric.buildActivity(BusLine.class).setup();
		launch(0);
		mActivity.BRegisterHeadsetMessage();
		mActivity.BRegisterPhoneCallListener();

		// another activity lives on: the engine answers 0 and everything stays
		pSecond.pause().stop().destroy();
		assertTrue(BActivity.mHeadsetReceiver != null);
		assertTrue(BActivity.mPhoneCallListener != null);
		assertTrue(BActivity.mMsgHandler != null);

		mController.pause().stop().destroy();
		assertNull(BActivity.mHeadsetReceiver);
		assertNull(BActivity.mPhoneCallListener);
		assertNull(BActivity.mMsgHandler);
		assertEquals(0, countHeadsetReceivers());
		// Once the handler is released, BSendMessage has nowhere to post and returns false.
		assertFalse(BActivity.BSendMessage(0x500, 0, 0));
	}

	/** BusLine whose receivers belong to it alone, as on a device: another instance can't unregister them. */
	public static class OwnReceivers extends BusLine {
		/**
		 * The receivers registered through this instance itself.
		 */
		private final Set<BroadcastReceiver> mReceivers = new HashSet<>();

		@Override
		public Intent registerReceiver(BroadcastReceiver pReceiver, IntentFilter pFilter) {
			mReceivers.add(pReceiver);
			return super.registerReceiver(pReceiver, pFilter);
		}

		@Override
		public void unregisterReceiver(BroadcastReceiver pReceiver) {
			// Throws for a receiver that this instance never registered, as a device does for
			// another context's receiver.
			if (!mReceivers.remove(pReceiver))
				throw new IllegalArgumentException("Receiver not registered: " + pReceiver);
			super.unregisterReceiver(pReceiver);
		}
	}

	@Test
	public void headsetReceiverOutlivesTheActivityThatRegisteredIt() {
		ActivityController<OwnReceivers> pFirst = Robolectric.buildActivity(OwnReceivers.class).setup();
		ActivityController<OwnReceivers> pLast = Robolectric.buildActivity(OwnReceivers.class).setup();
		pFirst.get().BRegisterHeadsetMessage();
		// The receiver must keep delivering after the activity that registered it is gone.
		pFirst.pause().stop().destroy(); // the engine answers 0: the app runs on
		NativeEngine.mCalls.clear();
		pLast.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(HEADSET + "0, 0, 0)"), NativeEngine.mCalls);

		// This destroy passes only if the receiver is not unregistered through pLast's own
		// unregisterReceiver, which would throw because pLast never registered it.
		pLast.pause().stop().destroy(); // teardown in another instance
		assertNull(BActivity.mHeadsetReceiver);
		assertEquals(0, countHeadsetReceivers());
	}
}
