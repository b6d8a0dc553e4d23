// Stand-in for Firebase Auth: any email with a non-empty password signs in, its uid the email.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() { return instance; }
    public FirebaseUser getCurrentUser() { return currentUser; }
    /**
     * Not called on registration here, whereas Firebase tells a new listener the current state
     * right away.
     */
    public void addAuthStateListener(AuthStateListener listener) { listeners.add(listener); }
    public void removeAuthStateListener(AuthStateListener listener) { listeners.remove(listener); }
    public void signOut() { setCurrentUser(null); }

    public Task<FirebaseUser> signInWithEmailAndPassword(String email, String password) {
        if (password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("password is empty"));
        }
        setCurrentUser(new FirebaseUser(email));
        return Tasks.forResult(currentUser);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        listeners.forEach(listener -> listener.onAuthStateChanged(this));
    }
}
