// Replacement for Firebase Realtime Database; the in-memory tree raises none.
package com.google.firebase.database;

public class DatabaseError {}
