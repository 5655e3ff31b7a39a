/*
 * Robolectric tests of the entry screens. ChooseFrameActivity must start RateActivity on launch,
 * ignore Back, and open the image and video lists from its buttons. RateActivity's two buttons are
 * checked, and so is TestActivity's layout.
 */
package com.zalveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launch screen, the rate prompt above it, and TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsRatePromptAndLeadsOnOnlyByItsButtons() {
		ChooseFrameActivity activity = Robolectric.setupActivity(ChooseFrameActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		// Setup alone starts the rate prompt; no button has been pressed.
		assertEquals(RateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Back must not finish the launch screen; only its buttons lead on.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// getNextStartedActivity takes started intents in order, so each check sees only the
		// intent its own click started.
		activity.findViewById(R.id.btn_image).performClick();
		assertEquals(PicplaypostActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_video).performClick();
		assertEquals(VideoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateOpensTheStorePageAndLaterCloses() {
		RateActivity rate = Robolectric.setupActivity(RateActivity.class);
		rate.findViewById(R.id.btn_rate).performClick();
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The app's package is com.zalveto, so the store link ends with that id.
		assertEquals(Uri.parse("market://details?id=com.zalveto"), store.getData());
		assertTrue(rate.isFinishing());

		RateActivity later = Robolectric.setupActivity(RateActivity.class);
		later.findViewById(R.id.btn_later).performClick();
		assertTrue(later.isFinishing());
		// Later must close the prompt and start nothing.
		assertEquals(null, shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void testActivityShowsTheCollageLayout() {
		TestActivity activity = Robolectric.setupActivity(TestActivity.class);
		assertNotNull(activity.findViewById(R.id.collage_grid));
	}
}
