/*
 * A base activity that screens extend for shared plumbing: a toolbar, waiting and progress
 * dialogs, toasts, form checks, guarded HTTP calls and image display with an offline fallback.
 * postMap, getMap and uploadImg share one in-flight flag, so an activity sends at most one of
 * these requests at a time. Each reply is parsed as JSON and sent by its "status" to one of the
 * hooks HandlerCallBack, HandlerDone or HandlerError, which subclasses override, or to the forced
 * re-login path. onCreate sets mContext and the image options before anything else uses them, and
 * onDestroy clears mContext so later toasts are skipped.
 */
package com.gartevel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.activity.LoginActivity;
import com.gartevel.dlg.DlgWaitingBox;
import com.gartevel.global.GlobalConst;
import com.gartevel.global.GlobalStat;
import com.gartevel.image.ImageGalleryViewActivity;
import com.gartevel.util.DialogUtils;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.NetworkUtil;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, View.OnClickListener {

	/**
	 * The blocking box managed by showCustomWaiting; it is null whenever no box is showing.
	 */
	public DlgWaitingBox waitingDlg = null;
	/**
	 * The spinner owned by showProgress and hideProgress; it is null while hidden.
	 */
	private LoadingDialog progress = null;
	
	/**
	 * True from the moment a request is sent until its success or failure callback runs; the
	 * request methods read and write it only through the synchronized accessors.
	 */
	private boolean thread_flag = false;
	private final Object lock_thread_flag = new Object();
	/**
	 * Set in onCreate and nulled in onDestroy; the toast helpers test it so a reply arriving after
	 * destroy shows nothing.
	 */
	protected Context mContext;

	public void setThread_flag(boolean flag) {
        synchronized (lock_thread_flag) {
        	thread_flag = flag;
        }		
	}

	public boolean getThread_flag() {
        synchronized (lock_thread_flag) {
        	return thread_flag;
        }
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	/*
	 * toolbar defined
	 */
	public void setupActionBar(String title) {
		setupActionBar(title, false);
	}
	
	public void setupActionBar(String title, boolean showBack) {
		setupActionBar(title, showBack, 0);
	}
	
	/**
	 * The layout must contain R.id.toolbar or this throws. With a non-zero logo the title gets
	 * three leading spaces and 8-pixel relative insets, so "Home" is drawn as "   Home" beside the
	 * logo.
	 */
	public void setupActionBar(String title, boolean showBack, int logoID) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (logoID != 0)
			toolbar.setLogo(logoID);
        setSupportActionBar(toolbar);
	    ActionBar actionBar = getSupportActionBar();
	    if (showBack)
		{
	    	// The logo is only enabled for display when logoID is non-zero; without showBack none
	    	// of these display options are changed.
	    	actionBar.setDisplayUseLogoEnabled(logoID != 0);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
	    	actionBar.setHomeButtonEnabled(true);
		}
	    if (logoID != 0) {
	    	title = "   " + title;
	    	toolbar.setContentInsetsRelative(8, 8);
	    }
        actionBar.setTitle(title);
	}
	
	/**
	 * GONE frees the toolbar's space in the layout, while VISIBLE restores it.
	 */
	public void  hideToolBar(boolean isHide) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setVisibility(isHide ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 
		case android.R.id.home:
		{
			// Pressing the up arrow reports success to the caller.
			this.setResult(RESULT_OK);
			finish();
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// optionsImg is still null at this point in a new instance, so the shared display options
		// are built here, before any subclass loads an image.
		initImageOption();
	}
	
	/**
	 * 初始化图片地址请求选项
	 */
	private void initImageOption(){
		// The builder runs once per instance; later calls keep the existing options.
		if (null == optionsImg) {
			optionsImg = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.ic_loading)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.ic_loading)// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.considerExifParams(true) // 设置图片可以旋转角度
					.build();
		}
	}
	
	@Override
	protected void onResume() {
		// Registering on every resume keeps the global holder pointing at the screen the user
		// currently sees.
		GlobalStat.getInstance().setForegroundActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContext = null;
        // Closing mDlg here keeps a dialog from staying attached to the window of a destroyed
        // activity.
        if (mDlg != null)
        {
        	mDlg.dismiss();
        	mDlg = null;
        }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void showWaitingView() {
		showCustomWaiting(true);
	}

	protected void hideWaitingView() {
		showCustomWaiting(false);
	}

	/**
	 * show custom dialog for waiting
	 * @param isShow true to show the dialog, false to dismiss it
	 */
	public void showCustomWaiting(boolean isShow) {
		// Any exception from building, showing or dismissing the box is printed and dropped, so
		// callers never see it.
		try {
			if (isShow == true) {
				// Dismisses a box already shown, so one hide always clears the screen.
				if (waitingDlg != null)
					waitingDlg.dismiss();
				waitingDlg = new DlgWaitingBox(mContext);
				waitingDlg.setCancelable(false);
				waitingDlg.show();
			}
			else {
				if (waitingDlg != null)
					waitingDlg.dismiss();
				waitingDlg = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Null or empty messages are ignored, as is any call made after onDestroy.
	 */
	public void shortToast(String message) {
		if (mContext == null || TextUtils.isEmpty(message))
			return;
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public void longToast(String message) {
		if (mContext == null || TextUtils.isEmpty(message))
			return;
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Shows the notice, then deletes the stored user info and opens LoginActivity as the only
	 * activity in a new task.
	 */
	public void goToLoginByOther() {
		longToast("Other person logined with your account. Please try to login again.");
		UtilsMe.deleteUserinfo(mContext);
		restartActivity(LoginActivity.class);
	}

	@Override
	public void onClick(View view) {
	}
	
	@Override
	public void showProgress() {
		// Any earlier spinner is dismissed first, so only one LoadingDialog is ever referenced.
		hideProgress();
		
		progress = new LoadingDialog(mContext);
		progress.setCircleColors(
				getResources().getColor(R.color.main_color_normal)
				, getResources().getColor(R.color.main_color_normal)
				, getResources().getColor(R.color.main_color_normal)
				);
		progress.show();
	}

	@Override
	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
	
	// response hooks for subclasses
	protected void HandlerError() {	}
	/**
	 * HandlerCallBack receives replies with status 0, and HandlerDone receives every other status
	 * except 105. HandlerError is called on transport failure or an unparseable body. All three do
	 * nothing unless overridden.
	 */
	protected void HandlerDone(int status, int reqcode, String msg) {}
    protected void HandlerCallBack(int reqcode, final JSONObject ret) { }	

	/**
	 * type comes back to the hooks as reqcode so a subclass can tell its requests apart. url is
	 * relative to GlobalConst.SERVER_API_URL.
	 */
	protected void postMap(final int type, String url, RequestParams params) {
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "full_url :: " + url);
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "post_params :: " + params.toString());		

		// If a request is already in flight, this call returns without sending anything and
		// without calling any hook.
		if (getThread_flag())
			return;
		setThread_flag(true);

		// The flag has to be reset on this early exit, or every later request would be refused. No
		// hook is called on this path.
		if (!NetworkUtil.isNetAvailable(mContext)) {
			hideWaitingView();
			setThread_flag(false);
			shortToast("network error");
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(10 * 1000);
		client.setResponseTimeout(10 * 1000);

		// A relative path such as "user/login" becomes SERVER_API_URL followed by "user/login".
		url = GlobalConst.SERVER_API_URL + url;

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The flag is cleared before the hooks run, so a hook may start the next request.
				setThread_flag(false);

				JSONObject result = null;
				try {
					// A null or non-JSON body throws here or on the next use of result, and the
					// catch block then routes it to HandlerError.
					result = JSONObject.parseObject(new String(responseBody));
					if (GlobalConst.isDebug == 1)
						Log.w("<HTTP>", "response :: " + result.toJSONString());		

					// fastjson's getIntValue yields 0 when "status" is missing, so such a reply is
					// handled as success.
					int status = result.getIntValue("status");
					// On success the waiting view stays up; HandlerCallBack is expected to hide
					// it.
					if (status == 0) {
						HandlerCallBack(type, result);
					}
					else {
						hideWaitingView();
						String msg = result.getString("msg");
						// Status 105 leads to the forced re-login, and HandlerDone is not called
						// for it.
						if (status == 105)
							goToLoginByOther();
						else {
							shortToast(msg);
							HandlerDone(status, type, msg);
						}
					}
				} catch (Exception ex) {
					hideWaitingView();
					ex.printStackTrace();
					HandlerError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitingView();
				setThread_flag(false);
				if (GlobalConst.isDebug == 1)
					Log.w("<HTTP>", "fail :: ");				
				HandlerError();
			}
		});
	}
	
	/**
	 * Same guard and reply routing as postMap, but the url is used exactly as given, with no
	 * SERVER_API_URL prefix, so callers pass a full address.
	 */
	protected void getMap(final int type, String url, RequestParams params) {
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "full_url :: " + url);
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "post_params :: " + params.toString());		
		if (getThread_flag())
			return;
		setThread_flag(true);
		if (!NetworkUtil.isNetAvailable(mContext)) {
			hideWaitingView();
			setThread_flag(false);
			shortToast("network error");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setConnectTimeout(10 * 1000);
		client.setResponseTimeout(10 * 1000);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				setThread_flag(false);
				JSONObject result = null;
				try {
					result = JSONObject.parseObject(new String(responseBody));
					if (GlobalConst.isDebug == 1)
						Log.w("<HTTP>", "response :: " + result.toJSONString());		
					int status = result.getIntValue("status");
					if (status == 0) {
						HandlerCallBack(type, result);
					}
					else {
						hideWaitingView();
						String msg = result.getString("msg");
						if (status == 105)
							goToLoginByOther();
						else {
							shortToast(msg);
							HandlerDone(status, type, msg);
						}
					}
				} catch (Exception ex) {
					hideWaitingView();
					ex.printStackTrace();
					HandlerError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitingView();
				setThread_flag(false);
				if (GlobalConst.isDebug == 1)
					Log.w("<HTTP>", "fail :: ");				
				HandlerError();
			}
		});
	}

	/**
	 * Follows postMap's flow with these differences: no timeouts are set, having no network also
	 * calls HandlerError, and a failure shows "server error" and logs the body.
	 */
	protected void uploadImg(final int type, String fullUrl, RequestParams params) {
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "full_url :: " + fullUrl);
		if (GlobalConst.isDebug == 1)
			Log.w("<HTTP>", "post_params :: " + params.toString());		
		if (getThread_flag())
			return;
		setThread_flag(true);

		if (!NetworkUtil.isNetAvailable(mContext)) {
			hideWaitingView();
			setThread_flag(false);
			shortToast("network error");
			HandlerError();
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();

		fullUrl = GlobalConst.SERVER_API_URL + fullUrl;

		client.post(fullUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				setThread_flag(false);
				String content = new String(responseBody);
				try {
					JSONObject result = JSONObject.parseObject(content);
					if (GlobalConst.isDebug == 1)
						Log.w("<HTTP>", "response :: " + result.toJSONString());		

					int status = result.getIntValue("status");
					if (status == 0) {
						HandlerCallBack(type, result);
					}
					else {
						hideWaitingView();
						String msg = result.getString("msg");
						if (status == 105)
							goToLoginByOther();
						else {
							shortToast(msg);
							HandlerDone(status, type, msg);
						}
					}
				} catch (Exception ex) {
					hideWaitingView();
					HandlerError();					
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				hideWaitingView();
				setThread_flag(false);
				// The body can be null on failure, so an empty string is logged in its place.
				String content = responseBody == null ? "" : new String(responseBody);
				if (GlobalConst.isDebug == 1)
					Log.w("<HTTP>", "fail :: " + content);
				shortToast("server error");
				HandlerError();
			}
		});
	}

	/**
	 * A one-slot holder that lets a check method return a boolean and also hand back a value.
	 */
	public static class Out<T> {
		T value;

		public void set(T value) { this.value = value; }
		public T get() { return value; }
	}

	/**
	 * An empty or null err falls back to the generic required-field text.
	 */
	public void showError(EditText editText, String err) {
		editText.setError(TextUtils.isEmpty(err) ? "This field is required" : err);
		editText.requestFocus();
	}
	
	/**
	 * check if edit text is empty. 
	 */
	public boolean checkEditText(EditText edit, Out<String> ret) {
		if (edit == null)
			return false;
		edit.setError(null);
		String text = edit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			edit.setError("This field is required");
			edit.requestFocus();
			return false;
		}
		ret.set(text);
		return true;
	}
	
	/**
	 * check if email is valid.
	 */
	public boolean checkEmail(EditText mEmailView) {
		if (mEmailView == null)
			return false;
		String email = mEmailView.getText().toString();
		boolean cancel = false;

		// Check for a valid email address.
		if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			mEmailView.setError(getString(R.string.error_email_invalid));
			mEmailView.requestFocus();
			cancel = true;
		}
		return !cancel;
	}

	/**
	 * CLEAR_TASK together with NEW_TASK makes cls the only activity in a fresh task, so Back
	 * cannot return to earlier screens.
	 */
	public void restartActivity(Class<?> cls) {
		finish();
		Intent intent = new Intent(BaseActivity.this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void restartActivity(Intent intent) {
		finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(BaseActivity.this, cls);
		startActivity(intent);
	}

	/**
	 * Dismissed and nulled in onDestroy.
	 */
	MaterialDialog mDlg = null;
	/**
	 * On Ok this finishes, deletes the stored user info and starts LoginActivity without the
	 * task-clearing flags that goToLoginByOther uses. Cancel does nothing.
	 */
	public void showLogoutDialog() {
		DialogUtils.showYesNoDialog(mContext, "Question", getString(R.string.msg_you_logout), "Ok", "Cancel", new DialogUtils.OnOkayNoEvent() {
			@Override
			public void onOkay() {
				finish();
				UtilsMe.deleteUserinfo(mContext);
				startActivity(LoginActivity.class);
			}

			@Override
			public void onNo() {
			}
		});
	}

    // get utils
    public ImageUtils imageUtils		= new ImageUtils();
    /**
     * Same helper as imageUtils, but built with the default head image for avatars.
     */
    public ImageUtils imageAvatarUtils	= new ImageUtils(R.mipmap.default_head);

    /**
     * The library singleton is fetched when the field is initialized; getImageLoaderInstance only
     * initializes it if this field is null.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();// 图片异步加载工具类
    public DisplayImageOptions optionsImg = null;// 图片异步加载选项
    public String chatUserId = "";
    public Out<String> out = new Out<>();


    /**
     * 显示网络图片
     * @param url				图片地址
     * @param img				ImageView
     * @param options			加载选项
     * @param mode 				无网络图片显示类型
     */
    public void showImageByLoader(String url,
    							  ImageView img,
    							  DisplayImageOptions options,
    							  int mode,
    							  ImageLoadingListener listener){
    	// Online, the image is loaded normally. Offline, it is shown only if the disk cache holds
    	// a file for the url; otherwise bg_no_img is set, whatever mode is.
    	if(NetworkUtil.isNetAvailable(mContext)){
    		imageLoader.displayImage(url, img, options,listener);
    	}else {
    		File file = imageLoader.getDiscCache().get(url);
			if (file != null && file.exists() && file.isFile()) {
				imageLoader.displayImage(url, img, options,listener);
	        } else if (mode == 1) {
	        	img.setImageResource(R.mipmap.bg_no_img);
	        } else {
	        	img.setImageResource(R.mipmap.bg_no_img);
	        }
    	}
    }

    /**
     * 显示网络图片
     * @param url				图片地址
     * @param img				ImageView
     * @param options			加载选项
     * @param mode 				无网络图片显示类型
     */
    public void showImageByLoader(String url,
    							  ImageView img,
    							  DisplayImageOptions options,
    							  int mode){
    	// Same logic as the overload above, but without a loading listener.
    	if(NetworkUtil.isNetAvailable(mContext)){
    		imageLoader.displayImage(url, img, options);
    	}else {
    		File file = imageLoader.getDiscCache().get(url);
			if (file != null && file.exists() && file.isFile()) {
				imageLoader.displayImage(url, img, options);
	        } else if (mode == 1) {
	        	img.setImageResource(R.mipmap.bg_no_img);
	        } else {
	        	img.setImageResource(R.mipmap.bg_no_img);
	        }
    	}
    }

    /**
     * Initialization with default configuration happens only when the field is null, and the field
     * is already set at construction.
     */
    public ImageLoader getImageLoaderInstance(Context context){
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return imageLoader;
	}

	public void setUserLocation(float latitude, float longitude) {
    	// A zero in either coordinate is treated as no fix and nothing is stored, so (0, 12.5) is
    	// ignored.
    	if (latitude == 0 || longitude == 0)
    		return;
    	if (mContext != null) {
    		UtilsMe.setUserLatitude(mContext, latitude);
    		UtilsMe.setUserLongitude(mContext, longitude);
    	}
	}

	/**
	 * Opens the gallery screen on a list holding only img, with "current" 0 pointing at that
	 * single entry.
	 */
	public void goToGallery(String img)
	{
		ArrayList image_list = new ArrayList<String>();
		image_list.add(img);
		if (image_list.size() < 1)
			return;

		Intent intent = new Intent(mContext, ImageGalleryViewActivity.class);
		intent.putExtra("call_type", 1);
		intent.putExtra("current", 0);
		intent.putExtra("image_list", image_list);
		startActivity(intent);
	}
}
