package com.zalretro.bstdlib;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class BActivity extends Activity {
	public static BMessageHandler		mMsgHandler = null;
	public static BPhoneCallListener	mPhoneCallListener = null;
	public static BroadcastReceiver	mHeadsetReceiver = null;

	public int					mViewID = 0;
	public int					mViewStyle = 0;
	public int					mViewPtr = 0;
	public int					mContentViewPosX = -1;
	public int					mContentViewPosY = -1;
	public boolean				mMenuListPenDrop = false;
	public boolean				mMenuListPenCancel = false;

	public BViewGroup			mContentView = null;
	public BViewGroup			mGroupView = null;
	public BViewScroll			mScrollView = null;
	public BViewGles			mGlesView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
		// The handler is static and shared by all BActivity instances. Only the first creation
		// builds it, on this thread's looper.
		BMsgHandlerCreate(); // create global message handler
		BOnAppCreate(); // notify native zalretro object that app created
		// mViewPtr and mViewStyle are read right after this call, and BSetViewPtr is their setter.
		// If mViewPtr is still 0 here, no content view is set and every native callback in this
		// class is skipped.
		BOnSetViewPtr(mViewID); // query C viewptr from native zalretro object
		if (mViewPtr != 0) { // native view ptr is set
			if ((mViewStyle & 1/*BNF_MAXIMIZE*/) != 0)
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mContentView = new BViewGroup(this);
			// The root view always carries BVS_ROOT on top of the activity's own style.
			mContentView.BSetWndPtr(mViewPtr, mViewStyle | 0x20000000/*BVS_ROOT*/, mViewID);
			setContentView(mContentView);
			registerForContextMenu(mContentView); // register mContentView for context menu
			BOnCreate(mViewPtr, mContentView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mViewPtr != 0) {
			BOnActivate(mViewPtr);
			if (mGlesView != null)
				mGlesView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mViewPtr != 0) { // native view ptr is set
			BOnDeactivate(mViewPtr); // notify native view that it is deactivated
			if (mGlesView != null)
				mGlesView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mViewPtr != 0) { // native view ptr is set
			// Native is told first, then the root view's pointer is zeroed, so no view keeps the
			// native pointer after BOnDestroy.
			BOnDestroy(mViewPtr); // notify native view that it is destroyed
			if (mContentView != null) { // release mContentView
				mContentView.BSetWndPtr(0, 0, 0);
				mContentView = null;
			}
			mViewPtr = 0;
			mViewStyle = 0;
			mGroupView = null;
			mScrollView = null;
			mGlesView = null;
		}
		// The headset receiver, the call listener and the handler are static and shared. They are
		// released only when native returns nonzero for app destruction, not on every activity
		// destroy.
		if (BOnAppDestroy() != 0) { // if app will be terminated
			BUnregisterHeadsetMessage();
			BUnregisterPhoneCallListener();
			BMsgHandlerDestroy(); // destroy global message handler
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change with a defined orientation, not only rotation, triggers a
		// reload of type 3.
		if (mViewPtr != 0 && newConfig.orientation != Configuration.ORIENTATION_UNDEFINED)
			BOnResourceChange(mViewPtr, 3); // notify native view to reload bitmap
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		// Items that open a submenu are not forwarded. True is returned in every case, so the
		// framework stops handling the selection.
		if (mViewPtr != 0 && !item.hasSubMenu())
			BOnMenuCommand(mViewPtr, item.getItemId()); // notify native view of menu command
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bConsumed = false;
		// While a native view is attached, Back never reaches the framework. DOWN is swallowed and
		// only UP goes to native, so the default finish on Back does not run; closing is left to
		// native, e.g. through BFinish.
		if (mViewPtr != 0 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN: // The key has been pressed down.
				break;
			case KeyEvent.ACTION_UP: // The key has been released.
				BOnBackKey(mViewPtr);
				break;
			}
			bConsumed = true;
		} else
			bConsumed = super.dispatchKeyEvent(event);
		return bConsumed;
	}

	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		boolean bConsumed = false;
		// Headset keys are intercepted only while the headset receiver is registered. The last
		// parameter names the button: 1 hook, 2 previous, 3 next. Any other key falls through to
		// the framework.
		if (mHeadsetReceiver != null) {
			bConsumed = true;
			switch (nKeyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x12/*VK_DOWN*/, 1);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x12/*VK_DOWN*/, 3);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x12/*VK_DOWN*/, 2);
				break;
			default:
				bConsumed = false;
				break;
			}
		}
		if (!bConsumed)
			bConsumed = super.onKeyDown(nKeyCode, event);
		return bConsumed;
	}

	@Override
	public boolean onKeyUp(int nKeyCode, KeyEvent event) {
		boolean bConsumed = false;
		// Same mapping as onKeyDown, sent with VK_UP.
		if (mHeadsetReceiver != null) {
			bConsumed = true;
			switch (nKeyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x11/*VK_UP*/, 1);
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x11/*VK_UP*/, 3);
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				BSendMessage(0x1002/*WM_HEADSET*/, 0x11/*VK_UP*/, 2);
				break;
			default:
				bConsumed = false;
				break;
			}
		}
		if (!bConsumed)
			bConsumed = super.onKeyUp(nKeyCode, event);
		return bConsumed;
	}

	/*
	 * notification about finger press/move/lift events are targeted to different controls.
	 * Android Touch APIs cannot interpret the finger event properly, since a finger press can move into a drop list that 
	 * may be hidden. To fix this problem, we dispatch the finger events to the root view and its sub-views at first. If a 
	 * parent view consumes the event, we will also consume it in case a hidden view pops up and causes dispatching the
	 * events to the hidden view. In this case, we send a CANCEL event the hidden view so that the view can effectively
	 * ignore the following MOVE events for the current PenDown event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean bConsumed = false;
		if (mViewPtr != 0 && (mViewStyle & 0x10/*BVS_DISPATCHTOUCH*/) != 0) {
			// This loop body runs at most once. Each "break" is a jump to the normal
			// super.dispatchTouchEvent path at the end.
			for (;;) {
				int nAction = event.getAction();
				// get the pointer index of the point associated with the specified action.
				int nPtIndex = (nAction >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) & 0xff;
				int nEventId = event.getPointerId(nPtIndex);
				// Only pointer id 0 is passed to native. Touches from any other finger skip native
				// handling and go straight to the view tree.
				if (nEventId != 0) // supports single pointer only
					break; // fall back to super.dispatchTouchEvent

				// translate absolute screen coordinates into coordinates relative to mContentView's origin
				int x = (int)event.getX(nPtIndex);
				int y = (int)event.getY(nPtIndex);
				// The screen offset of mContentView is cached on the first touch, with -1 meaning
				// not yet known, and this method never refreshes it. Example: a touch at (100,
				// 300) with the content view at (0, 75) reaches native as (100, 225).
				if (mContentViewPosX < 0) {
					int[] pts = {0, 0};
					mContentView.getLocationOnScreen(pts);
					mContentViewPosX = pts[0];
					mContentViewPosY = pts[1];
				}
				x -= mContentViewPosX;
				y -= mContentViewPosY;
				switch (nAction & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					mMenuListPenDrop = false;
					mMenuListPenCancel = false;
					// A nonzero result means native took the press, for example into a drop list.
					// Both flags are set, so the following MOVE sends no CANCEL, but this DOWN
					// still reaches the view tree below.
					if (BOnViewPenEvent(mViewPtr, 33/*WM_LBUTTONDOWN*/, x, y) != 0) {
						mMenuListPenDrop = true;
						mMenuListPenCancel = true;
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					BOnViewPenEvent(mViewPtr, 35/*WM_LBUTTONUP*/, x, y);
					// If native claimed any part of this press, the UP is kept from the view tree
					// and both flags are reset for the next press.
					if (mMenuListPenDrop) {
						mMenuListPenDrop = false;
						mMenuListPenCancel = false;
						bConsumed = true;
						return bConsumed; // DON'T dispatch up event to full views
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (BOnViewPenEvent(mViewPtr, 34/*WM_MOUSEMOVE*/, x, y) != 0) {
						mMenuListPenDrop = true;
						// The event object is changed to ACTION_CANCEL before it goes to the
						// views. This happens at most once per press, and later moves are
						// swallowed.
						if (!mMenuListPenCancel) { // start to drop menu list, cancel previous view MOVE events
							mMenuListPenCancel = true;
							event.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(event); // notify views of ACTION_CANCEL
						}
						bConsumed = true;
						return bConsumed; // DON'T dispatch move event to full views
					}
					break;

				case MotionEvent.ACTION_CANCEL:
					BOnViewPenEvent(mViewPtr, 37/*WM_MOUSECANCEL*/, x, y);
					if (mMenuListPenDrop) {
						mMenuListPenDrop = false;
						mMenuListPenCancel = false;
						bConsumed = true;
						return bConsumed; // DON'T dispatch cancel event to full views
					}
					break;
				}
				break; // fall back to super.dispatchTouchEvent
			}
		}
		if (!bConsumed)
			bConsumed = super.dispatchTouchEvent(event);
		return bConsumed;
	}

	public String BGetPackageName() {
		return getPackageName();
	}

	public String BGetApplicationPath() {
		File hAppFile = getApplicationContext().getFilesDir();
		if (!hAppFile.exists())
			hAppFile.mkdir();
		return hAppFile.getAbsolutePath();
	}

	public boolean BMakeDir(String sDirName) {
		boolean bReturn = false;
		try {
			File pFile = new File(sDirName);
			pFile.setExecutable(true);
			pFile.setReadable(true);
			pFile.setWritable(true);
			bReturn = pFile.mkdir();
		} catch (Exception e) {
		}
		return bReturn;
	}

	public boolean BRemoveDir(String sDirName) {
		boolean bReturn = false;
		try {
			File pFile = new File(sDirName);
			bReturn = pFile.delete();
		} catch (Exception e) {
		}
		return bReturn;
	}

	public Resources BGetResources() {
		return getResources();
	}

	public String BLoadString(int nResID) {
		String sRes = null;
		try {
			sRes = getResources().getString(nResID);
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
		}
		return sRes;
	}

	/**
	 * The Rect only carries four ints: left is the width in px, top the height in px, and right
	 * and bottom are xdpi and ydpi truncated. The return value is the display rotation.
	 */
	public int BGetDisplayMetrics(Rect pInfo) {
		Display defDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		defDisplay.getMetrics(metrics);
		pInfo.left = metrics.widthPixels;
		pInfo.top = metrics.heightPixels;
		pInfo.right = (int)metrics.xdpi;
		pInfo.bottom = (int)metrics.ydpi;
		return defDisplay.getOrientation();
	}

	public int BGetStatusBarHeight() {
		Display defDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		defDisplay.getMetrics(metrics);
		// This is a fixed 25 dp estimate, not a measured height. Example: density 1.5 gives 37.5,
		// rounded to 38 px.
		return (int)Math.round(25.0 * metrics.density);
	}

	public Bitmap BScreenShot(View pView) {
		Bitmap pBmpCache;
		Bitmap pNewBmp = null;
		// A null view means the root content view. The bitmap is copied because the drawing cache
		// is destroyed right after; null is returned if any step throws.
		if (pView == null)
			pView = mContentView;
		try {
			pView.setDrawingCacheEnabled(true);
			pView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			pBmpCache = pView.getDrawingCache();
			pNewBmp = Bitmap.createBitmap(pBmpCache);
			pView.destroyDrawingCache();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
		}
		return pNewBmp;
	}

	public void BSetTitle(String title) {
		setTitle(title);
	}

	public void BFinish() {
		finish();
	}

	public View BCreateContainerView(int nWndPtr, int nWndStyle) {
		View hWndView = null;

		// There is at most one container of each kind per activity. The first call creates and
		// attaches it; later calls return the same view and ignore the new nWndPtr and nWndStyle.
		// GLES is chosen by the activity style, scrolling by the window style.
		if ((mViewStyle & 2/*BVS_GLES*/) != 0) {
			if (mGlesView == null) {
				mGlesView = new BViewGles(this);
				mGlesView.BSetWndPtr(nWndPtr, nWndStyle, mViewID);
				mContentView.BAddSubView(mGlesView);
			}
			hWndView = mGlesView;
		} else { // ordinary view (BViewGroup or BViewScroll)
			if ((nWndStyle & 0x03000000/*BVS_HORZSCROLL | BVS_VERTSCROLL*/) != 0) {
				if (mScrollView == null) {
					mScrollView = new BViewScroll(this);
					mScrollView.BSetWndPtr(nWndPtr, nWndStyle, mViewID);
					mContentView.BAddSubView(mScrollView);
				}
				hWndView = mScrollView;
			} else {
				if (mGroupView == null) {
					mGroupView = new BViewGroup(this);
					mGroupView.BSetWndPtr(nWndPtr, nWndStyle, mViewID);
					mContentView.BAddSubView(mGroupView);
				}
				hWndView = mGroupView;
			}
		}
		return hWndView;
	}

	public void BSetViewPtr(int aViewPtr, int aViewStyle) {
		mViewPtr = aViewPtr;
		mViewStyle = aViewStyle;
	}

	public boolean BStartActivity(String sClassName) {
		Class<?> pClass = null;
		try {
			pClass = Class.forName(sClassName);
			Intent intent = new Intent(this, pClass);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.e("BStdLib", e.toString());
		}
		// Returns false only when the class is not found. Other exceptions from startActivity
		// propagate to the caller.
		return pClass != null;
	}

	/*
	 * <uses-permission android:name="android.permission.VIBRATE"/>
	 */
	public void BVibrator(int nMilliseconds) {
		Vibrator myVibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		myVibrator.vibrate(nMilliseconds);
	}

	/*
	 * <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
	 */
	public String BGetDeviceID() {
		TelephonyManager myTelMgr = (TelephonyManager)getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		return myTelMgr.getDeviceId();
	}

	public String BGetLocaleCode() {
		Locale pLocale = getResources().getConfiguration().locale;
		String sLanguage = pLocale.getLanguage();
		String sCountry = pLocale.getCountry();
		// Example: language "zh" with country "CN" gives "zh-CN"; an empty country gives just
		// "zh".
		if (sCountry.length() > 0)
			sLanguage += "-" + sCountry; // zh, zh-CN, zh-HK, zh-TW
		return sLanguage;
	}

	/**
	 * Open a stream on to the content associated with an asset.
	 * @param sFileName The name of the asset to open. This name can be
	 * hierarchical.
	 * 
	 * @return Returns a new InputStream to read the content.
	 */
	public InputStream BOpenResourceFile(String sFileName) {
		InputStream hIStream = null;
		AssetManager pAssetMgr = getAssets();
		if (pAssetMgr != null) {
			try {
				hIStream = pAssetMgr.open(sFileName);
			} catch (Exception e) {
			}
		}
		return hIStream;
	}

	public String[] BGetSDCardPaths() {
		// sdcard & phone memory could be mounted at different paths
		StorageManager sm = (StorageManager)getSystemService(Context.STORAGE_SERVICE);
		Method pGetVolumePaths = null;
		String[] pSDCardPath = null;
		if (sm != null) {
			try {
				// getVolumePaths is found by reflection. If the lookup or the call throws, the
				// primary external storage is used when mounted, otherwise null. A successful call
				// returns its result as is, even null.
				pGetVolumePaths = sm.getClass().getMethod("getVolumePaths");
				if (pGetVolumePaths != null) {
					pSDCardPath = (String[])pGetVolumePaths.invoke(sm);
					return pSDCardPath;
				}
			} catch (Exception e) {
				Log.e("BStdLib", e.toString());
			}
		}
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File pFile = Environment.getExternalStorageDirectory();
			if (pFile != null) {
				pSDCardPath = new String[1];
				pSDCardPath[0] = pFile.getAbsolutePath();
			}
		}
		return pSDCardPath;
	}

	public int BShowHideKeyboard(View pView, int bShow) {
		InputMethodManager imm = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Always returns 1. On hide, pView's window is used if pView holds the input method;
			// otherwise the currently focused view's window is used, if a view has focus.
			if (bShow == 0) {
				if (imm.isActive(pView))
					imm.hideSoftInputFromWindow(pView.getWindowToken(), 0); // the view pointer is active
				else if (imm.isActive() && getCurrentFocus() != null) // pView is nil or not active
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} else // show soft keyboard
				imm.showSoftInput(pView, 0);
		}
		return 1;
	}

	public void BKeepScreenOn(int nOn) {
		int flag = (nOn == 0) ? 0 : WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// The mask limits the change to the keep-screen-on bit, leaving other window flags as they
		// are.
		getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void BShowToast(String sText, int nDuration, int nPlace) {
		Toast pToast = Toast.makeText(this, sText,
				(nDuration == 0) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		int location;
		switch (nPlace) {
		case 1: // at center
			location = Gravity.CENTER;
			break;
		case 2: // at top
			location = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 0: // at bottom, android ui may block these toasts
		default:
			location = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		}
		pToast.setGravity(location, 0, 0);
		pToast.show();
	}

	/*
	 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
	 */
	public int BGetNetworkIsAvailable() {
		int bAvailable = 0; // unavailable
		ConnectivityManager pConnMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (pConnMgr != null) {
			NetworkInfo pNetInfo = pConnMgr.getActiveNetworkInfo();
			if (pNetInfo != null && pNetInfo.isAvailable()) {
				bAvailable = 1; // network available now
			}
		}
		return bAvailable;
	}

	public String BGetNetworkProxy() { // returns "proxy:port" or NULL
		String sReturn = null;
		String sHostName = Proxy.getDefaultHost();
		if (sHostName != null) {
			int nHostPort = Proxy.getDefaultPort();
			// Example: a host "h" reported with port 0 gives "h:80".
			if (nHostPort == 0) nHostPort = 80; // force using the default port
			sReturn = sHostName + ":" + nHostPort;
		}
		return sReturn;
	}

	public native int BOnAppCreate();

	public native int BOnAppDestroy();

	public native int BOnSetViewPtr(int nViewID);

	public native void BOnCreate(int nViewPtr, View hPanel);

	public native void BOnActivate(int nViewPtr);

	public native void BOnDeactivate(int nViewPtr);

	public native void BOnDestroy(int nViewPtr);

	public native void BOnResourceChange(int nViewPtr, int nChangeType); // 3: colors, bitmaps and so on

	public native void BOnMenuCommand(int nViewPtr, int nMenuID);

	public native int BOnBackKey(int nViewPtr);

	// check if message is for the view, and if yes, dispatch the message
	public native int BOnViewPenEvent(int nViewPtr, int nMsgId, int x, int y);

	// Manager global message handler
	public static void BMsgHandlerCreate() {
		if (mMsgHandler == null)
			mMsgHandler = new BMessageHandler(Looper.myLooper());
	}

	public static void BMsgHandlerDestroy() {
		if (mMsgHandler != null)
			mMsgHandler = null;
	}

	// send message to BMessageHandler.handleMessage(Message msg)
	public static boolean BSendMessage(int nMsgID, int nParam1, int nParam2) {
		boolean bOK = false;
		if (mMsgHandler != null) {
			Message msg = mMsgHandler.obtainMessage(nMsgID, nParam1, nParam2);
			bOK = mMsgHandler.sendMessage(msg);
		}
		return bOK;
	}

	public static boolean BSendMessageProc(int hObject, int nParam1, int nParam2, int pMsgProc,
			int nDelayMillis) {
		boolean bOK = false;
		if (mMsgHandler != null) {
			// BSendMessage will copy message fields to handleMessage function parameters, 
			// but the obj field keeps the same.
			BMsgObj obj = new BMsgObj(hObject, nParam1, nParam2, pMsgProc);
			// This is always sent as WM_USER with zero arguments; the real parameters travel in
			// the BMsgObj.
			Message msg = mMsgHandler.obtainMessage(4096/*WM_USER*/, 0, 0, obj);
			bOK = mMsgHandler.sendMessageDelayed(msg, nDelayMillis);
		}
		return bOK;
	}

	public static native void BOnReceiveMessage(int nMsgID, int nParam1, int nParam2, int nParam3);

	// TimerTask
	public static Timer BTimerStart(int nElapse, int nFunc, int nParam) {
		BTimerTask pTask = new BTimerTask(nFunc, nParam);
		Timer pTimer = new Timer(true); // run as daemon
		// The first run comes after nElapse ms, then repeats every nElapse ms. Timer.schedule
		// throws if nElapse is 0 or negative. The daemon thread does not keep the process alive.
		pTimer.schedule(pTask, nElapse, nElapse);
		return pTimer;
	}

	public static void BTimerStop(Timer pTimer) {
		// Only future runs are stopped; a run already in progress finishes.
		pTimer.cancel();
	}
	
	public void BRegisterPhoneCallListener() {
		// The listener is static, so repeated calls register only once until it is unregistered.
		if (mPhoneCallListener == null) {
			mPhoneCallListener = new BPhoneCallListener();
			TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
			tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void BUnregisterPhoneCallListener() {
		if (mPhoneCallListener != null) {
			TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
			tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
			mPhoneCallListener = null;
		}
	}

	public void BRegisterHeadsetMessage() {
		// The receiver is static, so repeated calls register only once. While it is set, the
		// onKeyDown and onKeyUp headset mapping is active. It is held by the application context,
		// so it outlives this activity and any instance can unregister it.
		if (mHeadsetReceiver == null) {
			mHeadsetReceiver = new BHeadsetReceiver();
			getApplicationContext().registerReceiver(mHeadsetReceiver,
					new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		}
	}

	public void BUnregisterHeadsetMessage() {
		if (mHeadsetReceiver != null) {
			getApplicationContext().unregisterReceiver(mHeadsetReceiver);
			mHeadsetReceiver = null;
		}
	}

}
