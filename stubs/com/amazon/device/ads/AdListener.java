// Stand-in for the Amazon Mobile Ads SDK interface com.amazon.device.ads.AdListener (the callbacks this app uses).
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdDismissed(Ad ad);
}
