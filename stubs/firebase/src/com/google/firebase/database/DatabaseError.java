// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which is not served here.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
