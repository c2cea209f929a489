/*
 * Puts a finished download's bitmap into the owner banner's image view. A null result leaves
 * whatever image the view already had.
 */
package com.elvetra.cardgame.ads;

import android.graphics.Bitmap;

import com.elvetra.cardgame.util.ImageDownloadTask;

/**
 * Puts the downloaded image into the owner's banner view
 */
class ImageLoadTask extends ImageDownloadTask {

	final HouseBanner owner;
	
	ImageLoadTask(HouseBanner owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPostExecute( Object result ) {
		showBitmap((Bitmap) result);
	}

	protected void showBitmap(Bitmap bitmap) {
		if ( bitmap != null )
			owner.bannerView.setImageBitmap(bitmap);
	}
}
