// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.AdProperties: facts about a loaded ad.
// Nothing ever loads in this build, so no instance is made by the stand-ins.
package com.amazon.device.ads;

public final class AdProperties {
    public enum AdType {
        IMAGE_BANNER, INTERSTITIAL
    }

    private final AdType adType;

    AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
