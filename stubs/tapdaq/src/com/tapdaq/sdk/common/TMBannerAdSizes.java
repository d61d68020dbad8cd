// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.common;

public enum TMBannerAdSizes {
    /** 320x50 */
    STANDARD
}
