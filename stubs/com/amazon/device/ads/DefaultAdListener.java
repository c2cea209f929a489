// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.DefaultAdListener: an AdListener that does nothing.
package com.amazon.device.ads;

public class DefaultAdListener implements AdListener {
    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }
}
