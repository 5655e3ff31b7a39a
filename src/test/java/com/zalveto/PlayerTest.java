/*
 * Robolectric tests of PlayerActivity, given a video path in "data" and its size in "res". They
 * drive the frame-colour picker and the palette popover with two pages of colours. They also drive
 * share: with no network it must only show an alert, and with a network it must transcode the clip
 * into Picplaypost/video1.mp4 under external storage and offer the file through a chooser. The
 * last test needs ffmpeg on the PATH, both to make a real clip and to read back the output's first
 * pixel.
 */
package com.zalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The player: frame colour, palette and share. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	@Before
	public void setUp() {
		// External storage points at the test's temporary folder, so output files can be checked
		// and are removed afterwards.
		ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
	}

	private static PlayerActivity player(String video, String res) {
		return Robolectric.buildActivity(PlayerActivity.class,
				new Intent().putExtra("data", video).putExtra("res", res)).setup().get();
	}

	private static int drawn(ImageView view) {
		// Gives the resource id the drawable was created from, such as R.drawable.frame_active.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static int background(PlayerActivity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.video_layout).getBackground()).getColor();
	}

	/** Opens the colour picker with the frame button and sets its red, green and blue sliders. */
	private static AlertDialog pick(PlayerActivity activity, int red, int green, int blue) {
		activity.findViewById(R.id.frame_video).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// android.R.id.custom holds the dialog's custom view, and its first child is the picker's
		// layout. Child 0 is the swatch and child 1 the alpha slider, so children 2 to 4 are red,
		// green and blue.
		ViewGroup sliders = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		((SeekBar) sliders.getChildAt(2)).setProgress(red);
		((SeekBar) sliders.getChildAt(3)).setProgress(green);
		((SeekBar) sliders.getChildAt(4)).setProgress(blue);
		return dialog;
	}

	@Test
	public void frameColourOkColoursTheBackgroundAndCancelLeavesIt() {
		PlayerActivity activity = player("/sdcard/clip.mp4", "64x48");
		// Sliders set to 0x12, 0x34 and 0x56 must give the background 0xFF123456 and the colour
		// string "#123456". The frame button must show active while the dialog is open and
		// inactive after OK.
		AlertDialog dialog = pick(activity, 0x12, 0x34, 0x56);
		assertEquals(R.drawable.frame_active, drawn(activity.frame));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are delivered through the main looper, so it is idled before the
		// results are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFF123456, background(activity));
		assertEquals("#123456", activity.color);
		assertEquals(R.drawable.frame_inactive, drawn(activity.frame));

		// Cancel, after moving the sliders to pure red, must keep the earlier colour.
		pick(activity, 0xFF, 0, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xFF123456, background(activity));
		assertEquals("#123456", activity.color);
	}

	@Test
	public void paletteShowsTwoPagesOfTwelveColoursAndClosesOnATapOutside() {
		PlayerActivity activity = player("/sdcard/clip.mp4", "64x48");
		activity.frame.setImageResource(R.drawable.frame_active);
		ViewGroup parent = activity.findViewById(R.id.video_parent);
		ArrayList<View> palette = new ArrayList<View>();
		// The palette button is found by its text "Palette".
		parent.findViewsWithText(palette, "Palette", View.FIND_VIEWS_WITH_TEXT);
		palette.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = activity.findViewById(R.id.panel);
		assertEquals(2, pager.getChildCount());
		HashSet<Integer> shown = new HashSet<Integer>();
		for (int page = 0; page < 2; page++) {
			// Each ViewPager page is a GridView of 12 swatches. Clicking a swatch must set the
			// background and activity.color to the same value, and the 24 swatches must give 24
			// distinct colours.
			GridView grid = (GridView) pager.getChildAt(page);
			assertEquals(12, grid.getAdapter().getCount());
			for (int i = 0; i < 12; i++) {
				grid.getAdapter().getView(i, null, grid).performClick();
				assertEquals(Color.parseColor(activity.color), background(activity));
				shown.add(background(activity));
			}
		}
		assertEquals(24, shown.size());

		// The popover is added last, so it is the parent's last child. A click on it outside its
		// content must remove it, together with the panel, and return the frame and share buttons
		// to inactive.
		parent.getChildAt(parent.getChildCount() - 1).performClick();
		assertNull(activity.findViewById(R.id.panel));
		assertEquals(R.drawable.frame_inactive, drawn(activity.frame));
		assertEquals(R.drawable.share_inactive, drawn(activity.share));
	}

	@Test
	public void shareWithoutNetworkTellsTheUserAndRunsNothing() {
		PlayerActivity activity = player("/sdcard/clip.mp4", "64x48");
		// A null active network is the offline case.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.share.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Share must create no Picplaypost output folder and start no chooser.
		assertFalse(new File(storage.getRoot(), "Picplaypost").exists());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void shareDrawsTheFrameInThePickedColourAndOffersTheFile() throws Exception {
		File clip = storage.newFile("clip.mp4");
		// ffmpeg writes a one-second 64x48 test pattern at 10 frames per second. Exit code 0 shows
		// the clip was made.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"testsrc=duration=1:size=64x48:rate=10", "-pix_fmt", "yuv420p", clip.getPath())
				.inheritIO().start().waitFor());
		PlayerActivity activity = player(clip.getPath(), "64x48");
		// A pure red frame colour, so the output's corner pixel can be checked.
		pick(activity, 0xFF, 0, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		activity.share.performClick();
		assertEquals(R.drawable.share_active, drawn(activity.share));
		// A second player opened while the first is transcoding must finish at once.
		assertTrue("a new player closes while a transcoding runs", player(clip.getPath(), "64x48").isFinishing());
		ShadowActivity.IntentForResult chooser = null;
		// Polls every 50 ms for up to 60 s, idling the main looper each time so results posted
		// from the transcoding work are delivered. On timeout chooser stays null and the next line
		// throws NullPointerException.
		for (long end = System.currentTimeMillis() + 60000; chooser == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			chooser = shadowOf(activity).getNextStartedActivityForResult();
		}
		File output = new File(storage.getRoot(), "Picplaypost/video1.mp4");
		Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///" + output), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Decodes the output's first frame to raw RGB, three bytes per pixel, of which only the
		// top-left pixel is read.
		Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-i", output.getPath(), "-frames:v", "1",
				"-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
		byte[] corner = new byte[3];
		try (InputStream in = frame.getInputStream()) {
			assertEquals(3, in.readNBytes(corner, 0, 3));
		}
		// Java bytes are signed, so & 0xFF turns each one into 0 to 255. The limits of over 200
		// red and under 60 green and blue allow for encoding loss.
		assertTrue((corner[0] & 0xFF) > 200 && (corner[1] & 0xFF) < 60 && (corner[2] & 0xFF) < 60);

		// Returning RESULT_OK from the chooser must finish the player.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}
}
