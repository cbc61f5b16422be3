/*
 * Tests how the activity builds container views from style bits, and how touch, back key, context
 * menu and orientation events reach the engine. Touch tests offset the content view by 75 px and
 * expect the engine to receive y minus that offset. A touch listener on the root content view
 * records what the views get, so each test can compare that with the engine calls.
 */
package com.zalretro.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalretro.bstdlib.BViewGles;
import com.zalretro.bstdlib.BViewGroup;
import com.zalretro.bstdlib.BViewScroll;
import com.zalretro.stub.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BViewTest extends EngineTestBase {
	private static final int VIEW = MenuCmdID.BVIEW_BUSLINE;

	@Test
	public void containerViewsFollowTheStyles() {
		// Style 2 is BVS_GLES; the root view's style gets BVS_ROOT (0x20000000) ORed in.
		launch(2/*BVS_GLES*/);
		BViewGroup pRoot = mActivity.mContentView;
		assertEquals(2 | 0x20000000/*BVS_ROOT*/, pRoot.mWndStyle);
		// 0x03000000 carries both scroll bits, yet under BVS_GLES a BViewGles is still created, as
		// a child of the root.
		View pGles = mActivity.BCreateContainerView(5, 0x03000000);
		assertTrue(pGles instanceof BViewGles);
		assertSame(pRoot, pGles.getParent());
		// Later requests return the same GLES container, whatever their window and style.
		assertSame(pGles, mActivity.BCreateContainerView(6, 0));
		mController.pause().stop().destroy();
		// Destroying the activity releases the root's window link.
		assertEquals(0, pRoot.mWndPtr);

		launch(0);
		View pScroll = mActivity.BCreateContainerView(5, 0x01000000/*BVS_HORZSCROLL*/);
		View pGroup = mActivity.BCreateContainerView(6, 0);
		assertTrue(pScroll instanceof BViewScroll);
		assertEquals(5, ((BViewScroll)pScroll).mWndPtr);
		assertTrue(pGroup instanceof BViewGroup);
		assertSame(mActivity.mContentView, pScroll.getParent());
		assertSame(mActivity.mContentView, pGroup.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pGroup.getLayoutParams().height);
		// A vertical-scroll request returns the existing scroll container, and a plain request
		// returns the existing group.
		assertSame(pScroll, mActivity.BCreateContainerView(7, 0x02000000/*BVS_VERTSCROLL*/));
		assertSame(pGroup, mActivity.BCreateContainerView(8, 0));
	}

	/** What the views below the activity got, as action codes. */
	private final List<Integer> mViewActions = new ArrayList<Integer>();

	/** Launches with the content view 75 px below the top of the screen. */
	private void launchForTouch(int nViewStyle) {
		launch(nViewStyle);
		// The padding moves mContentView 75 px down; the idle lets layout apply it before touches
		// are sent.
		mActivity.findViewById(android.R.id.content).setPadding(0, 75, 0, 0);
		ShadowLooper.idleMainLooper();
		// The lambda returns the result of add, which is always true, so the listener consumes
		// each event it sees.
		mActivity.mContentView.setOnTouchListener((pView, event) -> mViewActions.add(event.getActionMasked()));
		mViewActions.clear();
		NativeEngine.mCalls.clear();
	}

	private boolean touch(int nAction, float x, float y) {
		long nNow = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y), given down and event times of now.
		return mActivity.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, nAction, x, y, 0));
	}

	private static String pen(int nMsgId, int x, int y) {
		// Builds the expected native call string, with VIEW as the view argument.
		return "BOnViewPenEvent(" + VIEW + ", " + nMsgId + ", " + x + ", " + y + ")";
	}

	@Test
	public void touchReachesTheEngineAndTheViews() {
		launchForTouch(0x10/*BVS_DISPATCHTOUCH*/);
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 110, 310);
		touch(MotionEvent.ACTION_UP, 120, 320);
		// Engine coordinates are relative to the content view: 300 − 75 = 225, 310 − 75 = 235, 320
		// − 75 = 245; down, move and up map to 33, 34 and 35.
		assertEquals(Arrays.asList(pen(33, 100, 225), pen(34, 110, 235), pen(35, 120, 245)),
				NativeEngine.mCalls);
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP),
				mViewActions);
	}

	@Test
	public void touchClaimedByTheEngineIsKeptFromTheViews() {
		launchForTouch(0x10/*BVS_DISPATCHTOUCH*/);
		// a claimed DOWN still reaches the views, its UP does not
		NativeEngine.mPenAnswer = 1;
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		NativeEngine.mPenAnswer = 0;
		assertTrue(touch(MotionEvent.ACTION_UP, 100, 300));
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN), mViewActions);

		// a claimed MOVE cancels the views once; later moves are swallowed
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		mViewActions.clear();
		NativeEngine.mPenAnswer = 1;
		// The first claimed move sends the views a single CANCEL; the second is consumed without
		// reaching them.
		assertTrue(touch(MotionEvent.ACTION_MOVE, 110, 310));
		assertTrue(touch(MotionEvent.ACTION_MOVE, 120, 320));
		assertEquals(Arrays.asList(MotionEvent.ACTION_CANCEL), mViewActions);
	}

	@Test
	public void touchNotSentForASecondPointerOrWithoutTheStyle() {
		launchForTouch(0x10/*BVS_DISPATCHTOUCH*/);
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		MotionEvent.PointerProperties[] pProps = {new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] pCoords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		pProps[1].id = 1;
		long nNow = SystemClock.uptimeMillis();
		// Pointer index 1 is put in the action bits, making this a second finger going down; its
		// event must not reach the engine.
		mActivity.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, pProps, pCoords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(Arrays.asList(pen(33, 100, 225)), NativeEngine.mCalls);
		mController.pause().stop().destroy();

		// Without BVS_DISPATCHTOUCH (0x10), the engine gets nothing and the views get every event.
		launchForTouch(0);
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_UP, 100, 300);
		assertTrue(NativeEngine.mCalls.isEmpty());
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), mViewActions);
	}

	@Test
	public void backKeyUpLetsTheEngineClose() {
		launch(0);
		NativeEngine.mCalls.clear();
		// Back down is consumed but not reported; only back up reports to the engine and finishes
		// the activity.
		assertTrue(mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(NativeEngine.mCalls.isEmpty());
		assertFalse(mActivity.isFinishing());
		assertTrue(mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList("BOnBackKey(" + VIEW + ")"), NativeEngine.mCalls);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void contextMenuCommandReachesTheEngine() {
		launch(0);
		NativeEngine.mCalls.clear();
		assertTrue(mActivity.onContextItemSelected(new RoboMenuItem(MenuCmdID.BMENU_HELP)));
		// An item with a submenu is consumed but not sent to the engine; only the help command
		// appears.
		RoboMenuItem pParent = new RoboMenuItem(MenuCmdID.BMENU_SETTING);
		pParent.setSubMenu(new RoboSubMenu());
		assertTrue(mActivity.onContextItemSelected(pParent));
		assertEquals(Arrays.asList("BOnMenuCommand(" + VIEW + ", " + MenuCmdID.BMENU_HELP + ")"),
				NativeEngine.mCalls);
	}

	@Test
	public void orientationChangeReloadsTheEngineResources() {
		launch(0);
		NativeEngine.mCalls.clear();
		Configuration pConfig = new Configuration(mActivity.getResources().getConfiguration());
		pConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		mController.configurationChange(pConfig);
		// A change to landscape produces one BOnResourceChange call, with the value 3.
		assertEquals(Arrays.asList("BOnResourceChange(" + VIEW + ", 3)"), NativeEngine.mCalls);

		NativeEngine.mCalls.clear();
		pConfig = new Configuration(pConfig);
		pConfig.orientation = Configuration.ORIENTATION_UNDEFINED;
		// An undefined orientation causes no engine call.
		mController.configurationChange(pConfig);
		assertTrue(NativeEngine.mCalls.isEmpty());
	}
}
