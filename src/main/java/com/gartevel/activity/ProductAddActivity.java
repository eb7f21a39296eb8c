/*
 * Lets the user pick and crop a product photo, enter a name and two prices, and upload them.
 * onCreate binds the views and reads an optional ProductModel; when one is present it fills the
 * form and keeps its id. An image click runs the permission check and the cropper, whose path
 * lands in strProdImg. The upload button validates and posts, and HandlerCallBack closes the
 * screen on the matching reply.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.model.ProductModel;
import com.gartevel.ui.CFEditText;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.PermissionManager;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Adds a product, or edits one when a ProductModel arrives as "IT_KEY_1"; saving posts
 * "updateProductInfo" under its request code.
 */
public class ProductAddActivity extends BaseActivity {

	@BindView(R.id.ivProdImage)
	ImageView ivProdImage;
	@BindView(R.id.buttonUpload)
	Button buttonUpload;
	@BindView(R.id.editProdName)
	CFEditText editProdName;
	@BindView(R.id.editProdPrice)
	CFEditText editProdPrice;
	@BindView(R.id.editProdPrice1)
	CFEditText editProdPrice1;

	/**
	 * Set only when permissions had to be requested, so onRequestPermissionsResult opens the
	 * cropper only after a picker click.
	 */
	private boolean clickedPicker = false;
	ImageUtils imageUtils = new ImageUtils();

	/**
	 * Local path of the cropped image. It stays empty until a crop succeeds; when it is non-empty,
	 * the upload attaches that file.
	 */
	String strProdImg = "";

	String uploadPath = "";
	/**
	 * Empty when adding a product. setInfo copies the edited product's id here; it is sent as
	 * "productid" and lifts the image requirement.
	 */
	String productid = "";

	ProductModel info = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_add_product);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		initParams();
		setupActionBar(info != null ? "Edit Product" : "Add Product", true);
		initClickListener();

		if (info != null) {
			setInfo();
		}
	}

	private boolean validate() {
		// An image is required only for a new product: in edit mode productid is set, so the
		// existing picture may stay.
		if (TextUtils.isEmpty(strProdImg) && TextUtils.isEmpty(productid)) {
			shortToast("Please select a image.");
			return false;
		}
		if (!checkEditText(editProdName, out)) {
			return false;
		}
		if (!checkEditText(editProdPrice, out)) {
			return false;
		}
		// Non-empty text is not enough: a value that Utils.getDoubleFromString parses to 0 or less
		// is rejected and the field gets focus.
		if (Utils.getDoubleFromString(editProdPrice.getText().toString()) <= 0) {
			shortToast("Price can't be 0!");
			editProdPrice.requestFocus();
			return false;
		}
		if (!checkEditText(editProdPrice1, out)) {
			return false;
		}
		if (Utils.getDoubleFromString(editProdPrice1.getText().toString()) <= 0) {
			shortToast("Price can't be 0!");
			editProdPrice1.requestFocus();
			return false;
		}

		return true;
	}

	private void initClickListener() {
		ivProdImage.setOnClickListener(this);
		buttonUpload.setOnClickListener(this);
	}

	/**
	 * Runs only when info arrived. It loads info.picture into the view without touching
	 * strProdImg, so no file is re-sent unless a new crop is made.
	 */
	private void setInfo() {
		productid = info.id;

		imageUtils.renderPhoto(ivProdImage, info.picture);
		editProdName.setText(info.name);
		editProdPrice.setText(info.price);
		editProdPrice1.setText(info.price1);
	}

	private void initParams() {
		if (getIntent() != null && getIntent().hasExtra("IT_KEY_1")) {
			info = (ProductModel) getIntent().getSerializableExtra("IT_KEY_1");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonUpload:
				if (validate()) {
					api_updateProductInfo();
				}
				break;
			case R.id.ivProdImage:
				setPicture();
				break;
		}
		super.onClick(v);
	}

	public void setPicture() {
		// Storage and camera must both already be granted for the cropper to open at once.
		// Otherwise all three permissions are requested together.
		if (PermissionManager.isStorageAllowed(mContext) && PermissionManager.isCameraAllowed(mContext)) {
			CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(this);
		} else {
			clickedPicker = true;
			PermissionManager.requestPermission(this, new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA},
					PermissionManager.CODE_CUSTOM_PERM);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			// Only a successful crop changes the image and strProdImg. An error shows its message,
			// and a cancelled crop changes nothing.
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();
				imageUtils.renderPhoto(ivProdImage, resultUri.getPath());
				strProdImg = resultUri.getPath();
			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				Exception error = result.getError();
				shortToast(error.getMessage());
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PermissionManager.CODE_CUSTOM_PERM) {
			if (PermissionManager.checkPermissionGrantResult(grantResults) && clickedPicker) {
				CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(this);
			}
		}
	}

	private void api_updateProductInfo() {
		showWaitingView();
		RequestParams params = new RequestParams();
		// The id, token and user name come from stored session values, not from the form; "desc"
		// is always sent empty.
		params.put("id", UtilsMe.getUid(mContext));
		params.put("token", UtilsMe.getAuth(mContext));
		params.put("username", UtilsMe.getUName(mContext));
		params.put("productid", productid);
		params.put("name", editProdName.getText().toString());
		params.put("desc", "");
		params.put("price", editProdPrice.getText().toString());
		params.put("price1", editProdPrice1.getText().toString());

		if (!TextUtils.isEmpty(strProdImg)) {
			try {
				// The timestamp and the random offset are added as numbers first, and the text of
				// that sum plus ".png" becomes the uploaded file name.
				params.put("file", new File(strProdImg), "image/png",
						System.currentTimeMillis() + Math.random() * 1000 + ".png");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				hideWaitingView();
			}
		}
		postMap(MyHttpConnection.updateProductInfo, "updateProductInfo", params);
	}

	@Override
	protected void HandlerCallBack(int code, JSONObject jsonObject) {
		// Only the upload reply closes the screen. Every code, this one included, is also passed
		// on to the base class.
		if (code == MyHttpConnection.updateProductInfo) {
			hideWaitingView();
			shortToast("Upload successfully.");
			finish();
		}
		super.HandlerCallBack(code, jsonObject);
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
