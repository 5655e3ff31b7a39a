/*
 * Checks VideoActivity against a fake media store registered under MediaStore.AUTHORITY. Two
 * videos must be listed, the second labelled by its file name. A tap on it must send its path and
 * resolution to PlayerActivity.
 */
package com.zalveto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list of the device's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** Stands in for Android's media store, holding two videos. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the caller's projection. The rows fill them in the order
			// VideoActivity asks for: path, then resolution.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any other URI gets an empty cursor with the same columns.
			if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/first.mp4", "640x480" });
				cursor.addRow(new Object[] { "/sdcard/DCIM/second.mp4", "1280x720" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The test needs no type lookups or writes, so these methods do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void videosAreListedAndATapPlaysOne() {
		// The provider is registered before the activity is set up, so the query in onCreate
		// reaches it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The label is the last part of the path, "second.mp4".
		assertEquals("second.mp4", ((TextView) grid.getAdapter().getView(1, null, grid)
				.findViewById(R.id.gallery_name)).getText().toString());

		// The tap is at position 1, so the intent must carry the second row's path and "1280x720".
		grid.performItemClick(null, 1, 1);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/second.mp4", play.getStringExtra("data"));
		assertEquals("1280x720", play.getStringExtra("res"));
	}
}
