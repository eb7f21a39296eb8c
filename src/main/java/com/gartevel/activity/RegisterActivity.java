/*
 * Collects sign-up details, checks them locally and posts them for registration. onCreate binds
 * the views, wires click handling, prefills the address from stored user data and sets the country
 * code from CountryList's automatic pick. The code can be replaced through a country-selection
 * screen, and a date picker fills the birth field. Clicking next runs validate and then
 * api_register. The reply reaches HandlerCallBack, which stores the user and opens a dialog
 * leading to seller registration or the home screen. The gender value, 1 or 2, is shared between
 * the toggle rows and the request.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.CFEditText;
import com.gartevel.ui.CFTextView;
import com.gartevel.util.CountryList;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import org.joda.time.DateTime;

import java.util.Calendar;

/**
 * Sign-up screen. It posts "register" under its request code, stores the returned "info", then offers
 * seller registration or goes home.
 */
public class RegisterActivity extends BaseActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {

	private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
	/**
	 * Request code for the country screen; onActivityResult acts on no other code.
	 */
	private static final int REQUEST_CODE_COUNTRY = 256;

	@BindView(R.id.editFullName)
	CFEditText editFullName;
	@BindView(R.id.editUserName)
	CFEditText editUserName;
	@BindView(R.id.editEmail)
	CFEditText editEmail;
	@BindView(R.id.editPassword)
	CFEditText editPassword;
	@BindView(R.id.editConPassword)
	CFEditText editConPassword;
	@BindView(R.id.editPhone)
	CFEditText editPhone;
	@BindView(R.id.editReferral)
	CFEditText editReferral;
	@BindView(R.id.editAddress)
	CFEditText editAddress;
	@BindView(R.id.textLogin)
	CFTextView textLogin;
	@BindView(R.id.textPrivacy)
	CFTextView textPrivacy;
	@BindView(R.id.textTerms)
	CFTextView textTerms;
	@BindView(R.id.buttonNext)
	Button buttonNext;
	@BindView(R.id.textCountryCode)
	TextView textCountryCode;
	@BindView(R.id.liMale)
	LinearLayout liMale;
	@BindView(R.id.ivMale)
	ImageView ivMale;
	@BindView(R.id.liFemale)
	LinearLayout liFemale;
	@BindView(R.id.ivFemale)
	ImageView ivFemale;
	@BindView(R.id.editBirth)
	CFTextView editBirth;
	@BindView(R.id.tvCheckbox)
	CheckBox checkTerms;

	CountryList.Country country;

