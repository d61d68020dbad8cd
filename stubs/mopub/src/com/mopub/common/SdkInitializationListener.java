// Stand-in for the MoPub SDK (com.mopub:mopub-sdk), whose ad service is gone.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
