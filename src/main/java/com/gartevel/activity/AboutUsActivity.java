package com.gartevel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

/**
 * Shows the about-us text the server keeps (contact details and the manual USSD / bank transfer
 * payment details the FAQ points to).
 */
public class AboutUsActivity extends BaseActivity {

    TextView tvContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_about_us);
        tvContents = (TextView) findViewById(R.id.tvContents);
        setupActionBar("About Us", true);
        api_aboutUs();
    }

    private void api_aboutUs() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        showWaitingView();
        postMap(MyHttpConnection.aboutUs, "aboutUs", params);
    }

    @Override
    protected void HandlerCallBack(int reqcode, JSONObject ret) {
        if (reqcode == MyHttpConnection.aboutUs) {
            hideWaitingView();
            // The reply's info is the text itself.
            tvContents.setText(ret.getString("info"));
        }
        super.HandlerCallBack(reqcode, ret);
    }
}
