// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.common;

/** The reward of a completed rewarded ad. The stand-in's rewards carry no label or amount. */
public class MoPubReward {
}
