/*
 * Holds one menu ad's settings, binds them onto an inflated view and carries out its click.
 * performClick chooses an action from linkType, then counts the click in preferences under a key
 * built from the id, and getClickCount reads that same key for click limits. The image comes
 * either from a drawable resource or from a bitmap downloaded by loadImage, and bindView prefers
 * the drawable.
 */
package com.elvetra.cardgame.ads.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.util.Prefs;

/**
 * A house advertisement displayed in the menus
 * 
 *
 */
public class MenuAd {
	
	public String id;
	public String layout;
	public String holder;
	public String imageUrl;
	public Drawable image;
	public String text;
	public String linkType;
	public String link;
	/**
	 * Relative weight in AdRotator's random pick, not a probability.
	 */
	public float rate;
	/**
	 * -1 means no click limit.
	 */
	public int maxClicks;
	
	Bitmap bitmap;
	
	public int getLayoutId() {
		return AppUtils.getLayoutIdByName(CardApp.getInstance(), layout);
	}
	
	public void performClick() {
		// Fire off any appropriate event depending on what kind of ad we are
		if ( "rate_link".equals(linkType) ) {
			AppUtils.openRatePage(CardApp.getCurrentActivity());
		}
		else if ("share_link".equals(linkType) ) {
			AppUtils.shareApp(CardApp.getCurrentActivity());
		}
		else if ( link == null || link.length() == 0 ) {
			// A missing or empty link ends the click here without counting it; the rate and share
			// actions above need no link and are counted.
			return;
		}
		else if ( "market_link".equals(linkType) ) {
			AppUtils.openMarket(CardApp.getCurrentActivity(), AppUtils.getMarketUrl(link));
		}
		else if ( "external_link".equals(linkType) ) {
			AppUtils.openExternalLink(CardApp.getCurrentActivity(), link);
		}
		else if ( "in_app_product".equals(linkType) ) {
			// When the service is not ready, nothing is bought, but the click is still counted.
			if (CardApp.getInstance().socialService.isReady()) {
				CardApp.getInstance().socialService.purchase(link);
			}
		}
		
		// Regardless, keep track that they clicked this
		recordClick();
	}

	public void recordClick() {
		int clicks = getClickCount();
		Prefs.putInt(CardApp.getInstance(), getCountKey(), clicks+1);
	}

	public int getClickCount() {
		return Prefs.getInt(getCountKey(), 0);
	}

	/**
	 * Ads sharing an id share one click count.
	 */
	private String getCountKey() {
		return "menu_ad." + id;
	}	
	
	public void loadImage() {
		new AdImageLoadTask(this).execute(imageUrl);
	}
	
	public void bindView( View view ) {
		TextView textView = (TextView)view.findViewById(ViewIds.ad_text);
		if ( textView != null ) {
			// Null or empty text leaves the layout's own text in place.
			if ( text != null && text.length() > 0 ) {
				textView.setText(text);
			}
		}
		ImageView imageView = (ImageView)view.findViewById(ViewIds.ad_image);
		if ( imageView != null ) {
			if ( image != null )
				imageView.setImageDrawable(image);
			else if ( bitmap != null )
				imageView.setImageBitmap(bitmap);
		}
		
		view.setOnClickListener( new AdClickListener( this ));
	}
}
