// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.InterstitialAd.
// Nothing ever loads: every load reports a failure to the listener (see AdFailure), and showAd
// has nothing to show.
package com.amazon.device.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean loading = false;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        if (loading) {
            return false;
        }
        loading = true;
        AdFailure.post(this, listener, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
        return true;
    }

    public boolean showAd() {
        return false;
    }
}
