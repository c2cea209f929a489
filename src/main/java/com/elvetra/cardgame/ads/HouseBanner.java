/*
 * In-house banner. attach inflates an image view, starts loading its picture from
 * eventBus.houseAdUrl and sets a click handler on it, and shouldShow picks it at random with
 * probability houseAdChance.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;

public class HouseBanner implements AdComponent {
	ImageView bannerView;

	@Override
	public void attach(Activity activity, ViewGroup adContainer) {
		LayoutInflater inflater = activity.getLayoutInflater();
		bannerView = (ImageView) inflater.inflate(LayoutIds.ads_banner, null);
		// When houseAdChance is 0 or below, no image is loaded and the view is not added to the
		// container.
		if (bannerView != null && CardApp.getInstance().eventBus.houseAdChance > 0.0) {
			new ImageLoadTask(this).execute(CardApp.getInstance().eventBus.houseAdUrl);
			adContainer.addView(bannerView);
			hide();
			bannerView.setOnClickListener(new ExternalLinkListener(this, activity));
		}
	}

	@Override
	public void show() {
		if (bannerView != null)
			bannerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		if (bannerView != null)
			bannerView.setVisibility(View.GONE);
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean shouldShow() {
		// Rolls again on each call, so with a houseAdChance of 0.25 about one rotation in four
		// picks this banner.
		return (Math.random() < CardApp.getInstance().eventBus.houseAdChance);
	}
}
