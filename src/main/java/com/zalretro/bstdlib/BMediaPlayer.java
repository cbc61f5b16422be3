/*
 * Wraps an Android MediaPlayer so native code, identified by mMediaPtr, can open, play, pause,
 * stop, seek and close a file through control methods that return 0 on success and 1 when an
 * exception is caught and logged. When playback ends, onCompletion reports it back to native code.
 * BQueryFileInfo separately looks a file up in the MediaStore audio table and stores its duration,
 * title, album and artist in fields, so it must run before the BQueryFile getters.
 */
package com.zalretro.bstdlib;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

public class BMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
	public Activity	mContent = null;
	public String		mFileName = null;
	public int			mMediaPtr = 0;

	public String		mFileTitle = null;
	public String		mFileAlbum = null;
	public String		mFileArtist = null;
	public int			mFileDuration = 0;
	
	public BMediaPlayer( Activity aContent, int aMediaPtr ){
		super();
		mContent = aContent;
		mMediaPtr = aMediaPtr;
	}

	public void BRelease() {
		release();
		// Zeroed after release so any later completion report passes 0 rather than a stale
		// pointer.
		mMediaPtr = 0;
	}

	public int BOpen(String sFileName) {
		int nReturn = 0;
		mFileName = sFileName;
		try {
			// Reset first returns the player to its idle state, so setDataSource is allowed even
			// when a file was already open.
			reset();
			setDataSource(mFileName);
			prepare();
			setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}

	public int BPrepare() {
		int nReturn = 0;
		try {
			prepare();
			setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}
	
	public int BClose() {
		int nReturn = 0;
		try {
			// After reset the player has no data source, so BOpen is needed before playing again.
			reset();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}
	
	public int BPlay() {
		int nReturn = 0;
		try {
			start();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}
	
	public int BPause() {
		int nReturn = 0;
		try {
			pause();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}

	public int BStop() {
		int nReturn = 0;
		try {
			// A stopped player must go through BPrepare before BPlay can start it again.
			stop();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}
	
	public int BGetDuration() {
		int nDuration = 0;
		try {
			nDuration = getDuration();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
		}
		return nDuration;
	}

	public int BGetCurrentPosition() {
		int nPosition = 0;
		try {
			nPosition = getCurrentPosition();
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
		}
		return nPosition;
	}
	
	public int BSeek(int nMilliseconds) {
		int nReturn = 0;
		try {
			seekTo(nMilliseconds);
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		}
		return nReturn;
	}

	/*
	 * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE"/>
	 */
	public int BQueryFileInfo(String sFileName) {
		int nReturn = 0;
        // Keeps the part after the last slash, e.g. "/sdcard/a.mp3" gives "a.mp3"; a name with no
        // slash is used whole, since lastIndexOf returns -1.
        String strDisName = sFileName.substring(sFileName.lastIndexOf('/') + 1);
		// Cleared first so a failed or empty lookup leaves zero and empty strings, not the
		// previous file's values.
		mFileDuration = 0;
		mFileTitle = "";
		mFileAlbum = "";
		mFileArtist = "";
		Cursor pCursor = null;
		try {
			ContentResolver pResolver = mContent.getContentResolver();
			pCursor = pResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[] { strDisName }, null);
			// A null cursor throws here and is reported as 1 by the catch below.
			int nCount = pCursor.getCount();
	        if (nCount > 0) {
	        	pCursor.moveToFirst();
	        	// Several files in different folders can share a display name, so each row's full
	        	// path is compared; if more than one row matches, the last one wins.
	        	for (int nIndex = 0; nIndex < nCount; nIndex++) {
		            String strPath = pCursor.getString(pCursor.getColumnIndexOrThrow(
		            		MediaStore.Audio.Media.DATA)); // absolute file name
		            if (strPath.compareTo(sFileName) == 0) {
		            	mFileDuration = pCursor.getInt(pCursor.getColumnIndexOrThrow(
		            			MediaStore.Audio.Media.DURATION));
		            	mFileTitle = pCursor.getString(pCursor.getColumnIndexOrThrow(
		            			MediaStore.Audio.Media.TITLE));
		            	mFileAlbum = pCursor.getString(pCursor.getColumnIndexOrThrow(
		            			MediaStore.Audio.Media.ALBUM));
		            	mFileArtist = pCursor.getString(pCursor.getColumnIndexOrThrow(
		            			MediaStore.Audio.Media.ARTIST));
		            }
		            pCursor.moveToNext();
	        	}
	        }
		} catch (Exception e) {
			Log.e("BStdLib", e.toString());
			nReturn = 1;
		} finally {
			if (pCursor != null)
				pCursor.close();
		}
		return nReturn;
	}

	public String BQueryFileTitle() {
		return mFileTitle;
	}

	public String BQueryFileAlbum() {
		return mFileAlbum;
	}

	public String BQueryFileArtist() {
		return mFileArtist;
	}

	public int BQueryFileDuration() {
		return mFileDuration;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Invoked by MediaPlayer when playback reaches the end, because BOpen and BPrepare
		// register this object as the listener.
		BOnCompletion(mMediaPtr);
	}
	
	public native void BOnCompletion(int nMediaPtr);
	
}
