// Stand-in for the Facebook SDK (com.facebook) in this build.
package com.facebook;

/** The token of a login, with the account that logged in (what a "me" request answers with). */
public class AccessToken {

    private final String token;
    final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getToken() {
        return token;
    }
}
