// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL("Invalid request url: the ad unit id is empty.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    /** "Unspecified" (10000), as the SDK reports this code to its server. */
    public int getIntCode() {
        return 10000;
    }

    @Override
    public String toString() {
        return message;
    }
}
