/*
 * Shows the user's two credit balances and the phone and document verification states, all read
 * from values stored through UtilsMe. Each onResume posts a getUserInfo request. HandlerCallBack
 * saves the returned "info" object and redraws through setInfo. Unverified rows open their
 * verification screen for a result, and a RESULT_OK from either one redraws the view. Verified
 * rows have their click listener removed.
 */
package com.gartevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.activity.AccountSettingsActivity;
import com.gartevel.activity.DocumentVerifyActivity;
import com.gartevel.activity.FaqActivity;
import com.gartevel.activity.RegisterPhoneVerifyActivity;
import com.gartevel.base.BaseFragment;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

public class ProfileFragment extends BaseFragment {
    LinearLayout liAccountSettings, liPhoneVerify, liDocVerify, liHelp;
    TextView textCredit, textCredit1, textPhoneVerify, textDocVerify;

    /**
     * These two codes let onActivityResult tell the phone and document flows from other results.
     */
    private static final int REQUEST_CODE_PHONEVERIFY = 256;
    private static final int REQUEST_CODE_DOCVERIFY = 257;

    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;

    public static ProfileFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless the fragment was built through newInstance.
        mPage = getArguments().getInt(ARG_PAGE);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, null, false);

        liAccountSettings = (LinearLayout) view.findViewById(R.id.liAccountSettings);
        liPhoneVerify = (LinearLayout) view.findViewById(R.id.liPhoneVerify);
        liDocVerify = (LinearLayout) view.findViewById(R.id.liDocVerify);
        liHelp = (LinearLayout) view.findViewById(R.id.liHelp);

        textCredit = (TextView) view.findViewById(R.id.textCredit);
        textCredit1 = (TextView) view.findViewById(R.id.textCredit1);
        textPhoneVerify = (TextView) view.findViewById(R.id.textPhoneVerify);
        textDocVerify = (TextView) view.findViewById(R.id.textDocVerify);

        // Must run after every findViewById above, since setInfo writes to all of those views at
        // once.
        initView();

        return view;
    }

    private void initView(){
        liAccountSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AccountSettingsActivity.class));
            }
        });

        liHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FaqActivity.class);
            }
        });

        setInfo();
    }

    /**
     * Rebuilds both rows from stored values only. A row shows Verified only when its value equals
     * "1" exactly; null or any other value shows Unverified.
     */
    private void setInfo(){
        textCredit.setText("" + UtilsMe.getEarnCredit(mContext));
        textCredit1.setText("" + UtilsMe.getPurchaseCredit(mContext));

        if (TextUtils.equals(UtilsMe.getPhoneVerify(mContext), "1")) {
            textPhoneVerify.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_dotted_red_r10));
            textPhoneVerify.setTextColor(mContext.getResources().getColor(R.color.red));
            textPhoneVerify.setText("Verified");
            // Clears a listener that an earlier Unverified pass may have set, because setInfo runs
            // repeatedly on the same views.
            liPhoneVerify.setOnClickListener(null);
        } else {
            textPhoneVerify.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_dotted_grey_r10));
            textPhoneVerify.setTextColor(mContext.getResources().getColor(R.color.black));
            textPhoneVerify.setText("Unverified");

            liPhoneVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(mContext, RegisterPhoneVerifyActivity.class).putExtra("IT_KEY_1", 0), REQUEST_CODE_PHONEVERIFY);
                }
            });
        }

        if (TextUtils.equals(UtilsMe.getDocVerify(mContext), "1")) {
            textDocVerify.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_dotted_red_r10));
            textDocVerify.setTextColor(mContext.getResources().getColor(R.color.red));
            textDocVerify.setText("Verified");
            liDocVerify.setOnClickListener(null);
        } else {
            textDocVerify.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_dotted_grey_r10));
            textDocVerify.setTextColor(mContext.getResources().getColor(R.color.black));
            textDocVerify.setText("Unverified");

            liDocVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(getActivity(), DocumentVerifyActivity.class), REQUEST_CODE_DOCVERIFY);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, or a cancelled verification, leave the display unchanged.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_PHONEVERIFY || requestCode == REQUEST_CODE_DOCVERIFY)) {
            setInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Each resume refetches user info, so balances and verification states follow server-side
        // changes.
        api_checkCredit();
        super.onResume();
    }

    private void api_checkCredit() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        postMap(MyHttpConnection.getUserInfo, "getUserInfo", params);
    }

    // Response Handler
    protected void HandlerCallBack(int requestTag, JSONObject response) {

        // The info is stored before setInfo because setInfo reads only the stored values. A
        // response without "info" fails silently and keeps the previous display.
        if (requestTag == MyHttpConnection.getUserInfo) {
            hideWaitingView();

            try {
                JSONObject info = response.getJSONObject("info");
                UtilsMe.setUserInfo(mContext, info);

                setInfo();

            } catch (Exception e) {
            }
        }
        super.HandlerCallBack(requestTag, response);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
