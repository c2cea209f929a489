// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.AdRegistration: holds the application key.
package com.amazon.device.ads;

public final class AdRegistration {
    private static volatile String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        if (key == null || key.trim().length() == 0) {
            throw new IllegalArgumentException("Application key must not be null or empty.");
        }
        appKey = key;
    }

    static String getAppKey() {
        return appKey;
    }
}
