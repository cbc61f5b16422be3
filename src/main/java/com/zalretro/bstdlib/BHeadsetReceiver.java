/*
 * Forwards headset plug broadcasts to the engine as message 0x1002, with the plug state as the
 * second parameter.
 */
package com.zalretro.bstdlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Intent.ACTION_HEADSET_PLUG; the last parameter is 1 plugged, 0 unplugged.
 */
public class BHeadsetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context pContext, Intent intent) {
		// A broadcast without the state extra reads as 0, that is, unplugged.
		BActivity.BSendMessage(0x1002/*WM_HEADSET*/, 0, intent.getIntExtra("state", 0));
	}
}
