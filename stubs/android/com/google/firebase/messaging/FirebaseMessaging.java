// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging) in this build.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/** Topic subscription: no messaging server is reached; a valid topic name succeeds. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A topic name is 1 to 900 of the characters [a-zA-Z0-9-_.~%]; another name fails the task. */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9\\-_.~%]{1,900}")) {
            return new Task<>(null, new IllegalArgumentException("Invalid topic name: " + topic));
        }
        return new Task<>(null, null);
    }
}
