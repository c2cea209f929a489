// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.AdTargetingOptions.
// Only the flag is stored; no location is ever read.
package com.amazon.device.ads;

public final class AdTargetingOptions {
    private boolean geoLocationEnabled = false;

    public AdTargetingOptions enableGeoLocation(boolean enabled) {
        this.geoLocationEnabled = enabled;
        return this;
    }
}
