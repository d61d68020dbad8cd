// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID("Unable to serve ad: the ad unit id is empty."),
    AD_NOT_AVAILABLE("No ad is loaded for the ad unit.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    /** Both codes are "unspecified" (10000) as the SDK reports them to its server. */
    public int getIntCode() {
        return 10000;
    }

    @Override
    public String toString() {
        return message;
    }
}
