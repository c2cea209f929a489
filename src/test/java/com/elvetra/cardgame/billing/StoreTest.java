package com.elvetra.cardgame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.tablanet.gui.GuiActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/**
 * Job: the store picked at start, its refusal of every purchase, and a granted purchase (the
 * test's own call) switching the ads off now and after a restart. Clock reads Robolectric's clock
 * here, so the 5 s before the ads start passes by idling the looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elvetra.cardgame.common.Clock")
public class StoreTest {
	/**
	 * Reassigned on the restart, so stop() destroys whichever activity is current.
	 */
	private ActivityController<GuiActivity> controller;

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private int children(int id) {
		return ((ViewGroup) controller.get().findViewById(id)).getChildCount();
	}

	@Test
	public void noOpStoreRefusesThePurchaseAndAGrantedOneStopsTheAds() {
		// Clock never goes back and outlives a test in this sandbox: start well past what it last said.
		idle(Math.max(0, Clock.now() - ShadowSystem.currentTimeMillis()) + 30000);
		// Built only after the clock jump, so its 5 s ad delay counts from the new time.
		controller = Robolectric.buildActivity(GuiActivity.class).setup();
		GuiActivity activity = controller.get();
		// Market "google", but the Play services stand-in reports them missing.
		AbstractInAppProducts store = CardApp.getInstance().socialService;
		assertTrue(store instanceof NoOpPaymentStore);
		// Not ready, so no purchase can complete.
		assertFalse(store.isReady());

		activity.findViewById(ViewIds.menu_btn_settings).performClick();
		idle(400);
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.settings_panel).getVisibility());
		// The remove-ads row stays hidden. The button is clicked directly to check that the
		// purchase is refused.
		assertEquals(View.GONE, activity.findViewById(ViewIds.settings_remove_ads_holder).getVisibility());
		activity.findViewById(ViewIds.remove_ads_btn).performClick();
		// Still no item after the refused purchase.
		assertEquals(0, store.getItems("remove_ads"));

		// Past the 5 s delay: the ads are up before anything is granted.
		idle(5000);
		assertEquals(3, children(ViewIds.adContainer));
		assertEquals(1, children(ViewIds.tools_left_menu_ad_holder));

		// Granted the way a paid purchase is: the banners and the menu ad go at once.
		store.setItems(store.productsById.get("remove_ads"), 1);
		assertEquals(0, children(ViewIds.adContainer));
		assertEquals(0, children(ViewIds.tools_left_menu_ad_holder));

		// A new activity reloads the products and restores the purchase from Prefs: no ads.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(GuiActivity.class).setup();
		// The same store object from CardApp, now reloaded by the new activity.
		assertEquals(1, store.getItems("remove_ads"));
		// 30 s is well past the 5 s start, so an absent banner cannot just be late.
		idle(30000);
		assertEquals(0, children(ViewIds.adContainer));
		assertEquals(0, children(ViewIds.tools_left_menu_ad_holder));
	}
}
