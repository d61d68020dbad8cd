// Stand-in for the Tapdaq SDK (com.tapdaq.sdk), which is not served here.
package com.tapdaq.sdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tapdaq.sdk.StandIn;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TClient extends HttpClientBase {

    /**
     * Fetches the image over HTTP and decodes it at its own size (width and height are not
     * used). The handler is called on the main looper: onError for a failed request, a non-2xx
     * reply or bytes that are not an image.
     */
    public void executeImageGET(Context context, String url, int width, int height, ResponseImageHandler handler) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                StandIn.post(() -> handler.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null) {
                        IOException e = new IOException("No image at " + url + " (HTTP " + response.code() + ")");
                        StandIn.post(() -> handler.onError(e));
                    } else {
                        StandIn.post(() -> handler.onSuccess(bitmap));
                    }
                }
            }
        });
    }
}
