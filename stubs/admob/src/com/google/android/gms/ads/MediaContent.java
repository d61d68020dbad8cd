// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads;

/** A native ad's main image or video. The stand-in's ads have none. */
public interface MediaContent {
}
