// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads;

/** Banner sizes. The stand-in's banner wraps its text, so a size carries no dimensions here. */
public final class AdSize {
    /** 320x50 */
    public static final AdSize BANNER = new AdSize();
    /** 320x100 */
    public static final AdSize LARGE_BANNER = new AdSize();
    /** 468x60 */
    public static final AdSize FULL_BANNER = new AdSize();
    /** 300x250 */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
