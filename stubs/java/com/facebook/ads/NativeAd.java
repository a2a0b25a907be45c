/*
 * Stand-in for Facebook's native ad type (an ad service, not rebuilt here): the app only
 * declares fields of it.
 */
package com.facebook.ads;

public class NativeAd {
}
