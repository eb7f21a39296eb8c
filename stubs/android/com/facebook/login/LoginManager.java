// Stand-in for Facebook Login (com.facebook.login) in this build.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Logs in through the local FacebookLoginActivity: its result, handed to the CallbackManager,
 * becomes onSuccess with the account it carries, or onCancel when it carries none.
 */
public class LoginManager {

    /** The request code of the login screen. */
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null
                        || TextUtils.isEmpty(data.getStringExtra(FacebookLoginActivity.EXTRA_ID))) {
                    callback.onCancel();
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(
                        data.getStringExtra(FacebookLoginActivity.EXTRA_TOKEN),
                        data.getStringExtra(FacebookLoginActivity.EXTRA_ID),
                        data.getStringExtra(FacebookLoginActivity.EXTRA_NAME),
                        data.getStringExtra(FacebookLoginActivity.EXTRA_EMAIL))));
            }
        });
    }

    /** No session outlives a login here (each login hands out a new token), so there is nothing to end. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), REQUEST_CODE);
    }
}
