/*
 * Routes every message on the main looper to the native engine. It takes the values from a BMsgObj
 * payload when there is one, and otherwise from the plain what, arg1 and arg2 fields.
 */
package com.zalretro.bstdlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The global message handler: every message reaches native through BActivity.BOnReceiveMessage.
 */
public class BMessageHandler extends Handler {
	public BMessageHandler(Looper pLooper) {
		super(pLooper);
	}

	@Override
	public void handleMessage(Message msg) {
		// A message from BSendMessage carries no BMsgObj; a null obj also fails this test. The
		// fallback then passes 0 as the message proc.
		if (msg.obj instanceof BMsgObj) { // sent by BSendMessageProc
			BMsgObj obj = (BMsgObj)msg.obj;
			BActivity.BOnReceiveMessage(obj.mObject, obj.mParam1, obj.mParam2, obj.mMsgProc);
		} else // sent by BSendMessage
			BActivity.BOnReceiveMessage(msg.what, msg.arg1, msg.arg2, 0);
	}
}
