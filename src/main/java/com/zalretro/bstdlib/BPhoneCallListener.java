/*
 * Reports each telephony call-state change to the engine as message 0x1001.
 */
package com.zalretro.bstdlib;

import android.telephony.PhoneStateListener;

/*
 * <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
 */
public class BPhoneCallListener extends PhoneStateListener {
	@Override
	public void onCallStateChanged(int nState, String sIncomingNumber) {
		// The call state goes in the first parameter; the incoming number is not passed on.
		BActivity.BSendMessage(0x1001/*WM_PHONECALL*/, nState, 0);
	}
}
