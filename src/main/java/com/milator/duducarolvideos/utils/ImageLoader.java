package com.milator.duducarolvideos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.milator.duducarolvideos.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads a picture from a url into an ImageView. The view shows its placeholder (its background,
 * or the plain placeholder shape when it has none) until the picture arrives; a missing url or a
 * failed download leaves the placeholder.
 */
public class ImageLoader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    public static void loadImage(ImageView imageView, String url) {
        // The tag names the url the view waits for, so a recycled row ignores an older download.
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        if (imageView.getBackground() == null) {
            imageView.setBackgroundResource(R.drawable.placeholder_image);
        }

        if (url == null || url.isEmpty()) return;

        executor.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) return;
            mainHandler.post(() -> {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap download(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) return null;
                byte[] bytes = body.bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
