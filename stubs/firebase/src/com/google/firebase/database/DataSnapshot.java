// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database),
// which is not served here.
package com.google.firebase.database;

/**
 * A node's value as read from JSON: maps, lists, strings, Long or Double numbers, booleans, or
 * null where the node is absent.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
