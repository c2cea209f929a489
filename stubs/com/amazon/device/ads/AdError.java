// Stand-in for the Amazon Mobile Ads SDK class com.amazon.device.ads.AdError: why an ad failed to load.
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode {
        NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
