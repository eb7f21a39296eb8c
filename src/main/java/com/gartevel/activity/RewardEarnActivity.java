/*
 * Offers two ways to earn credit points: sharing an app link with the user's referral code, or
 * watching a rewarded video. Videos are limited to three per calendar day, with the count kept
 * through UtilsMe. Request 27 loads the point value of each option for display. Request 28 runs
 * only after a successful reward and replaces the stored user info with the response. Both replies
 * are handled in HandlerCallBack by request code.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.ads.AdRewardVideo;
import com.gartevel.base.BaseActivity;
import com.gartevel.dlg.DialogUtils;
import com.gartevel.ui.CFTextView;
import com.gartevel.util.IntentUtils;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

public class RewardEarnActivity extends BaseActivity {
    @BindView(R.id.liShare)LinearLayout liShare;
    @BindView(R.id.liWatchVideo)LinearLayout liWatchVideo;
    @BindView(R.id.tvSharePoints)CFTextView tvSharePoints;
    @BindView(R.id.tvVideoPoints)CFTextView tvVideoPoints;
    @BindView(R.id.tvReferralCode)TextView tvReferralCode;

    /**
     * Point values from the settings reply. They stay empty until request 27 succeeds.
     */
    String credit_share = "";
    String credit_video = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_reward_earn);

        ButterKnife.bind(this);

        initView();

        // Sent after initView, so the point labels are already bound when the reply arrives.
        api_getSettings();
    }

    private void initView() {
        setupActionBar("Rewards/Earn Credit points",true);
        initClickListener();

        tvReferralCode.setText("Referral Code : " + UtilsMe.getReferralCode(mContext));
    }

    private void initClickListener() {
        liShare.setOnClickListener(this);
        liWatchVideo.setOnClickListener(this);
    }

    private void initParams() {
        getIntent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liShare:
                IntentUtils.share(mContext,getShareContent());
                break;
            case R.id.liWatchVideo:
                // Returns true when a video is allowed, and it counts the attempt before the video
                // is shown.
                if(isLimitedPerDay()) {
                    showVideoAds();
                }
                break;
        }

        super.onClick(v);
    }

    ///////////////////// Limit Per Day: 3

    private boolean isLimitedPerDay() {
        // Today's date string is compared with the stored last date to decide whether to keep
        // counting or start a new day.
        String today = Utils.getYMDStringFromMili(Utils.getCurrentMili());
        String lastDate = UtilsMe.getLastDate(mContext);
        if(today.equals(lastDate)) {
            int timesOfDay = UtilsMe.getTimesPerDay(mContext);
            // If today's count is 2, it becomes 3 and returns true. The next tap sees 3, shows the
            // toast and returns false.
            if(timesOfDay >= 3) {
                shortToast("You can reward Credit Point 3 times per day.");
                return false;
            }else {
                UtilsMe.setTimesPerDay(mContext,UtilsMe.getTimesPerDay(mContext) + 1);
            }
        }else {
            // On a new day the count restarts at 1 and the date is stored, so the first video of
            // the day counts.
            UtilsMe.setTimesPerDay(mContext,1);
            UtilsMe.setLastDate(mContext,today);
        }
        return true;
    }

    private void showVideoAds() {
        DialogUtils.coinDialog(mContext, new AdRewardVideo.OnRewardListener() {
            @Override
            public void onReward(boolean success) {
                // Only a successful reward sends the credit request.
                if(success) {
                    api_setVideoCreditPoints();
                }
            }
        });
    }

    public String getShareContent() {
        return "We give you a Shop and Office space for FREE\nApp URL: https://play.google.com/store/apps/details?id=com.gartevel\nMy Referral Code : " + UtilsMe.getReferralCode(mContext) + "\n";
    }

    private void api_getSettings() {
        RequestParams mParms = new RequestParams();
        // Code 27 routes the reply to the settings case in HandlerCallBack.
        postMap(27, "getSettings", mParms);
        showWaitingView();
    }

    private void api_setVideoCreditPoints() {
        RequestParams mParms = new RequestParams();
        mParms.put("id", UtilsMe.getUid(mContext));
        mParms.put("token", UtilsMe.getAuth(mContext));

        // Code 28 routes the reply to the credit case, sending the user id and token.
        postMap(28, "setVideoCreditPoints", mParms);
    }

    @Override
    protected void HandlerCallBack(int what, JSONObject jobj) {
        switch (what){
            case 27:
                hideWaitingView();

                try {
                    // The reply must hold an "info" object with credit_share and credit_video. Any
                    // failure shows "data error" and leaves the labels unchanged.
                    JSONObject info = jobj.getJSONObject("info");

                    credit_share = info.getString("credit_share");
                    credit_video = info.getString("credit_video");

                    tvSharePoints.setText("Get " + credit_share + " points");
                    tvVideoPoints.setText("Get " + credit_video + " points");
                } catch (Exception e) {
                    shortToast("data error");
                }
                break;
            case 28:
                try {
                    JSONObject userInfo = jobj.getJSONObject("info");
                    // The updated user record from the reply replaces the stored one.
                    UtilsMe.setUserInfo(mContext,userInfo);
                    shortToast("Your credit point increased!");
                } catch (Exception e) {
                    shortToast("data error");
                }
                break;
        }

        // The base handler is called for every code, after this activity's own handling.
        super.HandlerCallBack(what, jobj);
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
