// Replacement for Firebase Realtime Database: values by path; listeners told of changes below theirs.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    static final TreeMap<String, Object> values = new TreeMap<>();
    private static final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private static long pushed;
    private final String path;

    DatabaseReference(String path) { this.path = path; }
    public DatabaseReference child(String pathString) { return new DatabaseReference(path + "/" + pathString); }
    public DatabaseReference push() { return child(String.format("%013d", ++pushed)); }

    /**
     * Listeners run synchronously inside this call, whereas Firebase delivers events later on the
     * main thread.
     */
    public void setValue(Object value) {
        values.put(path, value);
        new LinkedHashMap<>(listeners).forEach((listener, at) -> {
            if ((path + "/").startsWith(at + "/")) {
                listener.onDataChange(new DataSnapshot(at));
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.put(listener, path);
        listener.onDataChange(new DataSnapshot(path));
        return listener;
    }
}
