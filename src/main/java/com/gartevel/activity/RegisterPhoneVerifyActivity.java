/*
 * Verifies a phone number with Firebase phone sign-in, then reports the confirmed number to the
 * app's server. The country comes from auto-detection or from RegisterSelectCountryActivity
 * through onActivityResult. Send calls verifyPhoneNumber with mCallbacks; onCodeSent stores the
 * verification id and starts a 60-second countdown on the send button. Verify builds a credential
 * from that id and the typed code, and an instant or auto-retrieved verification signs in the same
 * way. A successful sign-in posts confirmMobile, and HandlerCallBack then either finishes with
 * RESULT_OK or offers seller registration, depending on the IT_KEY_1 extra.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.util.CountryList;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.TimeUnit;

public class RegisterPhoneVerifyActivity extends BaseActivity {
    private static final String TAG = "RegisterPhoneVerifyActi";
    /**
     * Read from IT_KEY_1 in initParams. 0 finishes with RESULT_OK after confirmation; any other
     * value shows the seller-registration question instead.
     */
    int type = 0;
    @BindView(R.id.textCountry)EditText textCountry;
    @BindView(R.id.editCountryCode) EditText editCountryCode;
    @BindView(R.id.editPhone) EditText editPhone;
    @BindView(R.id.buttonSend) Button buttonSend;
    @BindView(R.id.editCode) EditText editCode;
    @BindView(R.id.buttonVerfify) Button buttonVerfify;
    CountryList.Country country;

    /**
     * Request code for the country picker; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_COUNTRY = 0x100;
    /**
     * Built in initView, which runs in onCreate, so it exists before any Send click reaches
     * sendFirebaseSms.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Set by onCodeSent; verifySmsCode pairs it with the typed code to build the credential.
     */
    String mVerificationId = "";

    private boolean m_bTimerStart = false;

    /**
     * Seconds left on the send-button countdown; both startCountTimer and stopCountTimer reset it
     * to 60.
     */
    private int m_nCount = 60;

    private Handler countTimerHandler = new Handler();
    /**
     * Each run posts one tick to countHandler and reposts itself one second later. The chain runs
     * until stopCountTimer or onDestroy removes it.
     */
    private Runnable countRunnable    = new Runnable() {
        public void run() {
            countHandler.sendEmptyMessage(0);
            countTimerHandler.postDelayed(countRunnable, 1000);
        }
    };
    /**
     * Counts down on each tick and shows the value on the button. Example: after startCountTimer
     * the button shows "Sent(60)"; the first tick one second later shows "Sent(59)"; the sixtieth
     * tick brings the count to 0 and calls stopCountTimer, which shows "Retry".
     */
    Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                m_nCount--;
                buttonSend.setText(String.format("%s(%d)","Sent",m_nCount));

                // Uses <= rather than == so the count cannot run below zero if an extra tick slips
                // in.
                if (m_nCount <= 0) {
                    stopCountTimer();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_phone_verify);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initParams();
        setupActionBar("Phone Verification",true);
        initClickListener();
        // Prefills the detected country. When none is found both fields stay empty, and
        // validateForSend blocks sending until the user picks a country.
        country = CountryList.getCountryAuto(this);
        if (country != null) {
            textCountry.setText(country.getName());
            editCountryCode.setText(country.getCode());
        }

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                hideWaitingView();
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                // Instant or auto-retrieved verification signs in straight away, so the user never
                // needs the Verify button.
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onCodeAutoRetrievalTimeOut(String s) {
                super.onCodeAutoRetrievalTimeOut(s);
                // On timeout only the waiting view is hidden; the user can still type the code and
                // press Verify.
                hideWaitingView();
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w(TAG, "onVerificationFailed", e);
                hideWaitingView();
                // Maps the Firebase failure type to a toast; any type not listed falls to the
                // generic message.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    shortToast("Invalid request");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    shortToast("The SMS quota for the project has been exceeded");
                } else {
                    shortToast("Verification failed.");
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(TAG, "onCodeSent:" + verificationId);
                // Save verification ID and resending token so we can use them later
                hideWaitingView();
                shortToast("Sent successfully.");
                // The countdown disables the send button for 60 seconds, so another SMS cannot be
                // requested until it ends.
                startCountTimer();
                // Stored after startCountTimer; verifySmsCode reads this id to build its
                // credential.
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };
    }

    private void initClickListener() {
        textCountry.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        buttonVerfify.setOnClickListener(this);
    }
    /**
     * Returns false at the first field checkEditText rejects, checking the country code before the
     * phone number.
     */
    private boolean validateForSend() {
        if (!checkEditText(editCountryCode, out)) return false;
        if (!checkEditText(editPhone, out))       return false;

        return true;
    }
    /**
     * Same checks as validateForSend, plus the SMS code field.
     */
    private boolean validateForVerify() {
        if (!checkEditText(editCountryCode, out)) return false;
        if (!checkEditText(editPhone, out))       return false;
        if (!checkEditText(editCode, out))        return false;

        return true;
    }

    private void initParams() {
        if (getIntent() != null) {
            // Defaults to 0, the finish-with-result mode, when the extra is missing.
            type = getIntent().getIntExtra("IT_KEY_1", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCountry:
                Intent intentCountry = new Intent(this, RegisterSelectCountryActivity.class);
                // The chosen country comes back in onActivityResult under REQUEST_CODE_COUNTRY.
                startActivityForResult(intentCountry, REQUEST_CODE_COUNTRY);
                break;
            case R.id.buttonSend:
                if (validateForSend()) {
                    sendFirebaseSms();
                }
                break;

            case R.id.buttonVerfify:
                if (validateForVerify()) {
                    verifySmsCode();
                }
                break;
        }
        // Runs after the switch, so the base class also handles every click, including ones
        // handled above.
        super.onClick(v);
    }

    private void sendFirebaseSms() {
        showWaitingView();
        // Builds the number as "+" followed by the country code and the local number. For example,
        // code "44" and phone "7700900123" give "+447700900123", so the code field is expected to
        // hold digits without a plus.
        String phoneNumber = "+" + editCountryCode.getText().toString() + editPhone.getText().toString();
        // The 60-second timeout matches the button countdown. Passing this activity ties the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber, 60, TimeUnit.SECONDS, this,
                mCallbacks);
    }
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        showWaitingView();
        // Passing the activity to addOnCompleteListener ties the listener to its lifecycle.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                    hideWaitingView();
                    if (task.isSuccessful()) {
                        // Sign in success
                        Log.d(TAG, "signInWithCredential:success");

                        task.getResult().getUser();
                        // The server reply for this post comes back through HandlerCallBack under
                        // confirmMobile.
                        api_confirmMobile();
                    } else {
                        // Sign in failed, display a message
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        // A wrong code gets its own message; any other sign-in failure shows the
                        // generic one.
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            // The verification code entered was invalid
                            shortToast("The verification code entered was invalid");

                        } else {
                            shortToast("Verification failed.");
                        }
                    }
                    }
                });
    }

    private void verifySmsCode() {
        String code = editCode.getText().toString().trim();
        // The code is trimmed, so spaces pasted around it do not break the match.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }
    //dialog
    private void showQuestionDialog() {
        // Not cancelable, so the user must choose OK or SKIP; back or an outside tap does not
        // dismiss it.
        new MaterialDialog.Builder(mContext)
                .title("Question")
                .content("Do you want to continue to register seller info?")
                .cancelable(false)
                .positiveText("OK")
                .negativeText("SKIP")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // OK returns RESULT_OK to the caller, closes this screen and opens seller
                        // registration.
                        setResult(RESULT_OK);
                        finish();
                        startActivity(RegisterSellerActivity.class);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // SKIP returns no RESULT_OK here; goHomeActivity finishes again and opens
                        // the home screen.
                        finish();
                        goHomeActivity();
                    }
                })
                .show();
    }
    private void goHomeActivity() {
        finish();
        startActivity(HomeActivity.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and so is a RESULT_OK without data, leaving the current
        // country in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUNTRY:
                    if (data != null) {
                        // The keys "country" and "countryCode" must match the extras
                        // RegisterSelectCountryActivity puts on its result.
                        textCountry.setText(data.getStringExtra("country"));
                        editCountryCode.setText(data.getStringExtra("countryCode"));
                    }
                    break;
            }
        }
    }

    /**
     * Posts the uid, auth token, type 1 and the mobile as country code plus number, with no
     * leading plus. The sendSMS case in HandlerCallBack handles the reply and starts the
     * countdown.
     */
    private void api_sendSMS() {
        RequestParams params = new RequestParams();
        params.put("id"      , UtilsMe.getUid(mContext));
        params.put("token"   , UtilsMe.getAuth(mContext));
        params.put("type"    , 1);
        params.put("mobile"  , editCountryCode.getText().toString() + editPhone.getText().toString());

        postMap(MyHttpConnection.sendSMS, "sendSMS", params);
        showWaitingView();
    }

    /**
     * Same fields as api_sendSMS plus the typed code; the reply shares the confirmMobile success
     * path in HandlerCallBack.
     */
    private void api_confirmCode() {
        RequestParams params = new RequestParams();
        params.put("id"      , UtilsMe.getUid(mContext));
        params.put("token"   , UtilsMe.getAuth(mContext));
        params.put("type"    , 1);
        params.put("mobile"  , editCountryCode.getText().toString() + editPhone.getText().toString());
        params.put("code"    , editCode.getText().toString());

        postMap(MyHttpConnection.confirmCode, "confirmCode", params);
        showWaitingView();
    }
    /**
     * Sends only the uid and the mobile in the "+"-prefixed form given to Firebase; no token is
     * sent.
     */
    private void api_confirmMobile() {
        RequestParams params = new RequestParams();
        params.put("id"      , UtilsMe.getUid(mContext));
        params.put("mobile"  , "+" + editCountryCode.getText().toString() + editPhone.getText().toString());
        postMap(MyHttpConnection.confirmMobile, "confirmMobile", params);
        showWaitingView();
    }

    @Override
    protected void HandlerCallBack(int code, JSONObject jsonObject) {
        // Dispatches server replies by the request code passed to postMap.
        switch (code) {
            case MyHttpConnection.sendSMS:
                hideWaitingView();
                shortToast("Sent successfully.");
                startCountTimer();
                break;
            case MyHttpConnection.confirmCode:
            // Both confirmations end the same way: stop the countdown, then leave according to
            // type.
            case MyHttpConnection.confirmMobile:
                shortToast("Success!");
                stopCountTimer();
                hideWaitingView();
                if (this.type == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showQuestionDialog();
                }
                break;
        }
        // The base class sees every reply after the local handling, including codes not listed
        // above.
        super.HandlerCallBack(code, jsonObject);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so no runnable touches this activity's views after it is
        // destroyed.
        countTimerHandler.removeCallbacks(countRunnable);
        super.onDestroy();
    }

    /**
     * Cancels any pending tick and re-enables the send button labelled "Retry". It also clears and
     * unfocuses the code field, so every stop, including a natural timeout, discards a typed code.
     */
    public void stopCountTimer()
    {
        m_bTimerStart = false;
        countTimerHandler.removeCallbacks(countRunnable);
        setSendButtonState(true);
        buttonSend.setText("Retry");
        editCode.setText("");
        editCode.clearFocus();
        m_nCount = 60;
    }

    public void startCountTimer()
    {
        // Stopping first removes any running tick chain; without it two chains would each
        // decrement the count, making it fall twice a second.
        stopCountTimer();

        m_bTimerStart = true;
        countTimerHandler.postDelayed(countRunnable, 1000);
        setSendButtonState(false);
        m_nCount = 60;
        buttonSend.setText(String.format("%s(%d)","Sent",m_nCount));
    }

    /**
     * Enabled uses white text on the main button background; disabled uses red text on the
     * transparent background.
     */
    private void setSendButtonState(boolean enable) {
        if (enable) {
            buttonSend.setEnabled(true);
            buttonSend.setTextColor(getResources().getColor(R.color.white));
            buttonSend.setBackgroundResource(R.drawable.selector_button_rect_main);
        } else {
            buttonSend.setEnabled(false);
            buttonSend.setTextColor(getResources().getColor(R.color.red));
            buttonSend.setBackgroundResource(R.drawable.selector_button_rect_trans);
        }
    }
}
