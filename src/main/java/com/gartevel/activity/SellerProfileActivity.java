/*
 * Shows a seller's profile built from a BusinessModel passed in the launch intent: a carousel of
 * the business image and banners, the avatar, verification badges, rating, location, and four tabs
 * of business details, products, videos and reviews. Tapping the location icon opens a map screen
 * directly, while chat and phone taps first post a credit check. checkType records which action
 * started the check, and HandlerCallBack reads it when the response arrives to open the chat or
 * place the call. The phone path also needs the CALL_PHONE permission; when it has to be asked
 * for, the check starts from onRequestPermissionsResult instead.
 */
package com.gartevel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.base.FragmentAdapter;
import com.gartevel.fragment.BusinessFragment;
import com.gartevel.fragment.CommentFragment;
import com.gartevel.fragment.ProductFragment;
import com.gartevel.fragment.VideoFragment;
import com.gartevel.image.ImageGalleryViewActivity;
import com.gartevel.model.BusinessModel;
import com.gartevel.ui.CFTextView;
import com.gartevel.ui.RoundedImageView;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SellerProfileActivity extends BaseActivity {

    @BindView(R.id.ivChat) ImageView ivChat;
    @BindView(R.id.tv_contents) CFTextView tvContents;
    @BindView(R.id.ratingBar) RatingBar ratingBar;
    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.ivUserImage) RoundedImageView ivUserImage;
    @BindView(R.id.ivAllVerify) ImageView ivAllVerify;
    @BindView(R.id.textBusinessName) CFTextView textBusinessName;
    @BindView(R.id.textRatings) CFTextView textRatings;
    @BindView(R.id.ivDocVerify) ImageView ivDocVerify;
    @BindView(R.id.ivPhoneVerify) ImageView ivPhoneVerify;
    @BindView(R.id.textLocation) CFTextView textLocation;
    @BindView(R.id.carouselView) CarouselView carouselView;
    @BindView(R.id.ivGender) ImageView ivGender;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.ivLocation) ImageView ivLocation;
    @BindView(R.id.ivCallPhone) ImageView ivCallPhone;

    private PagerAdapter adapter;
    private List<String> mTitles;
    private List<Fragment> mFragments;
    private FragmentAdapter mFragmentAdapter;

    /**
     * Set by requestPermission each time it runs; onClick and onRequestPermissionsResult read it
     * straight after calling it.
     */
    private boolean m_bPermissionGrant = false;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int REQ_PERMISSION = 10;

    /**
     * Tab labels, in the order the fragments are added in initViewPager; the two must stay
     * aligned.
     */
    private String[] titles = {"Business", "Products", "Videos", "Reviews"};
    /**
     * Carousel sources: the business image first, then each banner URL. The whole list is also
     * handed to the gallery screen.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    BusinessModel info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_seller_profile);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * initParams must run first, because setupActionBar and the later steps read info.
     */
    private void initView() {
        initParams();
        setupActionBar(info.user_name, true);
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        setInfo();
        initClickListener();
        initViewPager();
    }


    private void initParams() {
        if (getIntent() != null) {
            info = (BusinessModel) getIntent().getSerializableExtra("IT_KEY_1");
        }
    }


    private void setInfo() {
        if (info != null) {
            // Added as given, while banner names are turned into URLs, so position 0 is the
            // business image.
            imageList.add(info.business_image);
            if (! TextUtils.isEmpty(info.banner)){
                // Banner holds comma-separated names: "a.jpg,b.jpg" adds two URLs, giving a
                // carousel page count of 3.
                ArrayList<String> list = new ArrayList<>(Arrays.asList(info.banner.split(",")));
                for (String bannerName : list){
                    imageList.add(UtilsMe.getBusinessImageUrl(bannerName));
                }
            }

            carouselView.setPageCount(imageList.size());

            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {
                    imageUtils.renderPhoto(imageView, imageList.get(position));
                }
            };
            carouselView.setImageListener(imageListener);
            carouselView.setImageClickListener(new ImageClickListener() {
                @Override
                public void onClick(int position) {
                    goToListGallery(position);
                }
            });

            imageAvatarUtils.renderPhoto(ivUserImage, info.user_image);

            // The combined badge is only ever shown, never hidden, so unless both flags are "1" it
            // keeps the visibility set in the layout.
            if (info.docverify.equals("1")&&info.phoneverify.equals("1")){
                ivAllVerify.setVisibility(View.VISIBLE);
            }

            // TextUtils.equals accepts null, so a missing sex value shows the female icon, as does
            // any value other than "1".
            if (TextUtils.equals(info.sex, "1")){
                ivGender.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.male_icon));
            }else {
                ivGender.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.female_icon));
            }

            tvContents.setText(info.user_name);
            textBusinessName.setText(info.business_name);
            // The rating text is shown as received, while the bar gets its numeric form.
            ratingBar.setRating(Utils.getFloatFromString(info.ratings));
            textRatings.setText(info.ratings);
            if (info.docverify.equals("1")){
                ivDocVerify.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_doc_verify_enable));
            }else {
                ivDocVerify.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_doc_verify_disable));
            }

            if (info.phoneverify.equals("1")){
                ivPhoneVerify.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_phone_verify_enable));
            }else {
                ivPhoneVerify.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_phone_verify_disable));
            }

            textLocation.setText(info.city + " " + info.country);

        }
    }

    private void initClickListener() {
        ivLocation.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
        ivChat.setOnClickListener(this);
    }


    private void initViewPager() {
        // Keeps one page on each side of the current tab alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTitles =  Arrays.asList(titles);
        mFragments = new ArrayList<>();
        // Each fragment's first argument is its tab position, matching the order of titles.
        mFragments.add(BusinessFragment.newInstance(0, info.hint, info.profile));
        mFragments.add(ProductFragment.newInstance(1, false, info.userid));
        mFragments.add(VideoFragment.newInstance(2, info.userid));
        mFragments.add(CommentFragment.newInstance(3, false, info.userid, info.user_image, info.user_name));
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(mFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLocation:
                startActivity(new Intent(mContext, BusinessLocationActivity.class)
                        .putExtra("IT_KEY_1", info));
                break;
            case R.id.ivCallPhone:
                // A null or empty mobile stops here, before any permission prompt or credit check.
                if (TextUtils.isEmpty(info.mobile)){
                    shortToast("Seller's phone number isn't set.");
                    return;
                }
                // Set before the request so that the later HandlerCallBack knows to dial.
                checkType = 1;
                requestPermission();
                // When the permission was just requested, the credit check waits for
                // onRequestPermissionsResult; this return also skips super.onClick.
                if (! m_bPermissionGrant) return;
                api_checkCredit();
                break;
            case R.id.ivChat:
                checkType = 0;
                api_checkCredit();
                break;
        }
        super.onClick(view);
    }

    /**
     * Read when the credit check response arrives, so the value set by the latest tap decides
     * whether chat (0) or a call (1) follows.
     */
    int checkType = 0; // 0 as chat, 1 as phone
    private void requestPermission() {
        try {
            // If already granted, the flag is set to true with no prompt; otherwise the system
            // dialog opens and the flag stays false until the result callback.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQ_PERMISSION);
                m_bPermissionGrant = false;
                return;
            } else m_bPermissionGrant = true;
        } catch (Exception e) {
            e.printStackTrace();
            m_bPermissionGrant = false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQ_PERMISSION:
                // Only the single CALL_PHONE entry is checked; a denial, or an empty result from a
                // cancelled prompt, does nothing further.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Re-checks through requestPermission so the flag is set before the credit
                    // check is posted.
                    requestPermission();
                    if(m_bPermissionGrant){
                        api_checkCredit();
                    }
                }
                break;

            default:
                break;
        }
    }


    private void callPhone(){
        // ACTION_CALL places the call directly without the dialer screen, which is why CALL_PHONE
        // must be granted first.
        String phoneNumber = info.mobile;
        String uri;
        uri = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    /**
     * Hands the seller's id, name and avatar to the chat screen.
     */
    private void startChat(){
        startActivity(new Intent(mContext, ChatActivity.class)
                .putExtra("IT_KEY_1", info.userid)
                .putExtra("IT_KEY_2", info.user_name)
                .putExtra("IT_KEY_3", info.user_image));
    }


    public PagerAdapter getAdapter() {
        return adapter;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void goToListGallery(int idx) {
        // Does nothing when there is no profile or no image to show.
        if(info == null) return;
        if(imageList.size() == 0) return;

        Intent intent = new Intent(mContext, ImageGalleryViewActivity.class);

        // The gallery opens at the tapped carousel position within the same imageList.
        intent.putExtra("call_type", 1);
        intent.putExtra("current", idx);

        intent.putExtra("image_list", imageList);
        startActivity(intent);
    }


    private void api_checkCredit() {
        RequestParams params = new RequestParams();
        // Sends the signed-in user's id and token plus checkType, so the request says whether the
        // check is for chat (0) or a call (1).
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("type", checkType);
        // HandlerCallBack matches message id 26 to handle this response.
        postMap(26, "checkCredit", params);

        // The waiting view is hidden again when message 26 arrives.
        showWaitingView();
    }



    @Override
    protected void HandlerCallBack(int MsgId, JSONObject jsonObj) {
        // The stored user info is refreshed from "info" before chat or the call starts. Any
        // exception leaves the user on this screen with a "data error" toast.
        if(MsgId == 26){
            hideWaitingView();
            try {
                // A missing "info" object throws here, so neither chat nor the call starts.
                UtilsMe.setUserInfo(mContext, jsonObj.getJSONObject("info"));
                if (checkType == 0){ //chat
                    startChat();
                }else {
                    callPhone();
                }
            } catch (Exception e) {
                shortToast("data error");
            }
        }
        // Every message, 26 included, is also passed on to the base class.
        super.HandlerCallBack(MsgId, jsonObj);
    }
}
