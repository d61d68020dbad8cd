// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which is not served here. It reads nodes over Firebase's REST protocol: GET <url>/<path>.json.
package com.google.firebase.database;

import okhttp3.OkHttpClient;

public class FirebaseDatabase {
    private final String url;
    final OkHttpClient client = new OkHttpClient();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /**
     * url is the database root, for example "http://localhost:8080/config".
     */
    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, trim(url) + "/.json");
    }

    /**
     * Slashes in path go down the tree.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, trim(url) + "/" + path.replaceAll("^/+|/+$", "") + ".json");
    }

    private static String trim(String url) {
        return url.replaceAll("/+$", "");
    }
}
