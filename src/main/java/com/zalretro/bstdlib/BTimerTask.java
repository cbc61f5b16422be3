/*
 * A TimerTask that reports each tick to the engine through the main-looper message handler.
 */
package com.zalretro.bstdlib;

import java.util.TimerTask;

/**
 * Runs on the timer's thread, so the native function is posted to the main looper instead of
 * being called here.
 */
public class BTimerTask extends TimerTask {
	public int		mFunc = 0;
	public int		mParam = 0;

	public BTimerTask(int nFunc, int nParam) {
		mFunc = nFunc;
		mParam = nParam;
	}

	@Override
	public void run() {
		// mParam becomes the message object and mFunc the message proc, posted with no delay;
		// BMessageTest sees BTimerStart(20, 77, 88) arrive as BOnReceiveMessage(88, 0, 0, 77).
		BActivity.BSendMessageProc(mParam, 0, 0, mFunc, 0);
	}
}
