/*
 * Collects two cropped document pictures and uploads them one after the other, then refreshes the
 * stored user. Tapping a slot records its index in pickIdx and opens the cropper, asking first for
 * storage and camera permission if needed. onActivityResult stores the cropped path in docPaths at
 * that index and shows it. Submit checks both paths, then api_uploadFile(0) starts a chain that
 * HandlerCallBack drives: each uploadFile reply sends the next slot, and after the last one
 * getUserInfo is requested. The waiting view stays up across the whole chain.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.PermissionManager;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Seller document verification: a picture of a utility bill or bank statement and one of an
 * identity document are picked, cropped and uploaded (uploadFile, key 100, one after the other),
 * then the user info is fetched again (key 29) and stored, and the screen returns RESULT_OK.
 */
public class DocumentVerifyActivity extends BaseActivity {
    /** uploadFile types of the two documents, in upload order. */
    private static final int[] DOC_TYPES = {3, 4};

    ImageView ivBill, ivIdentity;
    Button buttonSubmit;

    /**
     * Draws each cropped picture from its local path into the tapped slot.
     */
    ImageUtils imageUtils = new ImageUtils();
    /** Local paths of the cropped pictures: 0 bill or statement, 1 identity document. */
    String[] docPaths = {"", ""};
    /** Slot the cropper is picking for, and slot being uploaded. */
    int pickIdx = 0;
    int uploadIdx = 0;
    /** IT_KEY_1 from the drawer (0); the profile and a notification send none. */
    int fromWhere = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_document_verify);
        ivBill = (ImageView) findViewById(R.id.ivBill);
        ivIdentity = (ImageView) findViewById(R.id.ivIdentity);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        // Falls back to 0 when the starting intent carries no IT_KEY_1.
        fromWhere = getIntent().getIntExtra("IT_KEY_1", 0);
        setupActionBar("Document Verification", true);
        ivBill.setOnClickListener(this);
        ivIdentity.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBill:
                // Slot indices 0 and 1 are shared by docPaths and DOC_TYPES, so slot 0 uploads as
                // type 3 and slot 1 as type 4.
                setPicture(0);
                break;
            case R.id.ivIdentity:
                setPicture(1);
                break;
            case R.id.buttonSubmit:
                // The bill is checked first, so with both pictures missing only the bill message
                // shows.
                if (TextUtils.isEmpty(docPaths[0])) {
                    shortToast("Please select a utility bill or bank statement!");
                } else if (TextUtils.isEmpty(docPaths[1])) {
                    shortToast("Please select an identity document!");
                } else {
                    showWaitingView();
                    // Starts the chain at slot 0; HandlerCallBack carries it on through the later
                    // slots.
                    api_uploadFile(0);
                }
                break;
        }
        super.onClick(view);
    }

    private void setPicture(int idx) {
        // Kept because the cropper result comes back later in onActivityResult without saying
        // which slot it was for.
        pickIdx = idx;
        // The cropper opens directly only when both permissions are already granted; otherwise one
        // request asks for read, write and camera together.
        if (PermissionManager.isStorageAllowed(mContext) && PermissionManager.isCameraAllowed(mContext)) {
            CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        } else {
            PermissionManager.requestPermission(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            }, PermissionManager.CODE_CUSTOM_PERM);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the cropper only on a full grant; pickIdx, set before the request, still names the
        // slot that was tapped.
        if (requestCode == PermissionManager.CODE_CUSTOM_PERM && PermissionManager.checkPermissionGrantResult(grantResults)) {
            CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Picking again overwrites the slot's path; a cancelled crop leaves the earlier
                // picture in place.
                docPaths[pickIdx] = result.getUri().getPath();
                imageUtils.renderPhoto(pickIdx == 0 ? ivBill : ivIdentity, docPaths[pickIdx]);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                shortToast(result.getError().getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void api_uploadFile(int idx) {
        // Records which slot is in flight, so the reply knows whether another slot follows.
        uploadIdx = idx;
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("type", DOC_TYPES[idx]);
        try {
            // The name's prefix is a double (millis plus a random 0–1000), so it prints in
            // Double.toString form, e.g. 1700000000000 + 512.3 gives 1.7000000005123E12.png.
            params.put("file", new File(docPaths[idx]),
                    "image/png", System.currentTimeMillis() + Math.random() * 1000 + ".png");
        } catch (FileNotFoundException e) {
            // An unreadable file ends the chain here; submitting again restarts it from slot 0.
            e.printStackTrace();
            hideWaitingView();
            shortToast("Can't read the picture, please select it again.");
            return;
        }
        // The reply comes back to HandlerCallBack under the same uploadFile key.
        uploadImg(MyHttpConnection.uploadFile, "uploadFile", params);
    }

    private void api_getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        postMap(MyHttpConnection.getUserInfo, "getUserInfo", params);
    }

    @Override
    protected void HandlerCallBack(int key, JSONObject result) {
        // uploadFile replies advance the chain; the getUserInfo reply ends it.
        switch (key) {
            case MyHttpConnection.uploadFile:
                // Both documents go up one after the other; then the stored user info is renewed.
                if (uploadIdx + 1 < DOC_TYPES.length)
                    api_uploadFile(uploadIdx + 1);
                else
                    api_getUserInfo();
                break;
            case MyHttpConnection.getUserInfo:
                // The waiting view shown at submit is hidden only here or on a file error.
                hideWaitingView();
                try {
                    // A reply without usable info is only logged; the success toast and RESULT_OK
                    // follow either way.
                    UtilsMe.setUserInfo(mContext, result.getJSONObject("info"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                shortToast("Upload successfully.");
                setResult(RESULT_OK);
                finish();
                break;
        }
        // Every reply, handled here or not, is also passed on to BaseActivity.
        super.HandlerCallBack(key, result);
    }
}
