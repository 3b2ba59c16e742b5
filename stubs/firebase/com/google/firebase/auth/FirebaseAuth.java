package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here: it holds the
 * signed-in user and starts signed out. Only a test's or the start's own call signs a user in.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Replaces the user at once, unlike Firebase, whose updateCurrentUser returns a Task.
     */
    public void updateCurrentUser(FirebaseUser user) {
        currentUser = user;
    }

    public void signOut() {
        currentUser = null;
    }
}
