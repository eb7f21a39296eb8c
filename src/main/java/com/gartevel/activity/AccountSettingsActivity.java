/*
 * Account settings screen that shows the stored name, avatar and phone number, and lets the user
 * change each of them through the server. Taps are handled in onClick, which opens the in-layout
 * phone panel, a MaterialDialog form for username or password, the image cropper for the avatar,
 * or another screen. Each change ends in an api_ method that posts a form with the stored id and
 * token under a request code. The reply comes back in HandlerCallBack, which saves the returned
 * info object through UtilsMe and refreshes the matching view. The dlg field is shared: a reply
 * dismisses whichever dialog was built last.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.dlg.DialogUtils;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.RoundedImageView;
import com.gartevel.util.CountryList;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.PermissionManager;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class AccountSettingsActivity extends BaseActivity {
    /**
     * Request code for the country picker; onActivityResult matches it and copies the returned
     * countryCode extra into textCountryCode.
     */
    private static final int REQUEST_CODE_COUNTRY = 0x0100;
    @BindView(R.id.user_image)
    RoundedImageView userImage;
    @BindView(R.id.liLogout)
    LinearLayout liLogout;
    @BindView(R.id.liAccountSettings)
    LinearLayout liAccountSettings;
    @BindView(R.id.textUserName)
    TextView textUserName;
    @BindView(R.id.liUserName)
    LinearLayout liUserName;
    @BindView(R.id.liPassword)
    LinearLayout liPassword;
    @BindView(R.id.liRateApp)
    LinearLayout liRateApp;
    @BindView(R.id.liAboutUs)
    LinearLayout liAboutUs;
    @BindView(R.id.tvPhonenumber)
    TextView tvPhonenumber;
    @BindView(R.id.liPhoneNumber)
    LinearLayout liPhoneNumber;
    @BindView(R.id.textCountryCode)
    TextView textCountryCode;
    /**
     * Phone digits typed in the panel; api_updateUserMobile joins them after a plus sign and the
     * country code.
     */
    @BindView(R.id.editPhone)
    CFEditText editPhone;
    /**
     * Panel with the country code and phone field, shown and hidden by visibility rather than as a
     * dialog; tapping the panel itself hides it again.
     */
    @BindView(R.id.dlgPhoneNumber)
    LinearLayout dlgPhoneNumber;
    @BindView(R.id.liBackground)
    LinearLayout liBackground;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvOk)
    TextView tvOk;

    /**
     * Last built username or password dialog, kept so that HandlerCallBack can dismiss it once the
     * reply arrives.
     */
    MaterialDialog dlg;
    /**
     * Set when setPicture had to ask for permissions, so that onRequestPermissionsResult opens the
     * cropper only for a request started by the avatar tap.
     */
    private boolean clickedPicker = false;
    /**
     * Local path of the last cropped image; it stays empty until a crop succeeds, and while it is
     * empty the avatar request carries no file.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_account_settings);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Country detected when the phone panel opens; its code prefills textCountryCode.
     */
    CountryList.Country country;
    private void initView() {
        setupActionBar("Account Settings", true);
        initClickListener();

        setInfo();
    }

    /**
     * Sends every tap to this activity's onClick; liBackground is registered but has no case
     * there, so its taps reach only the base class.
     */
    private void initClickListener() {
        userImage.setOnClickListener(this);
        liUserName.setOnClickListener(this);
        liPassword.setOnClickListener(this);
        liRateApp.setOnClickListener(this);
        liAboutUs.setOnClickListener(this);
        liLogout.setOnClickListener(this);
        liPhoneNumber.setOnClickListener(this);
        dlgPhoneNumber.setOnClickListener(this);
        textCountryCode.setOnClickListener(this);
        liBackground.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }
    private void initParams() {
        Intent intent = getIntent();
    }
    /**
     * Fills the header from the values UtilsMe keeps for mContext; an empty stored phone is shown
     * as None.
     */
    private void setInfo(){

        imageAvatarUtils.renderPhoto(userImage, UtilsMe.getUImg(mContext));
        textUserName.setText(UtilsMe.getUName(mContext));
        if (TextUtils.isEmpty(UtilsMe.getUserPhone(mContext))){
            tvPhonenumber.setText( "None");
        }else{
            tvPhonenumber.setText(UtilsMe.getUserPhone(mContext));
        }
    }

    /**
     * Dispatches by view id and then passes the view to the base class as well, except for the two
     * early returns below.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.user_image:
                setPicture();
                break;
            case R.id.liPhoneNumber:
                // A phone already marked verified ("1") cannot be changed, so the panel does not
                // open.
                if (TextUtils.equals(UtilsMe.getPhoneVerify(mContext), "1")) {
                    return;
                }
                showDlgPhoneNumber();
                break;
            case R.id.tvCancel:
            case R.id.dlgPhoneNumber:
                hideDlgPhoneNumber();
                break;
            case R.id.tvOk:
                // An empty number stops here with an inline error and also skips the base-class
                // onClick.
                if (TextUtils.isEmpty(editPhone.getText().toString())) {
                    editPhone.setError("This field is empty.");
                    return;
                }
                api_updateUserMobile();
                break;
            case R.id.liRateApp: DialogUtils.ratingDialog(mContext);
                break;
            case R.id.liUserName: showChangeUserNameDlg(UtilsMe.getUName(mContext));
                break;
            case R.id.liPassword: showChangePasswordDlg(mContext);
                break;
            case R.id.liAboutUs: startActivity(AboutUsActivity.class);
                break;
            case R.id.liLogout: showLogoutDialog();
                break;
            case R.id.textCountryCode:
                // The chosen code comes back in onActivityResult under REQUEST_CODE_COUNTRY.
                startActivityForResult(new Intent(this, RegisterSelectCountryActivity.class), REQUEST_CODE_COUNTRY);
                break;
        }
        super.onClick(view);
    }

    private void showDlgPhoneNumber() {
        // Each opening detects the country again and clears the field, so a code picked earlier is
        // replaced; when detection returns null, the last shown code stays.
        country = CountryList.getCountryAuto(this);
        if (country != null) {
            textCountryCode.setText(country.getCode());
        }
        editPhone.setText("");
        dlgPhoneNumber.setVisibility(View.VISIBLE);
        editPhone.requestFocus();
        Utils.showKeyboard(mContext, editPhone);
    }

    private void hideDlgPhoneNumber() {
        Utils.hideKeyboard(mContext, editPhone);
        dlgPhoneNumber.setVisibility(View.GONE);
    }
    /**
     * Opens the cropper only when both storage and camera are allowed. Otherwise it asks for all
     * three permissions and leaves the cropper to onRequestPermissionsResult; the crop result
     * returns to onActivityResult under CropImage's request code.
     */
    public void setPicture() {
        if (PermissionManager.isStorageAllowed(mContext) && PermissionManager.isCameraAllowed(mContext)) {
            CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        } else {
            clickedPicker = true;
            PermissionManager.requestPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PermissionManager.CODE_CUSTOM_PERM);
        }
    }
    /**
     * Prefills the current name. On Change it rejects an empty name, or one equal to the current
     * one, before posting.
     */
    public void showChangeUserNameDlg(final String userName) {
        View view = View.inflate(mContext, R.layout.dlg_change_username, null);
        final EditText etUserName = (EditText) view.findViewById(R.id.etUserName);
        etUserName.setText(userName);

        // autoDismiss(false) keeps the dialog open on a validation error and while the request
        // runs. HandlerCallBack's updateUserName case closes it.
        dlg = new MaterialDialog.Builder(mContext)
                .title("Change your username")
                .positiveText("Change")
                .negativeText("Cancel")
                .customView(view, true)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String newUserName = etUserName.getText().toString();
                        if (TextUtils.isEmpty(newUserName)) {
                            etUserName.setError("New username field is empty.");
                            etUserName.requestFocus();
                            return;
                        }
                        // The comparison is exact, so changing only the letter case, as from Sam
                        // to sam, still gets posted.
                        if (newUserName.equals(userName)){
                            etUserName.setError("New username and current username are the same.");
                            etUserName.requestFocus();
                            return;
                        }
                        api_updateUserName(newUserName);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel must dismiss the dialog by hand because autoDismiss is off.
                        dlg.dismiss();
                    }
                })
                .build();
        dlg.show();
    }
    /**
     * Fields are checked in the order current, new, confirm, and the first empty one gets the
     * error and focus. The dialog stays open until HandlerCallBack's updateUserPassword case dismisses it.
     */
    public void showChangePasswordDlg(Context ctx) {

        View view = View.inflate(ctx, R.layout.dlg_change_password, null);
        final EditText etNewPassword = (EditText) view.findViewById(R.id.etNewPassword);
        final EditText etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);
        final EditText etCurrentPassword = (EditText) view.findViewById(R.id.etCurrentPassword);
        dlg = new MaterialDialog.Builder(ctx)
                .title("Change your password")
                .positiveText("Change")
                .negativeText("Cancel")
                .customView(view, true)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String newPassword = etNewPassword.getText().toString();
                        String confirmPassword = etConfirmPassword.getText().toString();
                        String currentPassword = etCurrentPassword.getText().toString();
                        if (TextUtils.isEmpty(currentPassword)) {
                            etCurrentPassword.setError("Current password field is empty.");
                            etCurrentPassword.requestFocus();
                            return;
                        }
                        if (TextUtils.isEmpty(newPassword)) {
                            etNewPassword.setError("New password field is empty.");
                            etNewPassword.requestFocus();
                            return;
                        }
                        if (TextUtils.isEmpty(confirmPassword)) {
                            etConfirmPassword.setError("Confirm new password field is empty.");
                            etConfirmPassword.requestFocus();
                            return;
                        }
                        // A mismatch between new and confirm gives a toast instead of a field
                        // error and keeps the dialog open.
                        if (!newPassword.equals(confirmPassword)){
                            shortToast("Your password is incorrect.");
                            return;
                        }
                        // Reached only after all three fields are filled and the new password
                        // equals the confirmation.
                        api_updateUserPassword(currentPassword, newPassword);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dlg.dismiss();
                    }
                })
                .build();
        dlg.show();
    }
    /**
     * Shows an email input dialog and toasts the invalid-email message when the input is empty or
     * fails Patterns.EMAIL_ADDRESS.
     */
    public void forgotPassword(){
        new MaterialDialog.Builder(mContext)
                .title("Reset password")
                .content("Type your email below and we'll send you instructions on how to reset it.")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Email", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!(TextUtils.isEmpty(input) || !(Patterns.EMAIL_ADDRESS.matcher(input).matches()))) {
                        }else{
                            shortToast(getString(R.string.error_email_invalid));
                            return;
                        }
                    }
                }).show();
    }

    /**
     * Handles two separate results, the cropper's and the country picker's. Each is checked on its
     * own request code, so a single call matches at most one of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultcode == RESULT_OK) {
                // The cropped file's path is kept in imagePath, which is read both by the upload
                // and by the avatar refresh in HandlerCallBack.
                imagePath = result.getUri().getPath();
                api_updateUserAvatar();

            } else if (resultcode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                shortToast(error.getMessage());
            }
        }

        if (resultcode == RESULT_OK && requestCode == REQUEST_CODE_COUNTRY) {
            // The picker may finish without data; a null intent leaves the shown code as it was.
            if (intent!=null) {
                textCountryCode.setText(intent.getStringExtra("countryCode"));
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All three checks must hold: this screen's permission request code, grant results that
        // pass PermissionManager's check, and a request started from setPicture.
        if (PermissionManager.CODE_CUSTOM_PERM == requestCode && PermissionManager.checkPermissionGrantResult(grantResults) && clickedPicker) {
            CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
    }

    /**
     * Posts to updateUserAvatar under its request code, which HandlerCallBack matches.
     */
    private void api_updateUserAvatar() {
        showWaitingView();
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                File fileToUpload = new File(imagePath);
                // Millis plus a random value from 0 to 1000 gives a double, so the name prints in
                // Double's exponent form: 1700000000000 plus 500.0 gives 1.7000000005E12.png.
                params.put("file", fileToUpload, "image/png", System.currentTimeMillis() + Math.random() * 1000 + ".png");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                hideWaitingView();
            }
        }
        postMap(MyHttpConnection.updateUserAvatar, "updateUserAvatar", params);
    }
    /**
     * The username dialog stays open until the reply arrives.
     */
    private void api_updateUserName(String userName) {
        showWaitingView();
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("username", userName);
        postMap(MyHttpConnection.updateUserName, "updateUserName", params);
    }

    /**
     * Both the new and the current password go in the same form.
     */
    private void api_updateUserPassword(String currentPassword, String newPassword) {
        showWaitingView();
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("newpassword", newPassword);
        params.put("oldpassword", currentPassword);
        postMap(MyHttpConnection.updateUserPassword, "updateUserPassword", params);
    }
    private void api_updateUserMobile() {
        showWaitingView();
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        // The code and digits are joined after a plus sign with no separator, so a code shown as
        // 44 with digits 7700900123 is sent as +447700900123.
        params.put("mobile", "+"+textCountryCode.getText().toString()+ editPhone.getText().toString());
        postMap(MyHttpConnection.updateUserMobile, "updateUserMobile", params);
    }

    /**
     * Each case hides the waiting view first, then saves the reply's info object through UtilsMe
     * and refreshes from it. A reply without info throws inside the try, so the views, toast and
     * dialog stay as they were. Every reply, matched or not, also goes to the base class.
     */
    @Override
    protected void HandlerCallBack(int apiId, JSONObject jo) {
        switch (apiId) {
            case MyHttpConnection.updateUserMobile:
                hideWaitingView();
                try {
                    UtilsMe.setUserInfo(mContext, jo.getJSONObject("info"));
                    shortToast("Change successfully.");
                    hideDlgPhoneNumber();
                    // Reads the phone back from UtilsMe rather than from the field, so the shown
                    // value is the one the server returned.
                    tvPhonenumber.setText(UtilsMe.getUserPhone(mContext));
                } catch (Exception e) {
                }
                break;
            case MyHttpConnection.updateUserName:
                hideWaitingView();
                try {
                    UtilsMe.setUserInfo(mContext, jo.getJSONObject("info"));
                    textUserName.setText(UtilsMe.getUName(mContext));
                    shortToast("Update successfully.");
                    dlg.dismiss();
                } catch (Exception e) {
                }
                break;
            case MyHttpConnection.updateUserAvatar:
                hideWaitingView();
                try {
                    UtilsMe.setUserInfo(mContext, jo.getJSONObject("info"));
                    // Draws the avatar from the local cropped file in imagePath rather than from
                    // the stored image value.
                    imageUtils.renderPhoto(userImage, imagePath);
                    shortToast("Upload successfully.");
                    dlg.dismiss();
                } catch (Exception e) {
                }
                break;
            case MyHttpConnection.updateUserPassword:
                hideWaitingView();
                try {
                    UtilsMe.setUserInfo(mContext, jo.getJSONObject("info"));
                    shortToast("Change successfully.");
                    dlg.dismiss();
                } catch (Exception e) {
                }
                break;

        }
        super.HandlerCallBack(apiId, jo);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
