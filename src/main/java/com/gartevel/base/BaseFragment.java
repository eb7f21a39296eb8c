/*
 * Provides a base fragment that posts form requests to the server, routes the JSON replies to
 * subclass hooks, and manages toasts and loading dialogs. postMap and uploadImg first check a
 * lock-guarded busy flag, so only one request runs at a time. They then check the network and post
 * to GlobalConst.SERVER_API_URL plus the given path. A reply with status 0 goes to
 * HandlerCallBack. Other replies and failures show a toast and go to HandlerDone, except that
 * postMap treats status 105 as a forced logout. mContext is set in onCreate, so toasts, dialogs
 * and requests depend on that having run.
 */
package com.gartevel.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.activity.LoginActivity;
import com.gartevel.dlg.DlgWaitingBox;
import com.gartevel.global.GlobalConst;
import com.gartevel.util.NetworkUtil;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.loading.dialog.LoadingDialog;

import org.apache.http.Header;

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Holds the host activity, captured in onCreate; toasts are skipped while it is null, and
     * dialogs, intents and the network check all use it.
     */
    public Context mContext;
    public ProgressDialog prog = null;
    private LoadingDialog progress = null;
    public DlgWaitingBox waitingDlg = null;
    /**
     * Stays true while a postMap or uploadImg request is in flight; it is read and written only
     * through the synchronized accessors below.
     */
    private boolean thread_flag = false;
    private final Object lock_thread_flag = new Object();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public RelativeLayout waitingBox = null;
    public View rootView;
    Handler mHandler = new Handler();

    public void setThread_flag(boolean flag) {
        synchronized (this.lock_thread_flag) {
            this.thread_flag = flag;
        }
    }

    public boolean getThread_flag() {
        synchronized (this.lock_thread_flag) {
            return this.thread_flag;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is already attached when onCreate runs, so getActivity returns it here.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view. The base onCreateView returns the superclass result, so a subclass must call
     * this method and return getContentView itself.
     */
    public void setContentView(LayoutInflater inflater, ViewGroup container, int layoutResID) {
        rootView = inflater.inflate(layoutResID, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public View getContentView() {
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //toast

    public void shortToast(String msg) {
        // The isEmpty check also skips a null message, such as a server reply that has no "msg"
        // key.
        if (mContext != null && !TextUtils.isEmpty(msg))
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void longToast(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg))
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    public void restartActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the started activity
        // becomes the only one left; goToLoginByOther relies on this.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void restartActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void startActivity(Class<?> activity) {
        Intent intent = new Intent(mContext, activity);
        startActivity(intent);
    }

    /**
     * Success hook that receives the parsed reply for status 0, with the caller's type passed back
     * as what, so one fragment can tell its several requests apart.
     */
    protected void HandlerCallBack(int what, JSONObject jsonObj) {

    }

    /**
     * Failure hook. It gets the server's msg for a non-zero status, or "server error" on a
     * transport failure or a reply that cannot be read.
     */
    protected void HandlerDone(int what, String errMsg) {

    }

    /**
     * Deletes the stored user info before restarting, so the login screen opens with no saved
     * account.
     */
    public void goToLoginByOther() {
        longToast("Other person logined with your account. Please try to login again.");
        UtilsMe.deleteUserinfo(mContext);
        restartActivity(LoginActivity.class);
    }

    protected void postMap(final int type, String url, RequestParams params) {
        if (GlobalConst.isDebug == 1) {
            Log.w("<HTTP>", "full_url :: " + url);
        }

        if (GlobalConst.isDebug == 1) {
            Log.w("<HTTP>", "post_params :: " + params.toString());
        }

        // A call made while another request is in flight is dropped, not queued: a double tap
        // sends a single post.
        if (getThread_flag()) {
            return;
        }
        setThread_flag(true);
        // With no network the flag is reset so the next call can retry, and neither hook is
        // called.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            hideWaitingView();
            setThread_flag(false);
            shortToast("network error");
            return;
        }
        //Async
        AsyncHttpClient loopjClient = new AsyncHttpClient();
        // The url argument is appended to the base API address, so callers pass a relative path.
        loopjClient.post(GlobalConst.SERVER_API_URL + url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The flag is cleared before the hooks run, so a hook can start a
                        // follow-up request.
                        setThread_flag(false);
                        hideWaitingView();
                        String content = new String(responseBody);

                        try {
                            // An empty or malformed body throws somewhere in this block and ends
                            // up in the catch below.
                            JSONObject json = JSONObject.parseObject(content);
                            if (GlobalConst.isDebug == 1) {
                                Log.w("<HTTP>", "response :: " + json.toJSONString());
                            }
                            // fastjson's getIntValue returns 0 for a missing key, so a reply
                            // without "status" counts as success.
                            int status = json.getIntValue("status");
                            if (status == 0) {
                                HandlerCallBack(type, json);
                            } else {
                                hideProgress();
                                String msg = json.getString("msg");
                                // Status 105 takes precedence: the server's msg is not toasted and
                                // HandlerDone is not called.
                                if (status == 105) {
                                    goToLoginByOther();
                                } else {
                                    shortToast(msg);
                                    HandlerDone(type, msg);
                                }


                            }
                        } catch (Exception e) {
                            // This also catches exceptions thrown by HandlerCallBack itself, which
                            // are then reported to HandlerDone as "server error".
                            e.printStackTrace();
                            hideProgress();
                            HandlerDone(type, "server error");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Reached on a transport error or a non-2xx HTTP status.
                        hideWaitingView();
                        setThread_flag(false);
                        shortToast("server error");
                        HandlerDone(type, "server error");
                    }
                });
    }

    /**
     * Differs from postMap in three ways: it does no debug logging, it has no status 105 handling,
     * and on status 0 it leaves the waiting view shown, so the success hook decides when to hide
     * it.
     */
    protected void uploadImg(final int type, String url, RequestParams params) {
        if (getThread_flag()) {
            return;
        }
        setThread_flag(true);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            hideWaitingView();
            setThread_flag(false);
            shortToast("network error");
            return;
        }
        //Async
        AsyncHttpClient loopjClient = new AsyncHttpClient();
        loopjClient.post(GlobalConst.SERVER_API_URL + url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        setThread_flag(false);
                        String content = new String(responseBody);
                        try {
                            JSONObject json = JSONObject.parseObject(content);
                            int status = json.getIntValue("status");
                            if (status == 0) {
                                HandlerCallBack(type, json);
                            } else {
                                hideWaitingView();
                                String msg = json.getString("msg");
                                shortToast(msg);
                                HandlerDone(type, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideWaitingView();
                            HandlerDone(type, "server error");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        hideWaitingView();
                        setThread_flag(false);
                        shortToast("server error");
                        HandlerDone(type, "server error");
                    }
                });
    }

    @Override
    public void showProgress() {
        // Dismisses any earlier LoadingDialog first, so repeated calls replace the dialog instead
        // of stacking them.
        hideProgress();
        progress = new LoadingDialog(mContext);
        // The same color is passed for all three circles.
        progress.setCircleColors(getResources().getColor(R.color.main_color_normal),
                getResources().getColor(R.color.main_color_normal),
                getResources().getColor(R.color.main_color_normal));
        progress.show();
    }

    @Override
    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    protected void showWaitingView() {
        showCustomWaiting(true);
    }

    protected void hideWaitingView() {
        showCustomWaiting(false);
    }

    public void showCustomWaiting(boolean is_show) {
        try {
            if (is_show) {
                // Dismisses a box already shown, so one hide always clears the screen.
                if (waitingDlg != null) {
                    waitingDlg.dismiss();
                }
                waitingDlg = new DlgWaitingBox(mContext);
                // Not cancelable, so the back key cannot dismiss it while a request is pending.
                waitingDlg.setCancelable(false);
                waitingDlg.show();
            } else {
                if (waitingDlg != null) {
                    waitingDlg.dismiss();
                }
                // Hiding when no box is shown is a no-op.
                waitingDlg = null;
            }
        } catch (Exception e) {
            // Exceptions from creating, showing or dismissing the box are printed and ignored, so
            // network callbacks calling this never throw from here.
            e.printStackTrace();
        }
    }
}
