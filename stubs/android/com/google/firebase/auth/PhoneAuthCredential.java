// Stand-in for Firebase Auth (com.google.firebase.auth) in this build.
package com.google.firebase.auth;

/** A verification id with the code the user typed for it. */
public class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
