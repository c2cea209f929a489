// Stand-in for the Amazon Mobile Ads SDK type com.amazon.device.ads.Ad: an ad object passed back to listener callbacks.
package com.amazon.device.ads;

public interface Ad {
}
