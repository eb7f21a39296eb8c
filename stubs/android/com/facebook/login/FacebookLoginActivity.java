// Stand-in for the Facebook login screen (com.facebook.login) in this build.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * A local login screen: the user types the account, and the result intent carries it back with a
 * new access token. The user id is derived from the email, so the same email gives the same id.
 */
public class FacebookLoginActivity extends Activity {

    public static final String EXTRA_ID = "facebookLogin.id";
    public static final String EXTRA_NAME = "facebookLogin.name";
    public static final String EXTRA_EMAIL = "facebookLogin.email";
    public static final String EXTRA_TOKEN = "facebookLogin.token";

    private EditText editName;
    private EditText editEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editName = new EditText(this);
        editName.setHint("Name");
        layout.addView(editName);
        editEmail = new EditText(this);
        editEmail.setHint("Email");
        layout.addView(editEmail);
        Button logIn = new Button(this);
        logIn.setText("Log in");
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
        layout.addView(logIn);
        setContentView(layout);
    }

    private void logIn() {
        String email = editEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            editEmail.setError("Enter an email");
            return;
        }
        Intent data = new Intent()
                .putExtra(EXTRA_ID, String.valueOf(email.toLowerCase().hashCode() & 0x7fffffffL))
                .putExtra(EXTRA_NAME, editName.getText().toString().trim())
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
