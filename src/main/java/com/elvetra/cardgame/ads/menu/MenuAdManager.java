/*
 * Loads menu ad definitions from a bundled JSON resource, filters them into an AdRotator and runs
 * that rotator in the activity's left menu holder. Ads run only after onProductLoaded reports a
 * remove_ads product with bonus 0; until then adsEnabled stays false and refreshAds does nothing.
 * onResume and onPause register and unregister this manager and a RemoveAdsListener with the
 * in-app product service, and onPause also clears the holder. Rotation advances only when
 * refreshAds is called, one step per call.
 */
package com.elvetra.cardgame.ads.menu;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.RawIds;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.billing.AbstractInAppProducts;
import com.elvetra.cardgame.billing.ProductDetails;
import com.elvetra.cardgame.billing.ProductListener;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.gui.util.ResourceReader;
import com.elvetra.cardgame.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the house advertisements shown in the menus
 * 
 *
 */
public class MenuAdManager implements ProductListener {

	private AdRotator adHolder = new AdRotator();
	/**
	 * Adds a purchase ad through this manager's addAd once product details arrive.
	 */
	private RemoveAdsListener removeAdsListener = new RemoveAdsListener();

	/**
	 * Stays false until a remove_ads product reports bonus 0, so no ads run before product details
	 * arrive.
	 */
	private boolean adsEnabled = false;
	
	public MenuAdManager() {
		// First, load the bundled default ads
		String json = ResourceReader.readRaw(CardApp.getInstance(), RawIds.default_ads);
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A JSON error is logged and stops the load, but ads added before the bad entry are
			// kept.
			loadAds(jsonObject);
		} catch (JSONException e) {
			AppLog.error("MenuAdManager", "Problem parsing default ads", e);
		}
		
		
	}
	
	public void onResume(Activity activity) {
		AbstractInAppProducts socialService = CardApp.getInstance().socialService;
		socialService.addListener(this);
		socialService.addListener(removeAdsListener);
		
		if (adsEnabled) {
			showAds(activity);
		}
	}
	
	private void showAds(Activity activity) {
		adHolder.onStart(activity);
		// Each ad stays for 20 seconds, slides from the left and is hidden while a game is in
		// progress.
		adHolder.start((ViewGroup)activity.findViewById(ViewIds.tools_left_menu_ad_holder),
				20000L, 2, false);
	}
	
	public void onPause() {
		AbstractInAppProducts socialService = CardApp.getInstance().socialService;
		socialService.removeListener(this);
		socialService.removeListener(removeAdsListener);
		
		hideAds();
	}

	private void hideAds() {
		adHolder.stop();
	}
	
	public void refreshAds(Activity activity) {
		// showAds runs before adsEnabled can be seen as true by this check, so the rotator has
		// already been started.
		if (adsEnabled)
			adHolder.update(activity);
	}
	
	/**
	 * Parse the specified JSON source, and load any ads that might be included therein
	 */
	public void loadAds(JSONObject jsonObject) throws JSONException {
		// Breakdown, grab out any 'menu_ads'
		
		if (jsonObject.has("menu_ads")) {
			
			JSONArray array = jsonObject.getJSONArray("menu_ads");
			
			for (int i=0; i<array.length(); i++) {
				JSONObject ad = array.getJSONObject(i);
				
				MenuAd menuAd = new MenuAd();
				// id, holder and layout are required, and a missing one throws JSONException and
				// ends the whole load.
				menuAd.id = ad.getString("id");
				menuAd.holder = ad.getString("holder");
				menuAd.layout = ad.getString("layout");
				if (ad.has("text")) {
					menuAd.text = ad.getString("text");
				}
				if (ad.has("imageRes")) {
					menuAd.image = AppUtils.getDrawableByName(
							CardApp.getInstance(), ad.getString("imageRes"));
				}
				if (ad.has("imageSrc")) {
					menuAd.imageUrl = ad.getString("imageSrc");
					// The download starts at once; its bitmap is used by the next bindView after
					// it arrives.
					menuAd.loadImage();
				}
				if (ad.has("linkType")) {
					menuAd.linkType = ad.getString("linkType");
				}
				if (ad.has("link")) {
					menuAd.link = ad.getString("link");
				}
				// rate and maxNumClicks are required too.
				menuAd.rate = (float)ad.getDouble("rate");
				menuAd.maxClicks = ad.getInt("maxNumClicks");
				addAd(menuAd);
			}
		}
	}
	
	public void addAd( MenuAd ad ) {
		// Only ads for the top left holder that are under their click limit are added
		boolean clickedTooMuch = ad.maxClicks != -1 && ad.getClickCount() >= ad.maxClicks;
		// Example: maxClicks 2 with 2 recorded clicks is over the limit, while -1 never is. Ads
		// whose link is this app's own package name are skipped as well, and re-adding an id
		// replaces the earlier ad.
		if ( !clickedTooMuch && !CardApp.getInstance().getPackageName().equals(ad.link)
				&& "top_left".equals(ad.holder) ) {
			// Make sure we don't have this ad in there yet
			adHolder.removeAdById(ad.id);
			adHolder.addAd(ad);
		}
	}

	@Override
	public void onProductLoaded(ProductDetails product) {
		if ( "remove_ads".equals(product.title) ) {
			// bonus 0 turns ads on; any other value turns them off and clears the holder.
			adsEnabled = product.bonus == 0;
			if (adsEnabled)
				showAds(CardApp.getCurrentActivity());
			else
				hideAds();
		}
	}
}
