// Stand-in for the Amazon Mobile Ads SDK: the one failure every load reports here. No ad network is
// linked into this build, so a load fails with REQUEST_ERROR when no app key is set and with
// NO_FILL otherwise, posted to the main thread as the real SDK reports its results.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

final class AdFailure {
    private AdFailure() {
    }

    static void post(final Ad ad, final AdListener listener, final Runnable afterReport) {
        final AdError error = AdRegistration.getAppKey() == null
                ? new AdError(AdError.ErrorCode.REQUEST_ERROR, "App key not set")
                : new AdError(AdError.ErrorCode.NO_FILL, "No ad network in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (afterReport != null) {
                    afterReport.run();
                }
                if (listener != null) {
                    listener.onAdFailedToLoad(ad, error);
                }
            }
        });
    }
}
