/*
 * Holds the banner sources in a fixed priority order and shows at most one at a time. attachAll
 * must run before showOnlyActive so that each source has added its view to the ad container, and
 * destroyAll empties the container and then destroys every source.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.elvetra.cardgame.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class AdComponentManager {
	private List<AdComponent> components = new ArrayList<AdComponent>();
	private Activity activity;
	private LinearLayout adContainer;

	public AdComponentManager(Activity activity, AdStateListener callback) {
		this.activity = activity;
		// List order is the priority order that showOnlyActive uses.
		components.add(new HouseBanner());
		components.add(new RateBanner());
		components.add(new AmazonBanner(callback));
		components.add(new AdMobBanner(callback));
	}

	public void attachAll() {
		adContainer = (LinearLayout) activity.findViewById(ViewIds.adContainer);
		for (AdComponent component : components) {
			component.attach(activity, adContainer);
		}
	}

	public void showOnlyActive() {
		AdComponent selected = null;
		// The first source in list order whose shouldShow returns true wins; if none does, every
		// source is hidden.
		for (AdComponent component : components) {
			if (component.shouldShow())
			{
				selected = component;
				break;
			}
		}
		for (AdComponent component : components) {
			if (selected == component)
				component.show();
			else
				component.hide();
		}
	}

	public void destroyAll() {
		if (adContainer != null)
			adContainer.removeAllViews();
		for (AdComponent component : components) {
			component.destroy();
		}
	}

}
