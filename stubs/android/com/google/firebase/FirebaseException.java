// Stand-in for Firebase (com.google.firebase) in this build.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
