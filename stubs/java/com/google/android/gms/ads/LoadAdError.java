/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad service that
 * never fills. Every load reports a failure to its callback on the main thread.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    /** The service's answer when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
