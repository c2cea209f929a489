package com.elvetra.cardgame.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.tablanet.gui.GuiActivity;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/**
 * Jobs: the game screen's banner slot and the menu ad rotator, with ads on (nothing bought, the
 * no-op store) and the stand-in ad networks failing every load. The app's Clock is instrumented so
 * that it reads Robolectric's clock, and the 5 s, 20 s and 60 s timings pass by idling the looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elvetra.cardgame.common.Clock")
public class AdsTest {
	/**
	 * Built fresh for every test in start() and destroyed in stop().
	 */
	private ActivityController<GuiActivity> controller;
	private GuiActivity activity;

	@Before
	public void start() {
		// Clock never goes back and outlives a test in this sandbox: start well past what it last
		// said, as after a long break.
		idle(Math.max(0, Clock.now() - ShadowSystem.currentTimeMillis()) + 30000);
		// Set before the activity is built, so the first rotation can never pick the rate banner.
		// The banner test raises it to 1 later.
		CardApp.getInstance().eventBus.rateChance = 0;
		controller = Robolectric.buildActivity(GuiActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Runs after every test, including a failed one, so no activity outlives its test.
		controller.pause().stop().destroy();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper's tasks one by one until the group has a child. */
	private static void stepUntilFilled(ViewGroup group) {
		// Steps task by task instead of idling, so the clock stays at the moment of the fill. The
		// cap of 100 makes a slot that never fills fail the next assertion instead of looping.
		for (int i = 0; i < 100 && group.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** A started animation runs its frames at once here, so the clock may pass a given time a little. */
	private static void idleUntil(long time) {
		// The wait is relative to the current clock. For example, shown + 19000 after 300 ms of
		// animation idles 18700 ms.
		idle(time - Clock.now());
	}

	private static View banner(ViewGroup slot, Class<?> type) {
		for (int i = 0; i < slot.getChildCount(); i++) {
			if (type.isInstance(slot.getChildAt(i))) {
				return slot.getChildAt(i);
			}
		}
		// Fails with the missing type named, so a lost banner kind is told apart from a wrong
		// visibility.
		throw new AssertionError("no " + type.getSimpleName() + " in the slot");
	}

	private static int visibility(ViewGroup slot, Class<?> type) {
		return banner(slot, type).getVisibility();
	}

	@Test
	public void bannerSlotSkipsTheFailingNetworkAndRotatesToTheRateBanner() {
		ViewGroup slot = (ViewGroup) activity.findViewById(ViewIds.adContainer);
		// Just under the 5 s start delay, so nothing may be in the slot yet.
		idle(4900);
		assertEquals(0, slot.getChildCount());
		// After 5 s: no house ad, rate chance 0, Amazon only on its own market, so AdMob shows.
		stepUntilFilled(slot);
		// One child per banner kind (AdView, AdLayout, ImageView), all added together. Only the
		// chosen one is visible.
		assertEquals(3, slot.getChildCount());
		assertEquals(View.VISIBLE, visibility(slot, AdView.class));
		assertEquals(View.GONE, visibility(slot, AdLayout.class));
		// Its load fails: the slot rotates at once, and AdMob's backoff keeps it out.
		long rotated = Clock.now();
		// 300 ms lets the failed load report back and the slot rotate away from it.
		idle(300);
		assertEquals(View.GONE, visibility(slot, AdView.class));
		assertEquals(View.GONE, visibility(slot, ImageView.class));
		// The next rotation comes 60 s after the last one; the rate banner is now first willing.
		CardApp.getInstance().eventBus.rateChance = 1;
		// 55 s and 62 s bracket the 60 s rotation, with slack for animation frames that push the
		// clock past a target.
		idleUntil(rotated + 55000);
		assertEquals(View.GONE, visibility(slot, ImageView.class));
		idleUntil(rotated + 62000);
		assertEquals(View.VISIBLE, visibility(slot, ImageView.class));
		assertEquals(View.GONE, visibility(slot, AdView.class));

		banner(slot, ImageView.class).performClick();
		// The click is counted in Prefs as well as opening the market page.
		assertEquals(1, Prefs.getRateClickCount());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The market page of the app's own package.
		assertEquals("market://details?id=" + activity.getPackageName(), page.getDataString());
	}

	@Test
	public void menuAdSlidesInForTwentySecondsAndCountsItsClick() {
		ViewGroup holder = (ViewGroup) activity.findViewById(ViewIds.tools_left_menu_ad_holder);
		// Just under the 5 s start delay, so the holder is still empty.
		idle(4900);
		assertEquals(0, holder.getChildCount());
		stepUntilFilled(holder);
		// The show time; the 20 s and 25 s checks below are measured from it.
		long shown = Clock.now();
		View ad = holder.getChildAt(0);
		assertTrue(ad.getAnimation() instanceof TranslateAnimation);
		// One of the two default ads, picked by weight.
		String text = ((TextView) ad.findViewById(ViewIds.ad_text)).getText().toString();
		boolean rate = text.equals("Rate Tablanet");
		assertTrue(rate || text.equals("Tell a friend"));

		ad.performClick();
		// Each ad counts its clicks under its own Prefs key.
		assertEquals(1, Prefs.getInt(rate ? "menu_ad.rate_us" : "menu_ad.share_app", 0));
		Intent link = shadowOf(activity).getNextStartedActivity();
		// The rate ad opens its page directly, while the share ad goes through a chooser.
		assertEquals(rate ? Intent.ACTION_VIEW : Intent.ACTION_CHOOSER, link.getAction());

		// At 19 s the same view is still in the holder.
		idleUntil(shown + 19000);
		assertEquals(ad, holder.getChildAt(0));
		// It slides out after 20 s and the next one comes 5 s after it has gone.
		idleUntil(shown + 24000);
		assertEquals(0, holder.getChildCount());
		// The next ad comes 5 s after the old one leaves (about 25 s), plus slack for the slide
		// animations.
		idleUntil(shown + 30000);
		assertEquals(1, holder.getChildCount());

		// An ad at its click limit does not come back: the rate ad has had its three clicks.
		Prefs.putInt(activity, "menu_ad.rate_us", 3);
		// Eight rounds, each waiting up to 60 s in 1 s steps for the ad to leave and then for the
		// next to come. A stuck holder fails the assertion instead of looping, and eight share ads
		// in a row make a lucky weighted pick unlikely.
		for (int i = 0; i < 8; i++) {
			for (int s = 0; s < 60 && holder.getChildCount() > 0; s++) {
				idle(1000);
			}
			for (int s = 0; s < 60 && holder.getChildCount() == 0; s++) {
				idle(1000);
			}
			assertEquals("Tell a friend", ((TextView) holder.getChildAt(0).findViewById(ViewIds.ad_text)).getText().toString());
		}
	}
}
