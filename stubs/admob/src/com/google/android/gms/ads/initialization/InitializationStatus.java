// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is
// not served here in a usable form.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** One entry per adapter, keyed by the adapter's class name. */
    Map<String, AdapterStatus> getAdapterStatusMap();
}
