// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads.rewarded;

/** The reward a user earned. The stand-in's rewards carry no type or amount. */
public interface RewardItem {
}
