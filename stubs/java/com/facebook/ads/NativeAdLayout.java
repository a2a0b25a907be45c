/*
 * Stand-in for Facebook's native ad layout (an ad service, not rebuilt here): a plain FrameLayout.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
