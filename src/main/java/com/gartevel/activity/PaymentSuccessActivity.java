/*
 * Shows a payment confirmation screen. onCreate inflates the layout, binds the views, reads the
 * amount string from the "IT_KEY_1" extra and displays it with a "$ " prefix. The OK button
 * finishes the screen.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.util.Utils;

public class PaymentSuccessActivity extends BaseActivity {

	@BindView(R.id.liSuccess)
	LinearLayout liSuccess;
	@BindView(R.id.tvAmount)
	TextView tvAmount;
	@BindView(R.id.buttonOk)
	Button buttonOk;
	String amount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_success);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		initParams();
		setupActionBar("Payment", true);
		initClickListener();
	}

	private void initClickListener() {
		buttonOk.setOnClickListener(this);
	}

	private void initParams() {
		if (getIntent() != null) {
			amount = getIntent().getStringExtra("IT_KEY_1");
			// The raw extra is not shown directly: it is parsed with Utils.getDoubleFromString,
			// and that value with 2 is passed to Utils.getStringNN before the prefix is added.
			tvAmount.setText("$ " + Utils.getStringNN(Utils.getDoubleFromString(amount), 2));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonOk:
				finish();
				break;

		}
		// The base class still receives every click after the local switch, including the OK click
		// that already called finish().
		super.onClick(v);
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
