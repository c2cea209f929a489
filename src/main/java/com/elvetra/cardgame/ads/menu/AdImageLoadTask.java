/*
 * Keeps the download result on the menu ad, where bindView uses it when no drawable is set. A null
 * result overwrites any earlier bitmap.
 */
package com.elvetra.cardgame.ads.menu;

import android.graphics.Bitmap;

import com.elvetra.cardgame.util.ImageDownloadTask;

/**
 * Stores the downloaded image on the ad
 *
 */
class AdImageLoadTask extends ImageDownloadTask {
	final MenuAd ad;
	
	AdImageLoadTask(MenuAd ad) {
		this.ad = ad;
	}
	
	@Override
	protected void onPostExecute( Object result ) {
		setBitmap((Bitmap) result);
	}
	
	protected void setBitmap(Bitmap bitmap) {
		ad.bitmap = bitmap;
	}
}
