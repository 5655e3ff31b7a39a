/*
 * Robolectric tests for the photo side: the album grid in PicplaypostActivity, the selection strip
 * and Create button in SelectedalbumActivity, the templates in FrameActivity, and CollageActivity.
 * Every test starts with a new temporary folder set as external storage. The folder is filled with
 * small PNGs in nested and hidden folders, plus a text file. The static selection lists start
 * empty, because they outlive any one activity. AsyncTasks run inline by default, so image loading
 * ends before the assertions. One test queues the tasks instead, to control when loading runs.
 */
package com.zalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Albums, an album's strip and Create, the frame templates and the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	@Before
	public void setUp() throws IOException {
		ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
		// Running every AsyncTask on the calling thread makes the album's loading synchronous.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The selection lists are static, so without clearing they would carry over from earlier
		// tests.
		SelectedalbumActivity.selected_image.clear();
		SelectedalbumActivity.arr_selected_image.clear();
		// The .jpg, .jpeg and .gif files all hold PNG data. For this tree the album list expected
		// below is Camera(3), Trip(1) and sdcard(1). Deep and .hidden must be absent, and
		// notes.txt must not be counted.
		image("root.jpg");
		image("Camera/a.png");
		image("Camera/b.jpeg");
		image("Camera/c.gif");
		image("Camera/notes.txt");
		image("Camera/Trip/d.png");
		image("Camera/Trip/Deep/e.png");
		image(".hidden/f.png");
	}

	private void image(String path) throws IOException {
		File file = new File(storage.getRoot(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The format written is always PNG, whatever the file's extension.
			Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Builds a new cell for the position and reads its gallery_name label, such as "Camera(3)".
	 */
	private static String name(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.gallery_name))
				.getText().toString();
	}

	/** How many of this process's file descriptors are open on files in the storage folder. */
	private int openInStorage() throws IOException {
		int open = 0;
		// Each entry under /proc/self/fd is a link to what that descriptor has open, so this count
		// works only on Linux.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// A descriptor that closes between the listing and the read throws, and is
				// skipped.
				if (Files.readSymbolicLink(fd.toPath()).startsWith(storage.getRoot().getCanonicalPath())) {
					open++;
				}
			} catch (IOException closed) {
			}
		}
		return open;
	}

	private Intent camera() {
		PicplaypostActivity albums = Robolectric.setupActivity(PicplaypostActivity.class);
		GridView grid = albums.findViewById(R.id.gridview);
		int camera = 0;
		// No album order is asserted, so the Camera index is found by its label.
		while (!name(grid, camera).equals("Camera(3)")) {
			camera++;
		}
		grid.performItemClick(null, camera, 0);
		Intent open = shadowOf(albums).getNextStartedActivity();
		assertEquals(SelectedalbumActivity.class.getName(), open.getComponent().getClassName());
		// The album's index is passed as "position", the same index into
		// PicplaypostActivity.arr_image that the later tests use.
		assertEquals(camera, open.getIntExtra("position", -1));
		return open;
	}

	private SelectedalbumActivity openCamera() {
		return Robolectric.buildActivity(SelectedalbumActivity.class, camera()).setup().get();
	}

	@Test
	public void albumsAreTheFoldersThatHoldImagesDirectly() throws IOException {
		// Overwrites root.jpg with a 2000x1600 image. The sdcard thumbnail is expected to be 125
		// wide, which is 2000 divided by 16.
		try (FileOutputStream out = new FileOutputStream(new File(storage.getRoot(), "root.jpg"))) {
			Bitmap.createBitmap(2000, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PicplaypostActivity albums = Robolectric.setupActivity(PicplaypostActivity.class);
		// Idles the main looper so any work posted during setup runs before the grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = albums.findViewById(R.id.gridview);
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(name(grid, i));
			if (name(grid, i).equals("sdcard(1)")) {
				ImageView thumbnail = grid.getAdapter().getView(i, null, grid).findViewById(R.id.gallery);
				assertEquals(125, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("Camera(3)", "Trip(1)", "sdcard(1)")), names);

		SelectedalbumActivity camera = openCamera();
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
		assertEquals(3, ((GridView) camera.findViewById(R.id.selectedgridview)).getAdapter().getCount());
	}

	@Test
	public void stripTakesAndGivesBackImagesAndCreateWantsThree() {
		SelectedalbumActivity album = openCamera();
		GridView grid = album.findViewById(R.id.selectedgridview);
		// Taps on images 0 and 1 put both in the strip. Clicking the strip's first view takes
		// image 0 out again, leaving only image 1 selected.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		album.arr_view.get(0).performClick();
		assertEquals(1, album.lv.getChildCount());
		assertEquals(PicplaypostActivity.arr_image.get(album.getIntent().getIntExtra("position", -1)).get(1),
				SelectedalbumActivity.selected_image.get(0));

		// With only two images chosen, Create must show a toast and leave the album open.
		grid.performItemClick(null, 2, 2);
		album.findViewById(R.id.btn_create).performClick();
		assertEquals("Please choose three image for collage", ShadowToast.getTextOfLatestToast());
		assertFalse(album.isFinishing());

		grid.performItemClick(null, 0, 0);
		assertEquals(3, SelectedalbumActivity.arr_selected_image.size());
		album.findViewById(R.id.btn_create).performClick();
		Intent frames = shadowOf(album).getNextStartedActivity();
		assertEquals(FrameActivity.class.getName(), frames.getComponent().getClassName());
		// FrameActivity gets the count as "size", and the album finishes behind it.
		assertEquals(3, frames.getIntExtra("size", 0));
		assertTrue(album.isFinishing());
	}

	@Test
	public void albumTakesTapsOnLoadedImagesClosesItsFilesAndBearsLostOnes() throws IOException {
		Intent open = camera();
		List<String> paths = PicplaypostActivity.arr_image.get(open.getIntExtra("position", -1));
		ArrayList<Runnable> loading = new ArrayList<Runnable>();
		// Queuing the load tasks instead of running them lets the test look at the state before
		// any image has loaded.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		GridView grid = Robolectric.buildActivity(SelectedalbumActivity.class, open).setup().get()
				.findViewById(R.id.selectedgridview);
		grid.performItemClick(null, 0, 0);
		// A tap on an image that has not loaded yet must select nothing.
		assertTrue(SelectedalbumActivity.selected_image.isEmpty());
		int files = openInStorage();
		loading.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		// Running the queued load must leave as many storage files open as before it, so the
		// loader must close every file it opens.
		assertEquals(files, openInStorage());

		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With the first file gone, the album must still open, and a tap on the third image must
		// still select it with a bitmap.
		new File(paths.get(0)).delete();
		grid = Robolectric.buildActivity(SelectedalbumActivity.class, open).setup().get()
				.findViewById(R.id.selectedgridview);
		grid.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList(paths.get(2)), SelectedalbumActivity.selected_image);
		assertTrue(SelectedalbumActivity.arr_selected_image.get(0) != null);

		new File(paths.get(1)).delete();
		new File(paths.get(2)).delete();
		// With all three files gone, opening the album must leave no dialog showing.
		Robolectric.buildActivity(SelectedalbumActivity.class, open).setup();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void frameTemplatesForTheSizeLeadToTheCollage() {
		// Size 5 must offer 12 templates. Tapping the eighth must pass the size on as the string
		// "5" and its index as "position".
		FrameActivity activity = Robolectric.buildActivity(FrameActivity.class,
				new Intent().putExtra("size", 5)).setup().get();
		GridView grid = activity.findViewById(R.id.frame_grid);
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(null, 7, 7);
		Intent collage = shadowOf(activity).getNextStartedActivity();
		assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
		assertEquals("5", collage.getStringExtra("frame"));
		assertEquals(7, collage.getIntExtra("position", -1));
	}

	@Test
	public void collageShowsTheChosenPhotosInOrderInTheFrame() {
		for (int i = 0; i < 4; i++) {
			// The four bitmaps are 10 to 13 pixels wide, so they differ, and assertSame checks
			// that each cell shows the very same object in the same order.
			SelectedalbumActivity.arr_selected_image.add(Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888));
		}
		CollageActivity activity = Robolectric.buildActivity(CollageActivity.class,
				new Intent().putExtra("frame", "4").putExtra("position", 2)).setup().get();
		GridView grid = activity.findViewById(R.id.collage_grid);
		// Frame "4" with position 2 selects frames[1][2], which is expected to be img_15.
		assertEquals(R.drawable.img_15, shadowOf(grid.getBackground()).getCreatedFromResId());
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
			assertSame(SelectedalbumActivity.arr_selected_image.get(i),
					((BitmapDrawable) cell.getDrawable()).getBitmap());
		}
	}
}
