/*
 * Holds the four ints of one BSendMessageProc call, so that they travel together in a single
 * Message.obj.
 */
package com.zalretro.bstdlib;

/**
 * The values of BActivity.BSendMessageProc, carried in Message.obj to BMessageHandler.
 */
public class BMsgObj {
	public int		mObject = 0;
	public int		mParam1 = 0;
	public int		mParam2 = 0;
	public int		mMsgProc = 0;

	public BMsgObj(int hObject, int nParam1, int nParam2, int pMsgProc) {
		mObject = hObject;
		mParam1 = nParam1;
		mParam2 = nParam2;
		mMsgProc = pMsgProc;
	}
}
