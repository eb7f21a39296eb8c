/*
 * Bare screen that sets its layout, calls setupActionBar with an empty title and true, and passes
 * every click to the base class; it registers no listeners and keeps no state.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.view.View;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;

public class AnimateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_temp);
        initView();
    }

    private void initView() {
        setupActionBar("", true);
        initClickListener();
    }
    private void initClickListener() {
    }
    private void initParams() {
        getIntent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        }
        super.onClick(view);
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
