/*
 * Shows the remove-ads price on a settings button and shows or hides the ads holder from the
 * product data. attach must run before products load, because it looks up the views and registers
 * with the social service that reports them; detach unregisters.
 */
package com.elvetra.cardgame.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.ViewIds;
import com.elvetra.cardgame.billing.ProductDetails;
import com.elvetra.cardgame.billing.ProductListener;
import com.elvetra.cardgame.ui.Panel;
import com.elvetra.cardgame.util.StringUtils;

public class RemoveAdsPanel extends Panel implements ProductListener {

	private ViewGroup adsHolder;
	private boolean adsRemoved = false;
	private Button removeAdsButton;

	private View.OnClickListener clickListener = new RemoveAdsClickListener(this);

	@Override
	public void attach(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;

		adsHolder = (ViewGroup)container.findViewById(ViewIds.settings_remove_ads_holder);
		removeAdsButton = (Button)container.findViewById(ViewIds.remove_ads_btn);
		removeAdsButton.setOnClickListener(clickListener);

		CardApp.getInstance().socialService.addListener(this);
	}

	@Override
	public void detach(Activity activity) {
		CardApp.getInstance().socialService.removeListener(this);
		// adsRemoved is reset, so a later attach starts hidden until the product loads again.
		adsRemoved = false;
	}

	@Override
	public void refresh(Activity activity) {
		// Visibility is applied only here, so a newly loaded product shows at the next refresh.
		adsHolder.setVisibility(CardApp.getInstance().socialService.isReady() && adsRemoved ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onProductLoaded(ProductDetails product) {
		if ("remove_ads".equals(product.title)) {
			boolean hasPrice = !StringUtils.isEmpty(product.price);
			// True only for a subscription with a bonus of 0.
			adsRemoved = product.bonus == 0 && product.subscription;

			// The price is added to the button label only when it is not empty.
			if (hasPrice) {
				removeAdsButton.setText(CardApp.getInstance().getString(StringResources.remove_ads) + " (" + product.price + ")");
			}
		}
	}
}
