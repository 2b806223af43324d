// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): no ad network is
// reached; loads answer on the main thread with test ads, as the SDK does for its test unit ids.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner: the given width in dp, a height of an eighth of it within 50 to 90. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 8)));
    }
}
