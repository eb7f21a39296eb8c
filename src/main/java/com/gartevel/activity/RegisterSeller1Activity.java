/*
 * Lets a user fill six image slots and two video slots for a seller profile, first showing any
 * stored images and videos passed in through the launching intent. selImage and selVideo are
 * shared cursors. A tap sets one of them to the slot being picked, so the crop or picker result
 * lands in that slot. Pressing an upload button resets the matching cursor to 1 and starts a
 * chain. uploadFile or uploadVideo sends one slot's new file, HandlerCallBack stores the server's
 * reply for that slot, advances the cursor and calls the sender again. After the last slot, images
 * finish with a single updateFile request carrying the comma-joined names, and videos finish with
 * a toast.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.model.VideoModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.PermissionManager;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

/**
 * Uses mContext, imageUtils, the waiting view, toasts and the uploadImg request call inherited
 * from BaseActivity; server replies come back through the overridden HandlerCallBack.
 */
public class RegisterSeller1Activity extends BaseActivity {


    @BindView(R.id.image1)
    ImageView image1;

    @BindView(R.id.image2)
    ImageView image2;

    @BindView(R.id.image3)
    ImageView image3;

    @BindView(R.id.liImage1)
    LinearLayout liImage1;

    @BindView(R.id.liImage2)
    LinearLayout liImage2;

    @BindView(R.id.liImage3)
    LinearLayout liImage3;

    @BindView(R.id.image4)
    ImageView image4;

    @BindView(R.id.image5)
    ImageView image5;

    @BindView(R.id.image6)
    ImageView image6;

    @BindView(R.id.buttonUploadImg)
    Button buttonUploadImg;

    @BindView(R.id.buttonUploadVideo)
    Button buttonUploadVideo;

    @BindView(R.id.liImage4)
    LinearLayout liImage4;

    @BindView(R.id.liImage5)
    LinearLayout liImage5;

    @BindView(R.id.liImage6)
    LinearLayout liImage6;

    @BindView(R.id.liVideo1)
    RelativeLayout liVideo1;

    @BindView(R.id.liVideo2)
    RelativeLayout liVideo2;

    @BindView(R.id.video1)
    ImageView video1;

    @BindView(R.id.video2)
    ImageView video2;

    /**
     * Image slot cursor: 1 to 6 names the slot being picked or uploaded, -1 after a video tap.
     * During an upload it runs on to 7, which makes uploadFile send the final updateFile request.
     */
    int selImage = -1;
    /**
     * Video slot cursor: 1 or 2 during picking and uploading, -1 after an image tap. During an
     * upload it runs on to 3, which ends the video chain.
     */
    int selVideo = -1;

    /**
     * Set only when setPicture has to ask for permissions; onRequestPermissionsResult opens the
     * cropper only while this is true.
     */
    private boolean clickedPicker = false;

    /**
     * Comma-separated stored image names from IT_KEY_1, and a JSON object with a "list" array of
     * videos from IT_KEY_2; either may be null.
     */
    String strBanner = "";
    String strVideo = "";

    /**
     * Path of a newly cropped file for each slot; empty means nothing new was picked, so
     * uploadFile skips that slot.
     */
    String strLocalImage1 = "";
    String strLocalImage2 = "";
    String strLocalImage3 = "";
    String strLocalImage4 = "";
    String strLocalImage5 = "";
    String strLocalImage6 = "";

    /**
     * Server-side image name for each slot, filled from the intent banner or from an uploadFile
     * reply; the non-empty ones are joined for updateFile.
     */
    String strUploadImage1 = "";
    String strUploadImage2 = "";
    String strUploadImage3 = "";
    String strUploadImage4 = "";
    String strUploadImage5 = "";
    String strUploadImage6 = "";

    String strAllUploadPath = "";

    /**
     * Paths of newly picked videos; only these count in validateVideo and uploadVideo.
     */
    String strLocalVideo1 = "";
    String strLocalVideo2 = "";

    /**
     * Thumbnails made when a video is picked, later written out and sent as thumbfile.
     */
    Bitmap localThumb1 = null;
    Bitmap localThumb2 = null;

    String strUploadVideo1 = "";
    /**
     * Holds the URL of an existing video's thumbnail as set in setInfo.
     */
    String strUploadThumb1 = "";
    String strUploadVideo2 = "";
    String strUploadThumb2 = "";

