/*
 * Keeps one shared set of configuration values and answers typed lookups by key. initialize only
 * records the activity, URL, mode and optional root. load then picks a source from those settings:
 * a Firebase Realtime Database node, JSON fetched over HTTP, or nothing. It replaces the static
 * JSON object that every getter reads. Each getter tries that JSON first and falls back to an
 * Android resource of the same name, so a local or failed load leaves the app reading its bundled
 * resources.
 */
package com.milator.config;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Scanner;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {
    private static Config instance;
    /**
     * Held weakly so this singleton does not keep a finished activity alive; resource fallbacks
     * and UI-thread delivery need the activity still reachable.
     */
    private WeakReference<Activity> activity;
    /**
     * Static and replaced as a whole by each load; it starts empty, which sends every getter to
     * resources until a remote load succeeds.
     */
    private static JSONObject jsonObject = new JSONObject();
    /**
     * Compared case-insensitively, and must be non-null whenever url is set, because load calls
     * equalsIgnoreCase on it.
     */
    private String mode;
    private String url;
    private String root;
    private Config() {
    }

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }

        return instance;
    }

    public void initialize(Activity activity) {
        initialize(activity, null,"local");
    }

    public void initialize(Activity activity, String url)
    {
        initialize(activity, url,"host");
    }

    public void initialize(Activity activity, String url, String mode)
    {
        initialize(activity, url,mode,null);
    }

    /**
     * Only stores settings; nothing is fetched until load is called, and a later call replaces all
     * four values.
     */
    public void initialize(Activity activity, String url, String mode, String root)
    {
        this.activity = new WeakReference<>(activity);
        this.url = url;
        this.mode = mode;
        this.root = root;
    }

    /**
     * Never returns null: a missing key falls back to the string resource of that name, and if
     * that lookup also fails the result is the empty string.
     */
    public String getString(String name) {
        try {
            return jsonObject.getString(name);
        } catch (Throwable e) {
            try {
                return getStringResourceByName(name);
            } catch (Throwable e2) {
                return "";
            }
        }
    }

    /**
     * Same JSON-then-resource order as getString, but a failure of the resource lookup is not
     * caught here and reaches the caller.
     */
    public Integer getInt(String name) {
        try {
            return jsonObject.getInt(name);
        } catch (Throwable e) {
            return getIntResourceByName(name);
        }
    }

    public Boolean getBoolean(String name) {
        try {
            return jsonObject.getBoolean(name);
        } catch (Throwable e) {
            return getBoolResourceByName(name);
        }
    }

    public JSONArray getJSONArray(String name) {
        try {
            return jsonObject.getJSONArray(name);
        } catch (Throwable e) {
            return getJSONArrayResourceByName(name);
        }
    }

    public JSONObject getJSONObject(String name) {
        try {
            return jsonObject.getJSONObject(name);
        } catch (Throwable e) {
            return getJSONObjectResourceByName(name);
        }
    }

    private JSONArray getJSONArrayResourceByName(String name) {
        InputStream inputStream = getActivity().getResources().openRawResource(
                getResId("raw", name));
        String jsonString;
        // Closing the scanner closes the resource stream as well.
        try (Scanner scanner = new Scanner(inputStream)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            jsonString = scanner.useDelimiter("\\A").next();
        }
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (Throwable e) {
        }
        return jsonArray;
    }

    private JSONObject getJSONObjectResourceByName(String name) {
        InputStream inputStream = getActivity().getResources().openRawResource(
                getResId("raw", name));
        String jsonString;
        // Closing the scanner closes the resource stream as well.
        try (Scanner scanner = new Scanner(inputStream)) {
            jsonString = scanner.useDelimiter("\\A").next();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Throwable e) {
        }
        return jsonObject;
    }

    /**
     * onChangeListener is used only in firebase mode and only when not null; it is called
     * directly, not through the UI-thread wrapper.
     */
    public void load(Consumer<Config> successListener, Consumer<Throwable> errorListener,
                     Consumer<Config> onChangeListener) {

        Consumer<Config> _onSuccess = config -> runOnMainThread(() -> {
            successListener.accept(config);
            Log.d("Config", "Config loaded successfully: " + jsonObject.toString());
        });
        Consumer<Throwable> _onError = error -> runOnMainThread(() -> {
            errorListener.accept(error);
            // Cleared after the error listener runs, so the listener still sees the previous
            // values but later lookups fall back to resources.
            jsonObject = new JSONObject();
            Log.d("Config", String.format("Config failed to load: %s", error.getMessage()));
        });
        // A non-empty URL with mode "Firebase" goes to Firebase and with "HOST" to the HTTP fetch.
        // A null or empty URL, or mode "local", succeeds locally. Any other mode with a URL calls
        // neither listener.
        if(url!= null && !url.isEmpty() &&!mode.equalsIgnoreCase("local")) {
            if (mode.equalsIgnoreCase("firebase")) {
                loadFromFirebase(_onSuccess, _onError, onChangeListener);
            } else if (mode.equalsIgnoreCase("host")) {
                loadFromHost(_onSuccess, _onError);

            }
        } else {
            loadFromLocal(_onSuccess,_onError);
        }
    }

    public void load (Consumer<Config> successListener, Consumer<Throwable> errorListener) {
        load(successListener,errorListener,null);
    }

    private void loadFromLocal(Consumer<Config> onSuccess, Consumer<Throwable> onErrorWrap) {
        onSuccess.accept(this);
    }

    /**
     * Reads the node once for the first result. A change listener, if given, is attached
     * afterwards on both success and cancellation, so later updates still arrive after a failed
     * first read.
     */
    private void loadFromFirebase(Consumer<Config> onSuccess, Consumer<Throwable> onError, Consumer<Config> onChange) {
        DatabaseReference reference;
        if(root != null && !root.isEmpty())
            reference = FirebaseDatabase.getInstance(url).getReference(root);
        else
            reference = FirebaseDatabase.getInstance(url).getReference();

        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                changeValue(snapshot, onSuccess, onError);
                // Firebase delivers the current value to a newly added value listener, so onChange
                // also fires once right after the initial load.
                if (onChange != null)
                    addFirebaseChangeListener(reference, onChange);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                reportFirebaseError(error, onError);

                if (onChange != null)
                    addFirebaseChangeListener(reference, onChange);
            }
        });
    }

    /**
     * Keeps replacing the shared JSON for as long as the listener stays attached. Parse failures
     * are dropped silently, and a cancellation clears the values so lookups go back to resources.
     */
    private void addFirebaseChangeListener(DatabaseReference reference, Consumer<Config> onChange) {
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                changeValue(snapshot, onChange, onChangeError -> {
                });
            }

            @Override
            public void onCancelled(DatabaseError error) {
                jsonObject = new JSONObject();
            }
        });
    }

    private void reportFirebaseError(DatabaseError error, Consumer<Throwable> onError) {
        onError.accept(new Exception(error.getMessage()));
    }

    /**
     * Converts the snapshot to plain maps, lists and scalars, re-serializes them with Gson, and
     * parses that text as an object. A list, scalar or absent value cannot form an object (absent
     * becomes the text null), so the constructor throws and onError runs.
     */
    private void changeValue(DataSnapshot snapshot, Consumer<Config> onSuccess, Consumer<Throwable> onError) {
        try {
            Object value = snapshot.getValue(Object.class);
            String json = new Gson().toJson(value);
            jsonObject = new JSONObject(json);
            onSuccess.accept(this);
        } catch (Throwable e){
            onError.accept(e);
        }
    }

    /**
     * OkHttp runs these callbacks on a background thread, which is why the consumers passed in
     * post their work to the UI thread.
     */
    private void loadFromHost(Consumer<Config> onSuccess, Consumer<Throwable> onError) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                onError.accept(error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        IOException error = new IOException("Remote server returned unexpected  code " + response);
                        onError.accept(error);
                        return;
                    }

                    if (body != null) {
                        String json = body.string();
                        try {
                            // With root "Ads10" and a body {"Ads10":{"ads_mode":"tapdaq"}}, only
                            // the inner object is kept. A body without that key makes
                            // getJSONObject throw, and the error path runs.
                            if(root == null || root.isEmpty())
                                jsonObject = new JSONObject(json);
                            else
                                jsonObject = new JSONObject(json).getJSONObject(root);
                            onSuccess.accept(Config.this);
                        } catch (Throwable e) {
                            onError.accept(e);
                        }

                    } else {
                        Exception error = new Exception("The remote server returned a null response body");
                        onError.accept(error);
                    }
                }
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    private Integer getIntResourceByName(String name) {
        return getActivity().getResources().getInteger(getResId("integer", name));
    }

    private String getStringResourceByName(String name) {
        return getActivity().getString(getResId("string", name));
    }

    private Boolean getBoolResourceByName(String name) {
        return getActivity().getResources().getBoolean(getResId("bool", name));
    }

    private Integer getResId(String type, String name) {
        String packageName = getActivity().getPackageName();
        return  getActivity().getResources().getIdentifier(name, type, packageName);
    }

    private Activity getActivity() {
        return activity.get();
    }

    /**
     * Checks presence only: a JSON key holding any type of value, or a string resource id other
     * than 0, counts as available.
     */
    public Boolean hasString(String item) {
        try {
            // getString never returns null, so the key or a string resource must exist.
            return jsonObject.has(item) || getResId("string", item) != 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
