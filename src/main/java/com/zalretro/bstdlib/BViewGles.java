/*
 * A GLSurfaceView that serves as its own renderer, and that records the engine window it hosts in
 * three fields set by BSetWndPtr. Each frame only clears the colour buffer, so the surface shows
 * nothing the engine has not drawn by other means.
 */
package com.zalretro.bstdlib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The container of the engine's windows when the activity style has BVS_GLES. It is its own
 * renderer, since onResume and onPause need one; each frame only clears the surface.
 */
public class BViewGles extends GLSurfaceView implements GLSurfaceView.Renderer {
	public int		mWndPtr = 0;
	public int		mWndStyle = 0;
	public int		mViewID = 0;

	public BViewGles(Context pContext) {
		super(pContext);
		// GLSurfaceView needs exactly one setRenderer call before the view is attached or paused;
		// this call also starts its render thread.
		setRenderer(this);
	}

	/**
	 * The three values are stored as given with no checks, so passing zeros clears the link to the
	 * engine window.
	 */
	public void BSetWndPtr(int nWndPtr, int nWndStyle, int nViewID) { // (0, 0, 0) releases them
		mWndPtr = nWndPtr;
		mWndStyle = nWndStyle;
		mViewID = nViewID;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int nWidth, int nHeight) {
		// Keeps the viewport equal to the full surface after every size change, including the
		// first one.
		gl.glViewport(0, 0, nWidth, nHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
