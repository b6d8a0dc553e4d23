// Replacement for Firebase Realtime Database: one in-memory tree per run.
package com.google.firebase.database;

public class FirebaseDatabase {
    public static FirebaseDatabase getInstance() { return new FirebaseDatabase(); }
    public DatabaseReference getReference() { return new DatabaseReference(""); }
}
