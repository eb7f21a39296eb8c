// Stand-in for the Facebook SDK (com.facebook) in this build.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "me" request answers (on the main looper) from the account held by its access token, with
 * the fields asked for in the "fields" parameter (all of id, name, email if none are asked for).
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject me() {
        try {
            JSONObject account = new JSONObject()
                    .put("id", accessToken.userId)
                    .put("name", accessToken.name)
                    .put("email", accessToken.email);
            String fields = parameters.getString("fields");
            if (fields == null) return account;
            JSONObject object = new JSONObject();
            for (String field : fields.split(",")) {
                if (account.has(field.trim())) object.put(field.trim(), account.get(field.trim()));
            }
            return object;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
