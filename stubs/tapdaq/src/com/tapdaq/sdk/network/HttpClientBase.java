// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.network;

import android.graphics.Bitmap;

public class HttpClientBase {
    public interface ResponseImageHandler {
        void onSuccess(Bitmap response);

        void onError(Exception e);
    }
}
