// Stand-in for Firebase Auth (com.google.firebase.auth) in this build.
package com.google.firebase.auth;

public class FirebaseUser {
}
