// Replacement for Firebase Realtime Database's snapshot of a path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final String path;

    DataSnapshot(String path) { this.path = path; }
    public Object getValue() { return DatabaseReference.values.get(path); }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : DatabaseReference.values.subMap(path + "/", path + "0").keySet()) {
            children.add(new DataSnapshot(key));
        }
        return children;
    }
}