	/**
	 * 1 for the male row and 2 for the female row. It starts at 1 and is sent as "sex".
	 */
	int gender = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_register);
		ButterKnife.bind(this);
		initView();

		// If no country is detected, the code view keeps its layout text, and that text is what
		// api_register sends.
		country = CountryList.getCountryAuto(this);
		if (country != null) {
			textCountryCode.setText(country.getCode());
		}
	}

	private void initView() {
		initOnClickListener();
		editAddress.setText(UtilsMe.getUserAddress(mContext));

		// OR-ing in the underline flag keeps the view's existing paint flags.
		textTerms.setPaintFlags(textTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textPrivacy.setPaintFlags(textPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initParams() {
		Intent intent = getIntent();
	}

	private void initOnClickListener() {
		editBirth.setOnClickListener(this);
		textLogin.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
		textCountryCode.setOnClickListener(this);
		liMale.setOnClickListener(this);
		liFemale.setOnClickListener(this);
		textTerms.setOnClickListener(this);
		textPrivacy.setOnClickListener(this);
	}

	private boolean validate() {
		// Full name, phone, referral, address and birth date are not checked here; they are sent
		// as typed, even when empty.
		if (!checkEditText(editUserName, out)) {
			return false;
		}
		// Email is optional: it is checked only when something was typed.
		if (!TextUtils.isEmpty(editEmail.getText())) {
			if (!checkEmail(editEmail)) {
				return false;
			}
		}
		if (!checkEditText(editPassword, out)) {
			return false;
		}
		if (!checkEditText(editConPassword, out)) {
			return false;
		}
		// Compared as text after both fields passed the non-empty check, so "abc" and "abc " count
		// as different.
		if (!TextUtils.equals(editPassword.getText(), editConPassword.getText())) {
			shortToast("Password is not matched.");
			return false;
		}
		if (!checkTerms.isChecked()) {
			shortToast("Please check Terms and Conditions.");
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textLogin:
				goLoginActivity();
				break;
			case R.id.buttonNext:
				if (validate()) {
					api_register();
				}
				break;
			case R.id.textCountryCode:
				// The chosen code comes back in onActivityResult under REQUEST_CODE_COUNTRY.
				startActivityForResult(new Intent(this, RegisterSelectCountryActivity.class), REQUEST_CODE_COUNTRY);
				break;
			case R.id.liMale:
				gender = 1;
				setGenderChecked();
				break;
			case R.id.liFemale:
				gender = 2;
				setGenderChecked();
				break;
			case R.id.editBirth:
				showDateDialog();
				break;
			case R.id.textTerms:
				startActivity(new Intent(mContext, WebViewContentActivity.class).putExtra("IT_KEY_1", "Terms and Condition").putExtra("IT_KEY_2", 1));
				break;
			case R.id.textPrivacy:
				startActivity(new Intent(mContext, WebViewContentActivity.class).putExtra("IT_KEY_1", "Privacy and Policy").putExtra("IT_KEY_2", 2));
				break;
		}
		super.onClick(v);
	}

	private void setGenderChecked() {
		// Any value other than 1 shows the female row as checked.
		if (gender == 1) {
			ivMale.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_checked));
			ivFemale.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unchecked));
		} else {
			ivFemale.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_checked));
			ivMale.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unchecked));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled country pick changes nothing. A returned code replaces only the shown text,
		// not the country field.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_COUNTRY:
					if (data != null) {
						String countryCode = data.getStringExtra("countryCode");
						textCountryCode.setText(countryCode);
					}
					break;
			}
		}
	}

	private void showDateDialog() {
		DateTime now = DateTime.now();
		final MonthAdapter.CalendarDay minDate = new MonthAdapter.CalendarDay(now.getYear(), now.getMonthOfYear() - 2, now.getDayOfMonth());
		final MonthAdapter.CalendarDay maxDate = new MonthAdapter.CalendarDay(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());

		// The picker opens on today's date. Joda months run from 1 to 12, so 1 is subtracted for
		// the picker's zero-based month.
		CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
				.setFirstDayOfWeek(Calendar.SUNDAY)
				.setPreselectedDate(now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth())
				.setOnDateSetListener(this);

		cdp.show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
	}

	private void goLoginActivity() {
		// finish() only schedules the close, so the login screen is still started after it.
		finish();
		startActivity(LoginActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
		// The picker reports a zero-based month. After adding 1, year 1990, month 2 and day 5
		// become "1990-03-05"; month and day are padded to two digits when below 10.
		monthOfYear += 1;
		editBirth.setText(year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
	}

	private void api_register() {
		RequestParams params = new RequestParams();
		params.put("userfullname", editFullName.getText().toString());
		params.put("username", editUserName.getText().toString());
		params.put("useremail", editEmail.getText().toString());
		params.put("password", editPassword.getText().toString());
		// The number is built as "+" plus the shown country code plus the typed phone; for
		// example, code "44" and phone "7700900" give "+447700900".
		params.put("mobile", "+" + textCountryCode.getText().toString() + editPhone.getText().toString());
		params.put("referral", editReferral.getText().toString());
		params.put("address", editAddress.getText().toString());
		params.put("birthday", editBirth.getText().toString());
		params.put("sex", gender);
		// The reply arrives in HandlerCallBack with the same code.
		postMap(MyHttpConnection.register, "register", params);
		// The waiting view is shown after posting and stays until HandlerCallBack hides it for
		// this code.
		showWaitingView();
	}

	@Override
	protected void HandlerCallBack(int code, JSONObject jsonObject) {
		if (code == MyHttpConnection.register) {
			hideWaitingView();
			// If "info" is missing or storing it fails, a "server error" toast shows, no dialog,
			// and the form stays open.
			try {
				UtilsMe.setUserInfo(mContext, jsonObject.getJSONObject("info"));
				shortToast("Registered successfully.");
				showQuestionDialog();
			} catch (Exception e) {
				e.printStackTrace();
				shortToast("server error");
			}
		}
		// Every reply, including the registration one, is passed on to the base class.
		super.HandlerCallBack(code, jsonObject);
	}

	private void showQuestionDialog() {
		// The dialog cannot be cancelled, so the user has to choose one of the two buttons to
		// leave it.
		new MaterialDialog.Builder(mContext)
				.title("Question")
				.content("Do you want to continue to register seller info?")
				.cancelable(false)
				.positiveText("OK")
				.negativeText("SKIP")
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// RESULT_OK is set for the caller before closing, then the seller
						// registration screen is started.
						setResult(RESULT_OK);
						finish();
						startActivity(RegisterSellerActivity.class);
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						// Skipping closes this screen and opens the home screen instead.
						goHomeActivity();
					}
				})
				.show();
	}

	private void goHomeActivity() {
		finish();
		startActivity(HomeActivity.class);
	}
}
