/*
 * Covers the platform helpers that BActivity offers to the engine. Each test launches BusLine, and
 * some first set up Robolectric shadows (permissions, connectivity, telephony, or an input method
 * that reports itself active) and then checks the value returned.
 */
package com.zalretro.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BPlatformTest extends EngineTestBase {
	@Test
	public void startActivityByClassName() {
		launch(0);
		// A class name that exists starts that activity; the next test shows that an unknown name
		// returns false and starts nothing.
		assertTrue(mActivity.BStartActivity("com.zalretro.busline.BusLine"));
		assertEquals(BusLine.class.getName(),
				shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(mActivity.BStartActivity("com.zalretro.busline.NoSuchView"));
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void toastPlacementsAndDurations() {
		launch(0);
		// Each row gives the value passed as both placement and duration, then the expected
		// gravity and toast length: 0 is bottom and short, 1 is centred and long, 2 is top and
		// long.
		int[][] pCases = {
				{0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT},
				{1, Gravity.CENTER, Toast.LENGTH_LONG},
				{2, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG}};
		for (int[] pCase : pCases) {
			mActivity.BShowToast("place " + pCase[0], pCase[0], pCase[0]);
			Toast pToast = ShadowToast.getLatestToast();
			assertEquals("place " + pCase[0], ShadowToast.getTextOfLatestToast());
			assertEquals(pCase[1], pToast.getGravity());
			assertEquals(pCase[2], pToast.getDuration());
		}
	}

	@Test
	public void keepScreenOnSetsOnlyItsFlag() {
		launch(0);
		// FLAG_SECURE is set first to show that BKeepScreenOn changes only FLAG_KEEP_SCREEN_ON and
		// leaves other window flags alone.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		mActivity.BKeepScreenOn(1);
		int nFlags = mActivity.getWindow().getAttributes().flags;
		assertTrue((nFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		mActivity.BKeepScreenOn(0);
		nFlags = mActivity.getWindow().getAttributes().flags;
		assertEquals(0, nFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue((nFlags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void localeCodeWithCountry() {
		// The region qualifier zh-rCN comes back as language and country joined by a hyphen.
		assertEquals("zh-CN", launch(0).BGetLocaleCode());
	}

	@Test
	@Config(qualifiers = "fr")
	public void localeCodeWithoutCountry() {
		// With no country only the language is returned, with no trailing hyphen.
		assertEquals("fr", launch(0).BGetLocaleCode());
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-hdpi")
	public void displayMetricsAndStatusBar() {
		launch(0);
		// The status bar height is expected in pixels at this hdpi configuration.
		assertEquals(38, mActivity.BGetStatusBarHeight());
		Rect pInfo = new Rect();
		assertEquals(0, mActivity.BGetDisplayMetrics(pInfo));
		// Pixel size at hdpi density 1.5: 320 dp × 1.5 = 480 wide and 480 dp × 1.5 = 720 high, in
		// left and top; right and bottom hold 240, the hdpi dots per inch.
		assertEquals(480, pInfo.left);
		assertEquals(720, pInfo.top);
		assertEquals(240, pInfo.right);
		assertEquals(240, pInfo.bottom);
	}

	@Test
	public void directoriesUnderTheApplicationPath() {
		launch(0);
		String sPath = mActivity.BGetApplicationPath() + "/cities";
		assertTrue(mActivity.BMakeDir(sPath));
		assertTrue(new File(sPath).isDirectory());
		// Creating a directory that exists returns false, and so does removing one that is gone.
		assertFalse(mActivity.BMakeDir(sPath));
		assertTrue(mActivity.BRemoveDir(sPath));
		assertFalse(new File(sPath).exists());
		assertFalse(mActivity.BRemoveDir(sPath));
		assertNotNull(mActivity.BGetSDCardPaths());
	}

	@Test
	public void resourceFileOpensAnAsset() throws Exception {
		launch(0);
		// Reads the whole asset; missing assets give null rather than an exception.
		try (InputStream hIStream = mActivity.BOpenResourceFile("readme.txt")) {
			assertEquals("BusLine asset\n", new String(hIStream.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertNull(mActivity.BOpenResourceFile("missing.txt"));
	}

	@Test
	public void networkAvailability() {
		launch(0);
		// Robolectric's default connectivity reports an active network.
		assertEquals(1, mActivity.BGetNetworkIsAvailable());
		ConnectivityManager pConnMgr = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(pConnMgr).setActiveNetworkInfo(null);
		assertEquals(0, mActivity.BGetNetworkIsAvailable());
	}

	@Test
	public void networkProxy() {
		launch(0);
		// System properties are global to the JVM, so finally clears them to keep later tests
		// unaffected.
		try {
			System.clearProperty("http.proxyHost");
			// With no proxy host the result is null, whatever the port.
			assertNull(mActivity.BGetNetworkProxy());
			System.setProperty("http.proxyHost", "proxy.local");
			System.setProperty("http.proxyPort", "8080");
			assertEquals("proxy.local:8080", mActivity.BGetNetworkProxy());
			System.setProperty("http.proxyPort", "0");
			// A port of 0 is replaced by 80 in the returned string.
			assertEquals("proxy.local:80", mActivity.BGetNetworkProxy());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void deviceIdWithPhoneStatePermission() {
		launch(0);
		// The device ID is read only after READ_PHONE_STATE is granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager pTelMgr = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(pTelMgr).setDeviceId("356938035643809");
		assertEquals("356938035643809", mActivity.BGetDeviceID());
	}

	@Test
	public void screenShotOfTheContentView() {
		launch(0);
		// The bitmap's size must equal the content view's laid-out size.
		Bitmap pShot = mActivity.BScreenShot(null); // null: the root content view
		assertEquals(mActivity.mContentView.getWidth(), pShot.getWidth());
		assertEquals(mActivity.mContentView.getHeight(), pShot.getHeight());
	}

	/** An input method that is active in this window; Robolectric's own answers never active. */
	@Implements(InputMethodManager.class)
	public static class ShadowActiveInputMethod extends ShadowInputMethodManager {
		/**
		 * Always reports active, so that BShowHideKeyboard goes past its activity check.
		 */
		@Implementation
		@Override
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ShadowActiveInputMethod.class)
	public void hideKeyboardWithNoFocusedView() {
		launch(0);
		// No view holds focus, yet hiding the keyboard still returns 1.
		assertNull(mActivity.getCurrentFocus());
		assertEquals(1, mActivity.BShowHideKeyboard(new View(mActivity), 0));
	}
}
