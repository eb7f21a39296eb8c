package com.gartevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.global.GlobalConst;

/**
 * Loads the URL in IT_KEY_1 under the title in IT_KEY_2. Started for a result by the VoguePay
 * payment: RESULT_OK is reported only once the page reaches the server's payment success URL.
 */
public class WebViewActivity extends BaseActivity {

    /** The doPayByVoguepay page ends here once the payment is completed and credited. */
    public static final String PAY_SUCCESS_URL = GlobalConst.SERVER_API_URL + "voguepaySuccess";

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setupActionBar(getIntent().getStringExtra("IT_KEY_2"), true);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url != null && url.startsWith(PAY_SUCCESS_URL))
                    setResult(RESULT_OK);
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("IT_KEY_1"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike BaseActivity, the up arrow keeps the result as set (cancelled unless paid).
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }
}
