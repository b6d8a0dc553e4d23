// Replacement for Firebase Realtime Database: one in-memory tree per run.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() { return instance; }
    public DatabaseReference getReference() { return new DatabaseReference(""); }
}
