// Stand-in for Firebase (com.google.firebase) in this build.
package com.google.firebase;

/** The SMS quota was exceeded; the local phone auth has no quota, so it never raises this. */
public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
