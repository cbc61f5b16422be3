/*
 * Exercises BMediaPlayer under Robolectric: opening, playing and releasing a file, and looking up
 * file tags in the media store. ShadowMediaPlayer supplies durations for known paths.
 * MediaProvider stands in for the MediaStore audio table, so that the file-info lookups get fixed
 * rows.
 */
package com.zalretro.busline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalretro.bstdlib.BMediaPlayer;
import com.zalretro.stub.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BMediaPlayerTest extends EngineTestBase {
	private static final String SONG = "/sdcard/Music/b/song.mp3";

	@Test
	public void playedFileCompletesToTheEngine() {
		launch(0);
		// Registers SONG with a 3000 ms duration; an open of a path without such media info fails.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The 4242 passed here comes back as the argument of the completion call to the engine.
		BMediaPlayer pPlayer = new BMediaPlayer(mActivity, 4242);
		assertEquals(0, pPlayer.BOpen(SONG));
		assertEquals(3000, pPlayer.BGetDuration());
		// Clears the calls made while opening, so that only what playback causes is left.
		NativeEngine.mCalls.clear();
		assertEquals(0, pPlayer.BPlay());
		// Advancing the main looper by the full 3000 ms lets the shadow player reach the end and
		// fire completion.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("BOnCompletion(4242)"), NativeEngine.mCalls);

		// A path with no registered media info makes BOpen return 1.
		assertEquals(1, pPlayer.BOpen("/sdcard/Music/unknown.mp3"));
		pPlayer.BRelease();
		assertEquals(0, pPlayer.mMediaPtr);
	}

	/** MediaStore's audio table: two files share a display name; an unknown name gets no cursor. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Kept so that the test can check afterwards that the player closed the cursor it was
		 * given.
		 */
		static MatrixCursor mLastCursor = null;

		@Override
		public Cursor query(Uri uri, String[] pProjection, String sSelection, String[] pArgs, String sOrder) {
			// Only the columns listed here exist, so the player can read no other fields.
			MatrixCursor pCursor = new MatrixCursor(new String[] {MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST});
			Object[][] pRows = {
					{"song.mp3", SONG, 2000, "Title B", "Album B", "Artist B"},
					{"song.mp3", "/sdcard/Music/a/song.mp3", 1000, "Title A", "Album A", "Artist A"},
					{"other.mp3", "/sdcard/Music/other.mp3", 3000, "Other", "Album", "Artist"}};
			// The first selection argument is matched against the display name, so both song.mp3
			// rows come back for a lookup of that name.
			for (Object[] pRow : pRows)
				if (pRow[0].equals(pArgs[0]))
					pCursor.addRow(pRow);
			mLastCursor = pCursor;
			// No match gives a null cursor rather than an empty one, which tests the player's null
			// branch.
			return (pCursor.getCount() > 0) ? pCursor : null;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String sSelection, String[] pArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String sSelection, String[] pArgs) {
			return 0;
		}
	}

	@Test
	public void fileInfoComesFromTheRowWithTheSamePath() {
		launch(0);
		BMediaPlayer pPlayer = new BMediaPlayer(mActivity, 1);
		// Even with no row found the call returns 0, and the title reads as empty and the duration
		// as 0.
		assertEquals(0, pPlayer.BQueryFileInfo(SONG)); // Robolectric's own media store has no rows
		assertEquals("", pPlayer.BQueryFileTitle());
		assertEquals(0, pPlayer.BQueryFileDuration());

		// Registers MediaProvider under the media authority, so that later queries reach it
		// instead of Robolectric's empty store.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		assertEquals(0, pPlayer.BQueryFileInfo(SONG));
		// The expected values are those of the row whose path equals SONG: Title B and 2000 ms.
		assertEquals("Title B", pPlayer.BQueryFileTitle());
		assertEquals("Album B", pPlayer.BQueryFileAlbum());
		assertEquals("Artist B", pPlayer.BQueryFileArtist());
		assertEquals(2000, pPlayer.BQueryFileDuration());
		assertTrue(MediaProvider.mLastCursor.isClosed());
		// The display name gone.mp3 matches no row, so the provider returns null and the call
		// returns 1.
		assertEquals(1, pPlayer.BQueryFileInfo("/sdcard/Music/gone.mp3")); // no cursor
		pPlayer.BRelease();
	}
}
