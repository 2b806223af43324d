// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): no ad network is
// reached; loads answer on the main thread with test ads, as the SDK does for its test unit ids.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that loads nothing visible. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }
}
