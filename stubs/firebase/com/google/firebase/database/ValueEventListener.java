package com.google.firebase.database;

/**
 * Stand-in for Firebase's listener of a read (see {@link FirebaseDatabase}).
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    /**
     * This stub's Query never calls it.
     */
    void onCancelled(DatabaseError databaseError);
}
