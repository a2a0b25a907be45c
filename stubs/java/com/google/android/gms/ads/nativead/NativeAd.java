/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad service that
 * never fills. Every load reports a failure to its callback on the main thread.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
