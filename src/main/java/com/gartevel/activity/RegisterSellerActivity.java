/*
 * Runs the seller-registration form: the user crops a business picture, picks a category, a map
 * location and a security question, fills the text fields and taps Next. validate() gates the
 * submit. api_uploadFile() uploads a newly cropped image first, and its reply in HandlerCallBack
 * supplies uploadPath before api_addBusiness() posts the whole record. On success the user type
 * becomes 1 and RegisterSeller1Activity opens with strBanner and strVideo. When a type-1 user
 * starts it with IT_KEY_1 equal to "1", the form is pre-filled from getBusiness and a Skip menu
 * item leads straight to the next screen.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.PermissionManager;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class RegisterSellerActivity extends BaseActivity{
    /**
     * Request codes that tell onActivityResult which picker returned; each one selects a single
     * branch there.
     */
    private static final int REQUEST_CODE_CATEGORY = 256;
    private static final int REQUEST_CODE_LOCATION = 257;
    private static final int REQUEST_CODE_QUESTION = 258;

    @BindView(R.id.tvProtocol) TextView tvProtocol;

    @BindView(R.id.imagePicture) ImageView imagePicture;
    @BindView(R.id.editBusName) CFEditText editBusName;
    @BindView(R.id.textBusCategory) CFTextView textBusCategory;
    @BindView(R.id.editBusSrchKey) CFEditText editBusSrchKey;
    @BindView(R.id.editBusProfile) CFEditText editBusProfile;
    @BindView(R.id.imageMap) ImageView imageMap;
    @BindView(R.id.editStreet) CFEditText editStreet;
    @BindView(R.id.editCity) CFEditText editCity;
    @BindView(R.id.editState) CFEditText editState;
    @BindView(R.id.editCountry) CFEditText editCountry;
    @BindView(R.id.textQuestion) CFTextView textQuestion;
    @BindView(R.id.editAnswer) CFEditText editAnswer;
    @BindView(R.id.buttonNext) Button buttonNext;
    @BindView(R.id.rdAgree) CheckBox rdAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_register_seller);
        ButterKnife.bind(this);

        initView();

        // Pre-fill happens only for an existing seller (type 1) who arrived with IT_KEY_1 = "1".
        // initView must run first, because its initParams call sets the fromWhere value read here.
        if ("1".equals(fromWhere) && 1 == UtilsMe.getUserType(mContext)){
            api_getBusiness();
        }
    }

    private void initView(){
        initParams();
        setupActionBar("Seller Registration", true);
        initClickListener();

        // underline textview
        tvProtocol.setPaintFlags(tvProtocol.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initClickListener(){
        imagePicture.setOnClickListener(this);
        textBusCategory.setOnClickListener(this);
        imageMap.setOnClickListener(this);
        textQuestion.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }

    private void initParams(){
        if (getIntent() != null){
            // If the extra is missing, getStringExtra gives null and replaces the default "0". The
            // "1".equals checks then stay false, so there is no pre-fill and no Skip item.
            fromWhere = getIntent().getStringExtra("IT_KEY_1");
        }

        // Starts from the stored user position as text. A map pick or a getBusiness reply replaces
        // these values before they are posted.
        lat = UtilsMe.getUserLatitude(mContext)+"";
        lng = UtilsMe.getUserLongitude(mContext)+"";
    }

    /**
     * Checks fields in form order and stops at the first failure, so the user sees one message at
     * a time. The picture test passes with either a new local crop (strImgPath) or a server path
     * already known from pre-fill (uploadPath). The category and question views only hold picker
     * results, so only emptiness is tested for them.
     */
    private boolean validate(){
        if (TextUtils.isEmpty(strImgPath) && TextUtils.isEmpty(uploadPath)){
            shortToast("Please select business image!");
            return false;
        }
        if (!checkEditText(editBusName, out)){
            return false;
        }
        if (textBusCategory.getText().toString().equals("")){
            shortToast("Select a category.");
            return false;
        }
        if (!checkEditText(editBusSrchKey, out)){
            return false;
        }
        if (!checkEditText(editBusProfile, out)){
            return false;
        }
        if (!checkEditText(editStreet, out)){
            return false;
        }
        if (!checkEditText(editCity, out)){
            return false;
        }
        if (!checkEditText(editState, out)){
            return false;
        }
        if (!checkEditText(editCountry, out)){
            return false;
        }
        if (textQuestion.getText().toString().equals("")){
            shortToast("Select a question.");
            return false;
        }
        if (!checkEditText(editAnswer, out)){
            return false;
        }
        if (!rdAgree.isChecked()){
            shortToast("Please see Terms and Conditions!");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // Next submits only after validate() passes. The three picker views open child screens,
        // whose results return through onActivityResult under their request codes.
        switch (view.getId()){
            case R.id.buttonNext :
                if (validate()){
                    api_uploadFile();
                }
                break;
            case R.id.imageMap :
                startActivityForResult(new Intent(this, CustomPickLocationActivity.class), REQUEST_CODE_LOCATION);
                break;
            case R.id.imagePicture :
                setPicture();
                break;
            case R.id.textBusCategory :
                startActivityForResult(new Intent(this, RegisterSellerSelectCatActivity.class), REQUEST_CODE_CATEGORY);
                break;
            case R.id.textQuestion :
                startActivityForResult(new Intent(this, RegisterSellerSelectQuestionActivity.class), REQUEST_CODE_QUESTION);
                break;
            default:
                break;
        }
        // The base class still receives every click after this switch.
        super.onClick(view);
    }

    ImageUtils imageUtils = new ImageUtils();
    /**
     * strImgPath holds the local path of the last successful crop and is non-empty only after one.
     * uploadPath holds the server-side picture path, filled from the upload reply or from
     * getBusiness.
     */
    String strImgPath = "";
    String uploadPath = "";
    public void setPicture(){
        // Opens the cropper only when storage and camera access are both granted. Otherwise it
        // asks for the two storage permissions and sets clickedPicker, so the permission callback
        // can open the cropper once they are granted.
        if (PermissionManager.isStorageAllowed(mContext) && PermissionManager.isCameraAllowed(mContext)){
            CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        }
        else {
            clickedPicker = true;
            PermissionManager.requestPermission(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, PermissionManager.CODE_CUSTOM_PERM);
        }
    }

    String fromWhere="0";
    String lat = "0";
    String lng = "0";

    String strBanner="";
    String strVideo="";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same condition as the pre-fill in onCreate, so the Skip item appears exactly when the
        // form is being pre-filled.
        if ("1".equals(fromWhere) && 1 == UtilsMe.getUserType(mContext)){
            getMenuInflater().inflate(R.menu.acitvity_location_menu, menu);
            menu.findItem(R.id.done).setTitle("Skip");
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Skip opens the next step with whatever banner and video data pre-fill stored; these are
        // empty strings if getBusiness has not answered yet. This method does not finish the
        // current screen.
        if (item.getItemId() == R.id.done){
            startActivity(new Intent(mContext, RegisterSeller1Activity.class)
                    .putExtra("IT_KEY_1",strBanner)
                    .putExtra("IT_KEY_2",strVideo));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful crop both shows the image and records its local path, which makes the next
        // submit upload it.
        if (requestCode  == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                imageUtils.renderPhoto(imagePicture, resultUri.getPath());
                strImgPath = resultUri.getPath();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                shortToast(result.getError().getMessage());
            }
        }
        // Handles results from the three pickers. A cancelled picker, or one that returns no data,
        // leaves the form unchanged.
        if (resultCode == RESULT_OK && data != null){
            if (requestCode == REQUEST_CODE_CATEGORY){
                catId = data.getStringExtra("categoryId");
                textBusCategory.setText(data.getStringExtra("categoryName"));
            }else
            if (requestCode == REQUEST_CODE_LOCATION){
                editStreet.setText(data.getStringExtra("IT_KEY_1"));
                editCity.setText(data.getStringExtra("IT_KEY_6"));
                editState.setText(data.getStringExtra("IT_KEY_5"));
                editCountry.setText(data.getStringExtra("IT_KEY_4"));
                // Coordinates arrive as double extras and are kept as text. For example, 12.5
                // becomes "12.5", and a missing extra becomes "0.0".
                lat = data.getDoubleExtra("IT_KEY_2",0) + "";
                lng = data.getDoubleExtra("IT_KEY_3",0) + "";
            }else
            if (requestCode == REQUEST_CODE_QUESTION){
                data.getStringExtra("questionId");
                textQuestion.setText(data.getStringExtra("questionName"));
            }
        }
    }

    /**
     * Set only when setPicture had to ask for permissions, so a grant from another request does
     * not open the cropper.
     */
    private boolean clickedPicker = false;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PermissionManager.CODE_CUSTOM_PERM){
            if (PermissionManager.checkPermissionGrantResult(grantResults)){
                if (clickedPicker)
                    CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON)
                            .start(this);
            }
        }
    }

    /**
     * Posts every form value with the user's id and token. In the normal flow uploadPath and catId
     * are already set by the upload reply, the category picker or pre-fill. The reply returns in
     * HandlerCallBack under MyHttpConnection.addBusiness.
     */
    private void api_addBusiness(){
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("businessname", editBusName.getText().toString());
        params.put("businesspicture", uploadPath);
        params.put("categoryid", catId);
        params.put("hint", editBusSrchKey.getText().toString());
        params.put("profile", editBusProfile.getText().toString());
        params.put("country", editCountry.getText().toString());
        params.put("state", editState.getText().toString());
        params.put("city", editCity.getText().toString());
        params.put("area", editStreet.getText().toString());
        params.put("lat", lat+"");
        params.put("lgt", lng+"");
        params.put("question", textQuestion.getText().toString());
        params.put("answer", editAnswer.getText().toString());

        postMap(MyHttpConnection.addBusiness, "addBusiness", params);
    }

    private void api_getBusiness(){
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        postMap(MyHttpConnection.getBusiness, "getBusiness", params);
    }

    /**
     * The waiting view covers the whole submit chain. It is hidden only on a file error here or
     * when the addBusiness reply arrives. Without a new crop the upload is skipped and the record
     * is posted with the existing uploadPath.
     */
    private void api_uploadFile(){
        showWaitingView();
        if (TextUtils.isEmpty(strImgPath)) {
            api_addBusiness();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("type", 2);
        try {
            // The millisecond time and a random fraction are added as numbers before joining the
            // text. The name is therefore one double in Double.toString form, followed by ".png".
            params.put("file", new File(strImgPath),
                    "image/png", System.currentTimeMillis() + Math.random() * 1000 + ".png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hideWaitingView();
            shortToast("Please select business image!");
            return;
        }

        uploadImg(MyHttpConnection.uploadFile, "uploadFile", params);
    }

    String catId = "";
    @Override
    protected void HandlerCallBack(int key, JSONObject result) {
        // Dispatches replies by request key. The upload reply chains into addBusiness, so when
        // both run the upload always comes first; super.HandlerCallBack still sees every key.
        switch (key){
            case MyHttpConnection.uploadFile:
                try {
                    // Reads the server path of the uploaded file. If reading it fails, uploadPath
                    // keeps its earlier value and the record is still posted.
                    uploadPath = result.getString("info");
                }catch (Exception ex){ex.printStackTrace();}
                api_addBusiness();
                break;
            case MyHttpConnection.addBusiness:
                hideWaitingView();
                shortToast("Upload successfully.");
                UtilsMe.setUserType(mContext, 1);
                // The form is finished before the next step starts, so going back from there does
                // not return here.
                finish();
                startActivity(new Intent(mContext, RegisterSeller1Activity.class)
                        .putExtra("IT_KEY_1",strBanner)
                        .putExtra("IT_KEY_2",strVideo));
                break;
            case MyHttpConnection.getBusiness:
                try {
                    setInfo(result);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.HandlerCallBack(key, result);
    }

    private void setInfo(JSONObject result){
        JSONObject jsonObject = result.getJSONObject("info");
        // A reply with no info object leaves the form as it is.
        if (jsonObject == null) return;
        // Fields are filled in order, and any exception silently ends the fill. A missing key
        // leaves that field and every later one untouched.
        try {
            editBusName.setText(jsonObject.getString("businessname"));
            uploadPath = jsonObject.getString("bussinesspicture");
            imageUtils.renderPhoto(imagePicture, UtilsMe.getBusinessImageUrl(uploadPath));
            catId = jsonObject.getString("categoryid");
            textBusCategory.setText(jsonObject.getString("category"));
            editBusSrchKey.setText(jsonObject.getString("hint"));
            editBusProfile.setText(jsonObject.getString("profile"));
            editCountry.setText(jsonObject.getString("country"));
            editStreet.setText(jsonObject.getString("area"));
            editCity.setText(jsonObject.getString("city"));
            editState.setText(jsonObject.getString("state"));
            lat =(jsonObject.getString("lat"));
            lng = jsonObject.getString("lgt");
            textQuestion.setText(jsonObject.getString("question"));
            editAnswer.setText(jsonObject.getString("answer"));

            strBanner = jsonObject.getString("banner");
            // strVideo takes the whole reply as JSON text and is passed on as the IT_KEY_2 extra.
            strVideo = result.toJSONString();
        }catch (Exception ex){}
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
