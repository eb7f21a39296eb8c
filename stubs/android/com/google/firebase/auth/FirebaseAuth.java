// Stand-in for Firebase Auth (com.google.firebase.auth) in this build.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** Signs in with a phone credential only if its code is the one PhoneAuthProvider sent for its id. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phone = null;
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
            phone = PhoneAuthProvider.getInstance().phoneFor(phoneCredential.verificationId, phoneCredential.smsCode);
        }
        if (phone == null) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return new Task<>(new AuthResult(new FirebaseUser()), null);
    }
}
