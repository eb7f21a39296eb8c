// Stand-in for the Google sign-in screen (com.google.android.gms.auth.api.signin) in this build.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A local sign-in screen: the user types the account, and the result intent carries it back.
 * The account id is derived from the email, so the same email always gives the same id.
 */
public class GoogleSignInActivity extends Activity {

    public static final String EXTRA_ID = "googleSignIn.id";
    public static final String EXTRA_NAME = "googleSignIn.name";
    public static final String EXTRA_EMAIL = "googleSignIn.email";
    public static final String EXTRA_PHOTO_URL = "googleSignIn.photoUrl";

    private EditText editName;
    private EditText editEmail;
    private EditText editPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in with Google");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editName = addField(layout, "Name");
        editEmail = addField(layout, "Email");
        editPhoto = addField(layout, "Photo URL");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        layout.addView(signIn);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        layout.addView(edit);
        return edit;
    }

    private void signIn() {
        String email = editEmail.getText().toString().trim();
        // Any non-empty email is accepted; no real Google account is checked.
        if (TextUtils.isEmpty(email)) {
            editEmail.setError("Enter an email");
            return;
        }
        Intent data = new Intent()
                .putExtra(EXTRA_ID, String.valueOf(email.toLowerCase().hashCode() & 0x7fffffffL))
                .putExtra(EXTRA_NAME, editName.getText().toString().trim())
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_PHOTO_URL, editPhoto.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
