/*
 * Banner asking the player to rate the app. attach inflates it into the container, hides it and
 * wires its click listener, after which show and hide switch it between VISIBLE and GONE.
 * shouldShow decides randomly, each time it is called, whether to display it.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.LayoutIds;
import com.elvetra.cardgame.util.Prefs;

public class RateBanner implements AdComponent {
	
	private ImageView bannerView;
	
	@Override
	public void attach(Activity activity, ViewGroup container) {
		bannerView = (ImageView) activity.getLayoutInflater().inflate(LayoutIds.rate_banner, null );
		if ( bannerView != null ) {
			// Add but hide by default
			container.addView(bannerView);
			hide();
			bannerView.setOnClickListener( new RateBannerClickListener(this, activity));
		}
	}
	
	@Override
	public void show() {
		if ( bannerView != null )
			bannerView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hide() {
		if ( bannerView != null )
			bannerView.setVisibility(View.GONE);
	}
	
	@Override
	public void destroy() {
		
	}
	
	@Override
	public boolean shouldShow() {
		// Once the banner has been clicked, show it only rarely;
		// otherwise use the configured chance.
		if (Prefs.getRateClickCount() > 0)
			return Math.random() > 0.995f;
		else {
			// rateChance is compared with a uniform value in [0,1), so 0.25 shows the banner about
			// a quarter of the time, 0 never shows it and 1 or more always does.
			return Math.random() < CardApp.getInstance().eventBus.rateChance;
		}
		
	}
}
