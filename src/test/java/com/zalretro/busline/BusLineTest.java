/*
 * Checks the order of engine calls over the BusLine lifecycle, and that every id in MenuCmdID
 * names a string resource that BLoadString returns.
 */
package com.zalretro.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.zalretro.bstdlib.BViewGroup;
import com.zalretro.stub.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BusLineTest extends EngineTestBase {
	@Test
	public void launchAndCloseReachTheEngine() {
		launch(0);
		int nView = MenuCmdID.BVIEW_BUSLINE;
		ViewGroup pContent = mActivity.findViewById(android.R.id.content);
		assertTrue(pContent.getChildAt(0) instanceof BViewGroup);
		// Launch calls, in order: app create, view pointer set, view create and activate.
		assertEquals(Arrays.asList("BOnAppCreate()", "BOnSetViewPtr(" + nView + ")",
				"BOnCreate(" + nView + ")", "BOnActivate(" + nView + ")"), NativeEngine.mCalls);

		NativeEngine.mCalls.clear();
		mController.pause().stop().destroy();
		// Closing calls them in reverse: deactivate, destroy, then app destroy.
		assertEquals(Arrays.asList("BOnDeactivate(" + nView + ")", "BOnDestroy(" + nView + ")",
				"BOnAppDestroy()"), NativeEngine.mCalls);
	}

	@Test
	public void everyMenuCmdIdLoadsItsString() throws Exception {
		launch(0);
		Resources pRes = mActivity.getResources();
		for (Field pField : MenuCmdID.class.getFields()) {
			int nID = pField.getInt(null);
			// Every public field of MenuCmdID is treated as a string id whose entry name equals
			// the field name, except IDS_APP_NAME, which maps to app_name.
			String sName = pField.getName().equals("IDS_APP_NAME") ? "app_name" : pField.getName();
			assertEquals(sName, pRes.getResourceEntryName(nID));
			assertEquals(pRes.getString(pRes.getIdentifier(sName, "string", "com.zalretro.busline")),
					mActivity.BLoadString(nID));
		}
		// An id with no resource gives null instead of throwing.
		assertNull(mActivity.BLoadString(0x7f05ffff));
	}
}
