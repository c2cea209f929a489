/*
 * Cycles menu ads through one holder view, one step per update call. After 5 seconds without an ad
 * it inflates a weighted random ad and slides it in, and once intervalMs has passed it slides that
 * ad out again. start must run before update, because update needs the holder and the slideIn and
 * slideOut animations that setupAnimations builds. onStart resets the timers so the first ad
 * appears about 5 seconds later, and stop removes any current ad at once. The ad list is
 * copy-on-write, so each iteration walks a snapshot and adds or removals meanwhile do not throw.
 */
package com.elvetra.cardgame.ads.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Clock;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates house ads in a holder view using slide animations.
 *
 */
public class AdRotator {
	
	private List<MenuAd> ads = new java.util.concurrent.CopyOnWriteArrayList<MenuAd>();
	
	private ViewGroup holder;
	private long intervalMs;
	/**
	 * Direction 2 makes ads enter from and leave toward the left; any other value uses the right.
	 */
	private int direction;
	
	/**
	 * When false, the whole holder is made INVISIBLE while a game is in progress.
	 */
	public boolean allowAds;
	
	private boolean isAdShowing;
	
	private long shownAt;
	private long lastHiddenAt;
	
	private Animation slideIn;
	private Animation slideOut;
	
	/**
	 * View of the ad now in the holder, or null once it has been removed. hideCurrentAd does
	 * nothing while it is null.
	 */
	View adView;
	
	public AdRotator() {
		direction = 1;
	}
	
	/**
	 * Setting lastHiddenAt to now makes the first update wait the full 5 seconds before showing an
	 * ad.
	 */
	public void onStart(Activity activity) {
		isAdShowing = false;
		lastHiddenAt = Clock.now();
	}
	
	public void stop() {
		hideCurrentAd(true);
	}
	
	public void start(ViewGroup holder, long intervalMs, int direction, boolean allowAds) {
		this.holder = holder;
		this.intervalMs = intervalMs;
		this.direction = direction;
		this.allowAds = allowAds;
		setupAnimations();
	}
	
	public void update(Activity activity) {
		// This visibility also decides below whether an ad animates or is added and removed
		// without animation.
		holder.setVisibility(CardApp.getGameData().isGameInProgress() && !allowAds ? View.INVISIBLE : View.VISIBLE);
		if (isAdShowing) {
			// Check if interval has expired
			if (shownAt + intervalMs < Clock.now()) {
				hideCurrentAd(false);
			}
		}
		else if (lastHiddenAt + 5000 < Clock.now()) {
			// 5 seconds have elapsed since ad was hidden, show new ad
			MenuAd ad = pickRandomAd();
			// Inflated without a parent, then bound to the ad's text, image and click handler
			// before it replaces whatever the holder held.
			adView = ((LayoutInflater)CardApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ad.getLayoutId(), null);
			ad.bindView(adView);
			holder.removeAllViewsInLayout();
			holder.removeAllViews();
			holder.addView(adView);
			// The slide-in runs only when the holder is visible; otherwise the ad simply appears.
			if ( holder.getVisibility() == View.VISIBLE )
				adView.startAnimation(slideIn);
			isAdShowing = true;
			shownAt = Clock.now();
		}
		else if (lastHiddenAt + 1000 < Clock.now()) {
			// The slide-out has had time to finish, remove the ad view now
			hideCurrentAd(true);
		}
	}

	/**
	 * Removes the view at once when immediately is true or the holder is not visible; otherwise
	 * starts slideOut and leaves adView set until a later removal. Either way the ad counts as
	 * hidden from now, which starts the 5-second wait before the next one.
	 */
	private void hideCurrentAd( boolean immediately ) {
		if (adView != null) {
			// Remove ad from its host view
			if ( immediately || holder.getVisibility() != View.VISIBLE ) {
				holder.removeAllViewsInLayout();
				holder.removeAllViews();
				adView = null;
			}
			else
				adView.startAnimation(slideOut);

			isAdShowing = false;
			lastHiddenAt = Clock.now();
		}
	}
	
	/**
	 * Appends without checking for duplicates; MenuAdManager removes any ad with the same id
	 * first.
	 */
	public void addAd( MenuAd ad ) {
		ads.add(ad);
	}
	
	/**
	 * Only the first ad with a matching id is removed.
	 */
	public void removeAdById(String id) {
		MenuAd existingAd = findAdById(id);
		if ( existingAd != null ) {
			ads.remove(existingAd);
		}
	}
	
	/**
	 * id must not be null, since equals is called on it.
	 */
	public MenuAd findAdById( String id ) {
		for ( MenuAd ad : ads ) {
			if ( id.equals(ad.id))
				return ad;
		}
		return null;
	}
	
	/**
	 * @return a randomly selected ad, weighted by the ad's rate and
	 * taking click limits into account.
	 */
	public MenuAd pickRandomAd() {
		// Calculate the total rate
		float total = 0f;
		// With no ads the sum stays 0 and the method ends in ads.get(0), which throws, so at least
		// one ad must be added first. If every rate is 0, the second loop never passes the draw
		// and the first ad is returned.
		for ( MenuAd ad : ads ) {
			total += ad.rate;
		}
		
		// Example: rates 2, 1 and 1 give a total of 4, and a draw of 2.5 passes the first ad at 2
		// and stops at the second, where the running sum is 3.
		float randomNumber = total * (float)Math.random();
		
		// Now iterate over the ads and see if we're there yet
		total = 0f;
		for ( MenuAd ad : ads ) {
			total += ad.rate;
			if ( total > randomNumber ) {
				// An ad at its click limit falls back to the first ad in the list, which is
				// returned without checking that ad's own limit.
				if ( ad.maxClicks == -1 || ad.getClickCount() < ad.maxClicks ) { 
					return ad;
				}
				else {
					return ads.get(0);
				}
			}
					
		}
		
		// Should never happen
		return ads.get(0);
	}
	
	private void setupAnimations() {
		// A multiplier of -1 mirrors both slides so they use the parent's left edge instead of its
		// right.
		float multiplier = direction == 2 ? -1 : 1;
		slideIn = new TranslateAnimation(
    			Animation.RELATIVE_TO_PARENT, multiplier,Animation.RELATIVE_TO_PARENT, 0,
    			Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 0
		);
		
		slideOut = new TranslateAnimation(
    			Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, multiplier,
    			Animation.RELATIVE_TO_PARENT, 0,Animation.RELATIVE_TO_PARENT, 0
		);
		
		// Both slides take 500 ms, less than the 1000 ms update waits before removing a slid-out
		// view.
		slideIn.setDuration(500);
		slideOut.setDuration(500);
		
		slideIn.setInterpolator(new DecelerateInterpolator(3f));
		slideOut.setInterpolator(new DecelerateInterpolator(3f));
		slideOut.setAnimationListener(new SlideOutListener(this));
	}
}
