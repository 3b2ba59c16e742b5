package com.google.firebase.database;

/**
 * Stand-in for a failed Firebase Realtime Database read (see {@link FirebaseDatabase}). The
 * in-memory tree never fails a read, so nothing makes one.
 */
public class DatabaseError {

    /**
     * Only a code here; Firebase's DatabaseError also carries a message.
     */
    private final int code;

    DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