    /**
     * Server id of the video in each slot, taken from the intent list or from an updateVideoInfo
     * reply and sent as videoid; empty when the slot has no stored video.
     */
    String videoId1 = "";
    String videoId2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_register_seller1);
        // Binding must follow setContentView so the annotated views exist before initView uses
        // them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Must run before setInfo, which reads strBanner and strVideo.
        initParams();
        setupActionBar("Seller Registration", true);
        // Every view routes its clicks to this activity's onClick.
        initClickListener();
        setInfo();
    }

    private void initClickListener() {
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        image6.setOnClickListener(this);
        video1.setOnClickListener(this);
        video2.setOnClickListener(this);
        buttonUploadImg.setOnClickListener(this);
        buttonUploadVideo.setOnClickListener(this);
    }

    private void initParams() {
        // getStringExtra gives null for a missing key; the TextUtils.isEmpty checks in setInfo
        // treat null the same as empty.
        if (getIntent() != null) {
            strBanner = getIntent().getStringExtra("IT_KEY_1");
            strVideo = getIntent().getStringExtra("IT_KEY_2");
        }
    }

    private void setInfo() {

        if (!TextUtils.isEmpty(strBanner)) {

            // For example, "a.png,b.png" fills slot 1 with a.png and slot 2 with b.png. Any
            // entries past the sixth are walked but match no slot.
            ArrayList<String> listStr = new ArrayList<>(Arrays.asList(strBanner.split(",")));
            // 1-based slot number for the current entry.
            int cnt = 1;

            for (String str : listStr) {
                if (cnt == 1) {
                    // The bare name is kept, not the URL, because getStrAllUploadPath later
                    // resends these names.
                    strUploadImage1 = str;
                    imageUtils.renderPhoto(image1, UtilsMe.getBusinessImageUrl(str));
                }
                if (cnt == 2) {
                    strUploadImage2 = str;
                    imageUtils.renderPhoto(image2, UtilsMe.getBusinessImageUrl(str));
                }
                if (cnt == 3) {
                    strUploadImage3 = str;
                    imageUtils.renderPhoto(image3, UtilsMe.getBusinessImageUrl(str));
                }
                if (cnt == 4) {
                    strUploadImage4 = str;
                    imageUtils.renderPhoto(image4, UtilsMe.getBusinessImageUrl(str));
                }
                if (cnt == 5) {
                    strUploadImage5 = str;
                    imageUtils.renderPhoto(image5, UtilsMe.getBusinessImageUrl(str));
                }
                if (cnt == 6) {
                    strUploadImage6 = str;
                    imageUtils.renderPhoto(image6, UtilsMe.getBusinessImageUrl(str));
                }
                cnt++;
            }
        }

        if (!TextUtils.isEmpty(strVideo)) {
            ArrayList<VideoModel> listVideo = new ArrayList<>();
            // Each element of "list" becomes a VideoModel; only the first two fill the video
            // slots, and any more are ignored.
            JSONObject jsonObject = JSONObject.parseObject(strVideo);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i ++) {
                VideoModel videoModel = new VideoModel((JSONObject) jsonArray.get(i));
                if (i == 0) {
                    videoId1 = videoModel.id;
                    strUploadThumb1 = UtilsMe.getVideoUrl(videoModel.video_post_image);
                    imageUtils.renderPhoto(video1, strUploadThumb1);
                } else if (i == 1) {
                    videoId2 = videoModel.id;
                    strUploadThumb2 = UtilsMe.getVideoUrl(videoModel.video_post_image);
                    imageUtils.renderPhoto(video2, strUploadThumb2);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Image taps clear selVideo and video taps clear selImage, so onActivityResult and
        // onRequestPermissionsResult can tell which kind of picker is running and which slot it is
        // for.
        switch (view.getId()) {

            case R.id.image1:
                selVideo = -1;
                selImage = 1;
                setPicture();
                break;

            case R.id.image2:
                selVideo = -1;
                selImage = 2;
                setPicture();
                break;

            case R.id.image3:
                selVideo = -1;
                selImage = 3;
                setPicture();
                break;

            case R.id.image4:
                selVideo = -1;
                selImage = 4;
                setPicture();
                break;

            case R.id.image5:
                selVideo = -1;
                selImage = 5;
                setPicture();
                break;

            case R.id.image6:
                selVideo = -1;
                selImage = 6;
                setPicture();
                break;

            case R.id.video1:
                selImage = -1;
                selVideo = 1;
                startPicker();
                break;

            case R.id.video2:
                selImage = -1;
                selVideo = 2;
                startPicker();
                break;

            case R.id.buttonUploadImg:
                if (validateImage()) {
                    showWaitingView();
                    // Starts the chain at slot 1; uploadFile skips slots that have no new local
                    // file.
                    selImage = 1;
                    strAllUploadPath = "";
                    uploadFile();
                }
                break;

            case R.id.buttonUploadVideo:
                if (validateVideo()) {
                    showWaitingView();
                    // Starts the video chain at slot 1; uploadVideo skips slots that have no new
                    // video.
                    selVideo = 1;
                    uploadVideo();
                }
                break;
        }
        // Every click is also passed on to BaseActivity's handler.
        super.onClick(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.acitvity_location_menu, menu);
        // The shared menu's done item is relabelled Skip; choosing it finishes the screen without
        // uploading.
        menu.findItem(R.id.done).setTitle("Skip");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setPicture() {
        // If storage or camera access is missing, all three permissions are requested and the
        // method returns. The cropper is then opened from onRequestPermissionsResult.
        if (!PermissionManager.isStorageAllowed(mContext) || !PermissionManager.isCameraAllowed(mContext)) {
            clickedPicker = true;
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            PermissionManager.requestPermission(RegisterSeller1Activity.this, permissions, PermissionManager.CODE_CUSTOM_PERM);
            return;
        }

        // The result returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                .start(RegisterSeller1Activity.this);
    }

    private boolean validateImage() {

        // Passes if any slot has either a new local image or a stored name. So with only stored
        // images, the chain goes straight to updateFile with the same names.
        if (TextUtils.isEmpty(strLocalImage1) && TextUtils.isEmpty(strUploadImage1) &&
            TextUtils.isEmpty(strLocalImage2) && TextUtils.isEmpty(strUploadImage2) &&
            TextUtils.isEmpty(strLocalImage3) && TextUtils.isEmpty(strUploadImage3) &&
            TextUtils.isEmpty(strLocalImage4) && TextUtils.isEmpty(strUploadImage4) &&
            TextUtils.isEmpty(strLocalImage5) && TextUtils.isEmpty(strUploadImage5) &&
            TextUtils.isEmpty(strLocalImage6) && TextUtils.isEmpty(strUploadImage6)) {
            shortToast("Please select image!");
            return false;
        }
        return true;
    }

    private boolean validateVideo() {
        // Stored videos from the intent do not count; at least one newly picked video is needed.
        if (TextUtils.isEmpty(strLocalVideo1) && TextUtils.isEmpty(strLocalVideo2)) {
            shortToast("Please select new video!");
            return false;
        }
        return  true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with no data intent is ignored for both pickers.
        if (data == null) return;

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                ImageView imageView = null;

                // selImage picks the slot that receives the cropped file; for any value outside 1
                // to 6, imageView stays null.
                if (selImage == 1) {
                    imageView = image1;
                    strLocalImage1 = resultUri.getPath();
                } else if (selImage == 2) {
                    imageView = image2;
                    strLocalImage2 = resultUri.getPath();
                } else if (selImage == 3) {
                    imageView = image3;
                    strLocalImage3 = resultUri.getPath();
                } else if (selImage == 4) {
                    imageView = image4;
                    strLocalImage4 = resultUri.getPath();
                } else if (selImage == 5) {
                    imageView = image5;
                    strLocalImage5 = resultUri.getPath();
                } else if (selImage == 6) {
                    imageView = image6;
                    strLocalImage6 = resultUri.getPath();
                }

                // Previews the local cropped file; the upload happens later.
                imageUtils.renderPhoto(imageView, resultUri.getPath());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error the library's error message is shown.
                Exception error = result.getError();
                shortToast(error.getMessage());
            }
        }

        // result of the video picker
        if (requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE) {

            // The picker returns a list of paths, and only the first is used.
            List<String> mPaths = (List<String>) data.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH);

            if (mPaths.size() > 0) {
                String strPath = mPaths.get(0);

                // The thumbnail is made now so it can be shown at once and reused as thumbfile
                // during upload.
                Bitmap bitmap = Utils.getThumbnailFromFile(strPath);

                // Any selVideo value other than 1 goes to slot 2.
                if (selVideo == 1) {
                    video1.setImageBitmap(bitmap);
                    strLocalVideo1 = strPath;
                    localThumb1 = bitmap;
                } else {
                    video2.setImageBitmap(bitmap);
                    strLocalVideo2 = strPath;
                    localThumb2 = bitmap;
                }
            }
        }
    }

    public void startPicker() {
        if (!PermissionManager.isStorageAllowed(mContext) || !PermissionManager.isCameraAllowed(mContext)) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            PermissionManager.requestPermission(this,
                    permissions,
                    PermissionManager.CODE_CUSTOM_PERM);
            return;
        }

        showPicker();
    }

    private void showPicker() {

        // The result returns to onActivityResult under VIDEO_PICKER_REQUEST_CODE.
        new VideoPicker.Builder(RegisterSeller1Activity.this)
                .mode(VideoPicker.Mode.CAMERA_AND_GALLERY)
                .directory(VideoPicker.Directory.DEFAULT)
                .enableDebuggingMode(true)
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PermissionManager.CODE_CUSTOM_PERM) {

            // A positive selImage means an image tap triggered the request; otherwise a video tap
            // did, and the video picker opens if everything was granted.
            if (selImage > 0) {
                boolean isGranted = PermissionManager.checkPermissionGrantResult(grantResults);
                if (isGranted) {
                    if (clickedPicker) {
                        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                                .start(RegisterSeller1Activity.this);
                    }
                }
            } else if (PermissionManager.checkPermissionGrantResult(grantResults)) {
                showPicker();
            }
        }
    }

    /**
     * Each call either sends one slot's file, continuing in HandlerCallBack, or skips to the next
     * slot by recursion. Example: only slot 3 has a new file. Slots 1 and 2 are skipped and slot 3
     * is sent. The reply sets strUploadImage3 and selImage becomes 4; slots 4 to 6 are skipped,
     * and at 7 updateFile is sent.
     */
    private void uploadFile() {
        if (selImage == 1) {
            if (TextUtils.isEmpty(strLocalImage1)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage1);
            }
        } else if (selImage == 2) {
            if (TextUtils.isEmpty(strLocalImage2)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage2);
            }
        } else if (selImage == 3) {
            if (TextUtils.isEmpty(strLocalImage3)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage3);
            }
        } else if (selImage == 4) {
            if (TextUtils.isEmpty(strLocalImage4)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage4);
            }
        } else if (selImage == 5) {
            if (TextUtils.isEmpty(strLocalImage5)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage5);
            }
        } else if (selImage == 6) {
            if (TextUtils.isEmpty(strLocalImage6)) {
                selImage ++;
                uploadFile();
            } else {
                api_uploadFile(strLocalImage6);
            }
        } else {
            // Reached once the cursor passes 6; sends every stored name, old and new.
            api_updateFile(getStrAllUploadPath());
        }
    }

    /**
     * Joins the non-empty names in slot order with commas and no leading comma. Example: slot 1
     * "a" and slot 3 "c" give "a,c"; all empty gives "".
     */
    private String getStrAllUploadPath() {
        strAllUploadPath = "";
        if (!TextUtils.isEmpty(strUploadImage1)) {
            strAllUploadPath = strUploadImage1;
        }
        if (!TextUtils.isEmpty(strUploadImage2)) {
            strAllUploadPath += TextUtils.isEmpty(strAllUploadPath) ? strUploadImage2 : "," + strUploadImage2;
        }
        if (!TextUtils.isEmpty(strUploadImage3)) {
            strAllUploadPath += TextUtils.isEmpty(strAllUploadPath) ? strUploadImage3 : "," + strUploadImage3;
        }
        if (!TextUtils.isEmpty(strUploadImage4)) {
            strAllUploadPath += TextUtils.isEmpty(strAllUploadPath) ? strUploadImage4 : "," + strUploadImage4;
        }
        if (!TextUtils.isEmpty(strUploadImage5)) {
            strAllUploadPath += TextUtils.isEmpty(strAllUploadPath) ? strUploadImage5 : "," + strUploadImage5;
        }
        if (!TextUtils.isEmpty(strUploadImage6)) {
            strAllUploadPath += TextUtils.isEmpty(strAllUploadPath) ? strUploadImage6 : "," + strUploadImage6;
        }
        return strAllUploadPath;
    }

    private void api_uploadFile(String uri) {

        RequestParams params = new RequestParams();
        // Each request carries the user id and auth token from UtilsMe and a fixed type of 2.
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("type", 2);

        try {
            // Sent as image/png under a name built from the current time plus a random offset.
            params.put("file", new File(uri), "image/png", System.currentTimeMillis() + Math.random() * 1000 + ".png");
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            hideWaitingView();
            shortToast("Please select image!");
            return;
        }

        // The reply arrives in HandlerCallBack under the uploadFile code.
        uploadImg(MyHttpConnection.uploadFile, "uploadFile", params);
    }

    private void api_updateFile(String path) {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("type", 2);

        // Joined name list from getStrAllUploadPath.
        params.put("path", path);

        uploadImg(MyHttpConnection.updateFile, "updateFile", params);
    }

    /**
     * Sends one video slot: its videoid (empty for a new slot), the user name, empty name and desc
     * fields, the video file as video/mp4 and its thumbnail as a PNG.
     */
    private void api_updateVideoInfo(String videoid, String localPath, Bitmap thumb) {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("videoid", videoid);
        params.put("username", UtilsMe.getUName(mContext));
        params.put("name", "");
        params.put("desc", "");

        try {
            params.put("videofile", new File(localPath), "video/mp4", System.currentTimeMillis() + Math.random() * 1000 + ".mp4");
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            hideWaitingView();
            shortToast("Please select new video!");
            return;
        }

        try {
            // The thumbnail bitmap is first written to a cache file so it can be attached as a
            // file part.
            File imgFile = createThumbFile(thumb);
            if (imgFile == null) {
                hideWaitingView();
                return;
            }
            params.put("thumbfile", imgFile, "image/png", System.currentTimeMillis() + Math.random() * 1000 + ".png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hideWaitingView();
        }

        // The reply arrives in HandlerCallBack under the updateVideoInfo code.
        uploadImg(MyHttpConnection.updateVideoInfo, "updateVideoInfo", params);
    }

    @Override
    protected void HandlerCallBack(int code, JSONObject responseObject) {
        switch (code) {
            case MyHttpConnection.uploadFile:
                try {
                    // "info" holds the server name for the file just sent.
                    String strResultPath = responseObject.getString("info");
                    if (selImage == 1) {
                        strUploadImage1 = strResultPath;
                        selImage ++;
                        uploadFile();
                    } else if (selImage == 2) {
                        strUploadImage2 = strResultPath;
                        selImage ++;
                        uploadFile();
                    } else if (selImage == 3) {
                        strUploadImage3 = strResultPath;
                        selImage ++;
                        uploadFile();
                    } else if (selImage == 4) {
                        strUploadImage4 = strResultPath;
                        selImage ++;
                        uploadFile();
                    } else if (selImage == 5) {
                        strUploadImage5 = strResultPath;
                        selImage ++;
                        uploadFile();
                    } else if (selImage == 6) {
                        strUploadImage6 = strResultPath;
                        selImage ++;
                        uploadFile();
                    }
                } catch (Exception e) {
                    // A reply that cannot be read ends the image chain with the waiting view
                    // closed.
                    e.printStackTrace();
                    hideWaitingView();
                }
                break;

            case MyHttpConnection.updateFile:
                // Final step of the image chain.
                hideWaitingView();
                shortToast("Upload successfully.");
                break;

            case MyHttpConnection.updateVideoInfo:
                try {
                    // The reply's info.id becomes the slot's video id, so a later upload sends it
                    // as videoid.
                    JSONObject jsonObject = responseObject.getJSONObject("info");
                    String id = jsonObject.getString("id");
                    if (selVideo == 1) {
                        videoId1 = id;
                        selVideo ++;
                        uploadVideo();
                    } else if (selVideo == 2) {
                        videoId2 = id;
                        selVideo ++;
                        uploadVideo();
                    }
                } catch (Exception e) {

                }

            default:
                break;
        }
        // BaseActivity's handler also sees every reply.
        super.HandlerCallBack(code, responseObject);
    }

    /**
     * Same pattern as uploadFile for two slots. Example: only video 2 is new. Slot 1 is skipped,
     * slot 2 is sent, the reply moves selVideo to 3, and this call then shows the success toast.
     */
    private void uploadVideo() {
        if (selVideo == 1) {
            if (TextUtils.isEmpty(strLocalVideo1)) {
                selVideo ++;
                uploadVideo();
            } else {
                api_updateVideoInfo(videoId1, strLocalVideo1, localThumb1);
            }
        } else if (selVideo == 2) {
            if (TextUtils.isEmpty(strLocalVideo2)) {
                selVideo ++;
                uploadVideo();
            } else {
                api_updateVideoInfo(videoId2, strLocalVideo2, localThumb2);
            }
        } else {
            hideWaitingView();
            shortToast("Upload successfully.");
        }
    }

    /**
     * Writes the bitmap as a PNG to cache/images/thumb.img, overwriting that same file on each
     * call, and returns the file. The quality value 100 has no effect for PNG.
     */
    private File createThumbFile(Bitmap bitmap) {

        File extBaseDir = mContext.getCacheDir();
        File extDir = new File(extBaseDir, "images");

        // Creates the images folder if it is absent; an existing folder is left as it is.
        extDir.mkdirs();
        File imgFile = new File(extDir, "thumb.img");
        FileOutputStream outStream = null;

        try {
            outStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream whether or not compress threw.
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imgFile;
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
