// Stand-in for the Google Mobile Ads SDK (play-services-ads is not served): no ad network is
// reached; loads answer on the main thread with test ads, as the SDK does for its test unit ids.
package com.google.android.gms.ads;

public interface MediaContent {
}
