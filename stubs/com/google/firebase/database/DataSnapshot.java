// Replacement for Firebase Realtime Database's snapshot of a path.
package com.google.firebase.database;

import java.util.stream.Collectors;

public class DataSnapshot {
    private final String path;

    DataSnapshot(String path) { this.path = path; }
    public Object getValue() { return DatabaseReference.values.get(path); }

    /**
     * Unlike Firebase, yields all descendants, not only children.
     */
    public Iterable<DataSnapshot> getChildren() {
        return DatabaseReference.values.subMap(path + "/", path + "0").keySet().stream().map(DataSnapshot::new).collect(Collectors.toList());
    }
}
