// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which is not served here. It reads nodes over Firebase's REST protocol: GET <url>/<path>.json.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every read is an HTTP GET of the node's .json url. Listeners are called on the main looper.
 */
public class DatabaseReference {
    /** How often a value listener reads the node again. */
    static final long POLL_MILLIS = 5000;

    // Whole numbers stay Long, as the Firebase client gives them.
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private final FirebaseDatabase database;
    private final String url;

    DatabaseReference(FirebaseDatabase database, String url) {
        this.database = database;
        this.url = url;
    }

    /**
     * Reads the node once: onDataChange with its value, or onCancelled when the request fails.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        read(new Reader() {
            @Override
            public void onValue(Object value) {
                listener.onDataChange(new DataSnapshot(value));
            }

            @Override
            public void onError(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
    }

    /**
     * Delivers the current value, then reads the node every POLL_MILLIS and delivers it again
     * whenever it changed. A failed read calls onCancelled and, as with Firebase, ends the
     * listener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        read(new Reader() {
            private boolean delivered;
            private Object last;

            @Override
            public void onValue(Object value) {
                if (!delivered || !Objects.equals(last, value)) {
                    delivered = true;
                    last = value;
                    listener.onDataChange(new DataSnapshot(value));
                }
                handler.postDelayed(() -> read(this), POLL_MILLIS);
            }

            @Override
            public void onError(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
        return listener;
    }

    private interface Reader {
        void onValue(Object value);

        void onError(DatabaseError error);
    }

    private void read(Reader reader) {
        Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        database.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> reader.onError(new DatabaseError(
                        "Request to " + url + " failed: " + e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " from " + url);
                    }
                    Object value = GSON.fromJson(body == null ? "" : body.string(), Object.class);
                    handler.post(() -> reader.onValue(value));
                } catch (Exception e) {
                    handler.post(() -> reader.onError(new DatabaseError(e.getMessage())));
                }
            }
        });
    }
}
