// Stand-in for the Facebook SDK (com.facebook) in this build.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
