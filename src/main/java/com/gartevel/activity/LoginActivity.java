/*
 * Signs a user in through one of three routes (the email and password form, Google sign-in or
 * Facebook login), and every route ends in a post to the same MyHttpConnection.login request code
 * through postMap. onClick picks the route from the tapped view. Google results return through
 * onActivityResult under RC_SIGN_IN. Facebook results pass through callbackManager to the
 * LoginManager callback, which fetches the Graph profile and then calls api_login3.
 * HandlerCallBack receives the login reply, stores its "info" object with UtilsMe.setUserInfo and
 * replaces this screen with HomeActivity. initSocialOption has to run before any click or activity
 * result, because googleLogin and onActivityResult use the clients and callbackManager it creates.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.CFButton;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener so that it can serve as the failure listener that
 * enableAutoManage and addOnConnectionFailedListener require in initSocialOption.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener{

    private static final String TAG = "LoginActivity";

    /**
     * These view fields are filled by ButterKnife.bind(this) in onCreate and stay null until then.
     */
    @BindView(R.id.editEmail)
    CFEditText editEmail;
    @BindView(R.id.editPassword)
    CFEditText editPassword;
    @BindView(R.id.tvShow)
    CFTextView tvShow;
    @BindView(R.id.buttonLogin)
    CFButton buttonLogin;
    @BindView(R.id.buttonRegister)
    CFButton buttonRegister;
    @BindView(R.id.liGoogleBtn)
    LinearLayout liGoogleBtn;
    @BindView(R.id.liFacebookBtn)
    LinearLayout liFacebookBtn;
    /**
     * True while the password field shows plain text; each tap on tvShow flips it.
     */
    private boolean showPassword = false;


    /**
     * Records the chosen route: "0" for the form, "1" for Google and "2" for Facebook. onClick
     * sets it before the route starts.
     */
    String userType = "0";

    /**
     * A Facebook result callback kept apart from the one registered in initSocialOption; on
     * success it shows the raw access token in a toast.
     */
    private FacebookCallback<LoginResult> mCallBack = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            String accessToken = loginResult.getAccessToken().getToken();
            Log.i(TAG, "onSuccess");
            shortToast(accessToken);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException exception) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the views up by id, and
        // binding must finish before initView attaches listeners to those fields.
        setContentView(R.layout.activity_layout_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initSocialOption();
        initClickListener();
    }

    private void initParams() {
        Intent intent = getIntent();
    }

    /**
     * The activity itself is the listener, and onClick tells the views apart by id.
     */
    private void initClickListener() {
        liFacebookBtn.setOnClickListener(this);
        liGoogleBtn.setOnClickListener(this);
        tvShow.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        buttonRegister.setOnClickListener(this);
    }

    private LoginButton facebookLoginBtn;

    /*
     *  Set up Google and Facebook sign-in
     */
    private void initSocialOption() {

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.good_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // enableAutoManage ties connecting and disconnecting this client to the activity's
        // lifecycle. The same options carry the id token request built from the client id in
        // resources.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .build();

        // This client, built from the same options, supplies the sign-in intent that googleLogin
        // launches.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


        // callbackManager must exist before any Facebook result arrives, since onActivityResult
        // forwards every non-Google request code to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("LoginManager", "Login Success");
                        // A successful Facebook login does not reach the server directly; the
                        // profile is fetched first, and that lookup leads to api_login3.
                        getUserProfile(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("LoginManager", "Login Cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("LoginManager", exception.getMessage());
                    }
                });

    }

    CallbackManager callbackManager;

    private void getUserProfile(LoginResult loginResult) {
        // Builds a Graph request for the logged-in user with the new access token; its callback
        // hands the JSON and the response to syncFacebookUser.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        syncFacebookUser(object, response);
                    }
                });

        Bundle parameters = new Bundle();
        // Of these fields, only id, name and email are read later.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        // Runs off the calling thread, so the login callback returns at once and the server post
        // happens in onCompleted.
        request.executeAsync();
    }

    /**
     * Derives the avatar URL from the Graph id and sends name, email and avatar to api_login3. If
     * any of these fields is absent (for example email, when the user withholds that permission),
     * getString throws, the outer catch prints the trace, and no server login is sent.
     */
    public void syncFacebookUser(JSONObject object, GraphResponse response) {
        Log.i("syncFacebookUser", response.toString());

        try {
            String avatar = "http://graph.facebook.com/" + object.getString("id") + "/picture?type=large";


            // The URL object is only built for logging. The avatar string is what gets sent, so a
            // malformed URL is logged and the login still goes ahead.
            URL profile_pic = null;
            try {
                profile_pic = new URL(avatar);
                Log.i("profile_pic", profile_pic + "");

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            api_login3(object.getString("name"), object.getString("email"), avatar);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Google sign-in.
     */
     private GoogleSignInClient mGoogleSignInClient;
     /**
      * The request code that marks a Google sign-in result in onActivityResult; any other code is
      * handed to the Facebook callbackManager.
      */
     private static final int RC_SIGN_IN = 12;
     GoogleApiClient mGoogleApiClient;

    public void googleLogin() {
        // Opens the Google account chooser; the chosen account comes back in onActivityResult
        // under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    public void facebookLogin() {
        // Logging out first drops any cached Facebook session, so the login below starts fresh
        // instead of reusing the previous one.
        LoginManager.getInstance().logOut();
        // The email permission is requested because syncFacebookUser reads the email field.
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Shows the custom waiting view for 1000 ms, then hides it and opens HomeActivity. The Handler
     * is created on the calling thread's looper, so the delayed step runs there.
     */
    private void showLoading() {
        showCustomWaiting(true);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showCustomWaiting(false);
                goHomeActivity();
            }
        }, 1000);
    }


    /**
     * Checks email first and then password with checkEditText, stopping at the first field that
     * fails.
     */
    private boolean validate() {

        if (!checkEditText(editEmail, out)) return false;
        if (!checkEditText(editPassword, out)) return false;

        return true;
    }

    /**
     * Finishing before starting HomeActivity removes the login screen from the back stack, so Back
     * from home does not return here.
     */
    private void goHomeActivity() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
    }


    @Override
    public void onClick(View v) {
        // Routes the tap by view id. The social routes set userType before starting their own
        // flow, and the form route sets it only after validate passes.
        switch (v.getId()) {
            case R.id.buttonLogin:
                if (validate()) {
                    userType = "0";
                    api_login();
                }
                break;
            case R.id.buttonRegister:
                startActivity(RegisterActivity.class);
                break;
            case R.id.liGoogleBtn:
                userType = "1";
                googleLogin();
                break;
            case R.id.liFacebookBtn:
                userType = "2";
                facebookLogin();
                break;

            case R.id.tvShow:
                // TYPE_CLASS_TEXT alone shows the password as plain text; adding
                // TYPE_TEXT_VARIATION_PASSWORD masks it again.
                if (!showPassword) {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                showPassword = !showPassword;
                break;
        }

        // Runs after the local handling, so BaseActivity also sees every click.
        super.onClick(v);
    }

    /**
     * Posts the form fields under tag "login". The waiting view stays up until HandlerCallBack
     * hides it.
     */
    private void api_login() {
        RequestParams params = new RequestParams();
        params.put("account", editEmail.getText());
        params.put("password", editPassword.getText());

        postMap(MyHttpConnection.login, "login", params);

        showWaitingView();
    }

    /**
     * Uses the same request code as the form login with the tag "login3", so HandlerCallBack
     * handles social and form logins the same way.
     */
    private void api_login3(String name, String email, String avatar) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("email", email);
        params.put("avatar", avatar);

        postMap(MyHttpConnection.login, "login3", params);

        showWaitingView();
    }

    @Override
    protected void HandlerCallBack(int code, com.alibaba.fastjson.JSONObject jsonObject) {
        // Only the login request code is handled here; every reply still goes on to the base class
        // afterwards.
        if (code == MyHttpConnection.login) {
            hideWaitingView();
            try {

                // If the reply has no "info" object, or storing it fails, the catch shows "server
                // error" and the user stays on this screen.
                UtilsMe.setUserInfo(mContext, jsonObject.getJSONObject("info"));
                goHomeActivity();
            } catch (Exception e) {
                e.printStackTrace();
                shortToast("server error");
            }
        }

        super.HandlerCallBack(code, jsonObject);
    }

    @Override
    protected void HandlerError() {
        super.HandlerError();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; the catch
                // below only logs the status code.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Log.i(TAG, "onActivityResult: "+account.getDisplayName()+" "+account.getEmail());
                if (account != null) {

                    String name = account.getDisplayName();
                    String given_name = account.getGivenName();
                    String family_name = account.getFamilyName();
                    String email = account.getEmail();
                    String id = account.getId();
                    // The avatar is rebuilt from the path of the photo URL on the Google
                    // user-content host, and is an empty string when the account has no photo.
                    String avatar = account.getPhotoUrl() == null ? "" : "https://lh3.googleusercontent.com/" + account.getPhotoUrl().getPath();

                    api_login3(name, email, avatar);
                }

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            }


        } else {
            // Non-Google results go to callbackManager, which passes Facebook login results to the
            // callback registered with LoginManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
