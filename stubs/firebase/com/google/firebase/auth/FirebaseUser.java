package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for the signed-in Firebase user: the name, email and photo that the app shows.
 */
public class FirebaseUser {

    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    /**
     * The constructor is public here; Firebase's FirebaseUser is abstract, with no such
     * constructor.
     */
    public FirebaseUser(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
