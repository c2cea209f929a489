// Stand-in for the AdMob SDK (Google Play services ads) class com.google.android.gms.ads.AdListener.
// Only the callback this app overrides is present.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called when an ad request failed. errorCode is one of AdRequest's ERROR_CODE_ values.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
