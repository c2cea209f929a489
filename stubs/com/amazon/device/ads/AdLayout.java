// Stand-in for the Amazon Mobile Ads SDK banner view com.amazon.device.ads.AdLayout.
// It stays empty: every load reports a failure to the listener (see AdFailure).
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;
    private boolean destroyed = false;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        if (destroyed) {
            return false;
        }
        AdFailure.post(this, listener, null);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
