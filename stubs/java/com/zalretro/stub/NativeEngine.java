/*
 * Answers 0 to every call except pen events, which give mPenAnswer, and a BOnAppDestroy that
 * brings mLiveViews to zero or below, which gives 1.
 */
package com.zalretro.stub;

import com.zalretro.bstdlib.BActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's native engine, which is not in this source and is not rebuilt here.
 * stubs/native/busline.c hands every native call here. Each call is recorded as text, e.g.
 * "BOnActivate(2131034113)", and printed; the engine's answers are the few a host needs.
 */
public class NativeEngine {
	public static final List<String>	mCalls = Collections.synchronizedList(new ArrayList<String>());
	public static int					mViewStyle = 0; // the style BOnSetViewPtr hands the activity
	public static int					mPenAnswer = 0; // the answer of BOnViewPenEvent
	public static int					mLiveViews = 0;

	public static int BOnCall(String sName, Object pCaller, int[] pArgs) {
		StringBuilder sCall = new StringBuilder(sName).append('(');
		for (int i = 0; i < pArgs.length; i++)
			sCall.append(i == 0 ? "" : ", ").append(pArgs[i]);
		mCalls.add(sCall.append(')').toString());
		System.out.println("engine: " + sCall);

		switch (sName) {
		case "BOnAppCreate":
			mLiveViews++;
			break;
		case "BOnAppDestroy": // nonzero: the app terminates
			return (--mLiveViews <= 0) ? 1 : 0;
		case "BOnSetViewPtr": // the view id serves as the engine's handle
			((BActivity)pCaller).BSetViewPtr(pArgs[0], mViewStyle);
			break;
		case "BOnBackKey": // BActivity leaves closing to the engine
			((BActivity)pCaller).BFinish();
			break;
		case "BOnViewPenEvent":
			return mPenAnswer;
		}
		return 0;
	}
}
