/*
 * Runs the main screen shown after login: a navigation drawer, an auto-scrolling horizontal
 * carousel of three tutorial videos, a two-tab fragment pager, a banner ad, and an unread badge on
 * the toolbar's notification icon. Buying credit is a chain of server calls whose replies come
 * back through HandlerCallBack, keyed by request code. Those replies fill the purchase option
 * list, launch the Braintree drop-in to get a payment nonce, and then post the chosen amount with
 * that nonce. A second route opens a payment URL in a web view and refreshes the user's info when
 * it returns OK. A GPS poll runs every 20 seconds, stores the latest fix and, for business
 * accounts that follow GPS, posts it to the server.
 */
package com.gartevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreePaymentResultListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.BraintreePaymentResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gartevel.R;
import com.gartevel.adapter.VideoFixedAdapter;
import com.gartevel.ads.AdBanner;
import com.gartevel.ads.AdManager;
import com.gartevel.ads.AdRewardVideo;
import com.gartevel.base.FragmentAdapter;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.dlg.DialogUtils;
import com.gartevel.event.Event;
import com.gartevel.event.MyBus;
import com.gartevel.fragment.CategoryFragment;
import com.gartevel.fragment.NearByFragment;
import com.gartevel.global.GlobalConst;
import com.gartevel.global.GlobalStat;
import com.gartevel.model.ModelChat;
import com.gartevel.model.ModelPurchaseOption;
import com.gartevel.model.VideoModel;
import com.gartevel.ui.BadgeDrawable;
import com.gartevel.ui.RoundedImageView;
import com.gartevel.ui.SlideActivity;
import com.gartevel.ui.bottomnavigation.BottomNavigationViewBehavior;
import com.gartevel.util.GPSTracker;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.Utils;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Besides being the home screen, the activity is its own drawer item listener and Braintree
 * callback target, so nonce, cancel and error events from mBraintreeFragment arrive on the methods
 * near the end of the class.
 */
public class HomeActivity extends SlideActivity
        implements NavigationView.OnNavigationItemSelectedListener, PaymentMethodNonceCreatedListener,
        BraintreeCancelListener, BraintreeErrorListener, BraintreePaymentResultListener {

    private static final String TAG = "HomeActivity";
    /**
     * Request code for the Braintree drop-in screen; onActivityResult reads the nonce only when
     * the result carries this code.
     */
    static final int REQUEST_CODE = 100;
    /**
     * Request code for the web view payment page; an OK result with this code refreshes the user
     * info so the credit counters update.
     */
    static final int REQUEST_PAYMENT_CODE = 101;
    /**
     * Created in startGPSLocation and polled by updateGpsThread on every tick.
     */
    public GPSTracker gpsTracker;
    @BindView(R.id.bottomNavigation)
    LinearLayout bottomNavigation;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.recyclerVideo)
    RecyclerView recyclerVideo;
    @BindView(R.id.liBgTrans)
    LinearLayout liBgTrans;
    @BindView(R.id.rlPayDlg)
    RelativeLayout rlPayDlg;
    @BindView(R.id.btnPay)
    Button btnPay;
    @BindView(R.id.btnVogue)
    Button btnVogue;
    @BindView(R.id.btnPaypal)
    Button btnPaypal;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llHolder)
    LinearLayout llHolder;
    @BindView(R.id.imagePoster)
    ImageView imagePoster;
    @BindView(R.id.liBgTrans1)
    LinearLayout liBgTrans1;
    @BindView(R.id.rlPaySelectDlg)
    RelativeLayout rlPaySelectDlg;
    /**
     * True only during the 3 seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    boolean isFinish = false;
    boolean bFinish = false;
    DrawerLayout drawer;
    /**
     * LayerDrawable of the notification menu icon; it stays null until onCreateOptionsMenu runs,
     * and setBadgeCount swaps a badge layer inside it.
     */
    LayerDrawable icon;
    TextView textReferralCode;
    TextView textCredit;
    TextView textCredit1;
    RoundedImageView ivUserImage;
    /**
     * Filled by setupVideoList; the carousel timer wraps its scroll index using this list's size.
     */
    List<VideoModel> videoList;
    private VideoFixedAdapter vAdapter;
    private AdBanner adBanner;
    private PagerAdapter adapter;
    private String[] titles = {"NearBy", "Category"};
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragments;
    private List<String> mTitles;

    /**
     * braintree
     */
    protected BraintreeFragment mBraintreeFragment;
    /**
     * Authorization handed to BraintreeFragment in onCreate; case 30 of HandlerCallBack replaces
     * it with the client token from the server, and the drop-in then uses that token.
     */
    protected String mAuthorization =
            "eyJ2ZXJzaW9uIjoyLCJhdXRob3JpemF0aW9uRmluZ2VycHJpbnQiOiI0MjNmNGVlN2JlN2VkNTI0OGY0YTY2Njg1ZTA2MWE4MTgzNmM0ZjNiYzUyNGFhOTRhZjVjZDU2YmQyODBlNDA4fGNyZWF0ZWRfYXQ9MjAxOC0wNS0xNFQxMToxNjoyNy43MzU5NDcwMTQrMDAwMFx1MDAyNm1lcmNoYW50X2lkPTM0OHBrOWNnZjNiZ3l3MmJcdTAwMjZwdWJsaWNfa2V5PTJuMjQ3ZHY4OWJxOXZtcHIiLCJjb25maWdVcmwiOiJodHRwczovL2FwaS5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tOjQ0My9tZXJjaGFudHMvMzQ4cGs5Y2dmM2JneXcyYi9jbGllbnRfYXBpL3YxL2NvbmZpZ3VyYXRpb24iLCJjaGFsbGVuZ2VzIjpbXSwiZW52aXJvbm1lbnQiOiJzYW5kYm94IiwiY2xpZW50QXBpVXJsIjoiaHR0cHM6Ly9hcGkuc2FuZGJveC5icmFpbnRyZWVnYXRld2F5LmNvbTo0NDMvbWVyY2hhbnRzLzM0OHBrOWNnZjNiZ3l3MmIvY2xpZW50X2FwaSIsImFzc2V0c1VybCI6Imh0dHBzOi8vYXNzZXRzLmJyYWludHJlZWdhdGV3YXkuY29tIiwiYXV0aFVybCI6Imh0dHBzOi8vYXV0aC52ZW5tby5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tIiwiYW5hbHl0aWNzIjp7InVybCI6Imh0dHBzOi8vY2xpZW50LWFuYWx5dGljcy5zYW5kYm94LmJyYWludHJlZWdhdGV3YXkuY29tLzM0OHBrOWNnZjNiZ3l3MmIifSwidGhyZWVEU2VjdXJlRW5hYmxlZCI6dHJ1ZSwicGF5cGFsRW5hYmxlZCI6dHJ1ZSwicGF5cGFsIjp7ImRpc3BsYXlOYW1lIjoiQWNtZSBXaWRnZXRzLCBMdGQuIChTYW5kYm94KSIsImNsaWVudElkIjpudWxsLCJwcml2YWN5VXJsIjoiaHR0cDovL2V4YW1wbGUuY29tL3BwIiwidXNlckFncmVlbWVudFVybCI6Imh0dHA6Ly9leGFtcGxlLmNvbS90b3MiLCJiYXNlVXJsIjoiaHR0cHM6Ly9hc3NldHMuYnJhaW50cmVlZ2F0ZXdheS5jb20iLCJhc3NldHNVcmwiOiJodHRwczovL2NoZWNrb3V0LnBheXBhbC5jb20iLCJkaXJlY3RCYXNlVXJsIjpudWxsLCJhbGxvd0h0dHAiOnRydWUsImVudmlyb25tZW50Tm9OZXR3b3JrIjp0cnVlLCJlbnZpcm9ubWVudCI6Im9mZmxpbmUiLCJ1bnZldHRlZE1lcmNoYW50IjpmYWxzZSwiYnJhaW50cmVlQ2xpZW50SWQiOiJtYXN0ZXJjbGllbnQzIiwiYmlsbGluZ0FncmVlbWVudHNFbmFibGVkIjp0cnVlLCJtZXJjaGFudEFjY291bnRJZCI6ImFjbWV3aWRnZXRzbHRkc2FuZGJveCIsImN1cnJlbmN5SXNvQ29kZSI6IlVTRCJ9LCJtZXJjaGFudElkIjoiMzQ4cGs5Y2dmM2JneXcyYiIsInZlbm1vIjoib2ZmIn0=";
    protected String mCustomerId;
    /**
     * Empty until the drop-in returns or onPaymentMethodNonceCreated fires; api_doPayByBrainTree
     * sends whatever value it holds at that moment.
     */
    protected String nonce = "";
    /**
     * pay credit
     */
    private String payAmount = "";
    /**
     * Kept parallel to options: entry i of options is the label for itemList.get(i), so the
     * dialog's selected index picks the matching model. Cases 30 and 35 clear and refill both
     * lists together to keep them aligned.
     */
    private List<ModelPurchaseOption> itemList = new ArrayList<>();
    private List<String> options = new ArrayList<>();
    /**
     * Video
     */
    private Handler countTimerHandler = new Handler();
    /**
     * Index the carousel scrolls to next. It wraps to 0 on reaching videoList.size(), so with 3
     * videos the ticks go 1, 2, 0, 1, and so on.
     */
    private int m_nCount = 0;
    private boolean m_bTimerStart = false;
    /**
     * Picks the route in showPaymentOption: 0 posts the Braintree nonce with the USD amount, while
     * 1 (set by btnVogue) opens the web payment with the naira amount.
     */
    private int payment_method = 0;
    /**
     * Reposts itself every 20 seconds. startCountTimer posts the first run 10 seconds after it is
     * called, so ticks fall at 10s, 30s, 50s and so on.
     */
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            // The tick is routed through countHandler as message 0 so the check for a playing
            // video and the scroll happen in one place.
            countHandler.sendEmptyMessage(0);
            countTimerHandler.postDelayed(countRunnable, 20000);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                return;
            }
            if (msg.what == 0) {
                m_nCount++;
                if (m_nCount == videoList.size())
                    m_nCount = 0;
                recyclerVideo.smoothScrollToPosition(m_nCount);
            }
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so push events are counted only while
     * this screen is in front. Type 0 is a chat message and counts only when the chat with its
     * sender is not already open; every other type always increments the stored badge count and
     * redraws the icon.
     */
    private Object mBusEventListener = new Object() {
        @Subscribe
        public void pushNotification(Event.PushNotification event) {

            if (event.type == 0) {
                if (!GlobalStat.getInstance().isChatForeground(event.chatItem.fromUser)) {
                    UtilsMe.setBadgeCount(mContext, UtilsMe.getBadgeCount(mContext) + 1);
                    setBadgeCount(mContext, icon, "" + UtilsMe.getBadgeCount(mContext));
                }

            } else {
                UtilsMe.setBadgeCount(mContext, UtilsMe.getBadgeCount(mContext) + 1);
                setBadgeCount(mContext, icon, "" + UtilsMe.getBadgeCount(mContext));

            }
        }
    };

    /**
     * Removes the pending tick and resets the index, so the carousel stops and the next start
     * scrolls from position 0 again.
     */
    public void stopCountTimer() {
        m_bTimerStart = false;
        countTimerHandler.removeCallbacks(countRunnable);
        m_nCount = 0;
    }

    /**
     * Calls stopCountTimer first, so calling this twice cannot leave two self-reposting runnables
     * on the handler.
     */
    public void startCountTimer() {
        stopCountTimer();
        if (videoList != null && videoList.size() > 0) {
            m_bTimerStart = true;
        }
        countTimerHandler.postDelayed(countRunnable, 10000);
        m_nCount = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the activity sends the user to LoginActivity and returns before
        // setContentView. No views are bound and none of the setup below runs.
        if (!UtilsMe.isLogin(mContext)) {
            restartActivity(LoginActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_layout_main);
        // Must run before initView, which uses the fields that ButterKnife binds here.
        ButterKnife.bind(this);

        initView();

        // Asks Google Play Services to prompt the user when the services are missing or out of
        // date on the device.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

        registerPushTopic();

        // If the authorization is rejected, the exception is ignored here; initBraintreeFragment
        // builds the fragment again once the server token arrives.
        try {
            mBraintreeFragment = BraintreeFragment.newInstance(this, mAuthorization);
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
        }

        // The first GPS poll is posted right away instead of after the 20 second delay.
        startGPSLocation();
    }

    private void registerPushTopic() {
        // Subscribes to a Firebase topic named by the stored auth value, so messages sent to that
        // topic reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic(UtilsMe.getAuth(mContext));
    }

    @Override
    protected void onResume() {
        // Refreshes the avatar, referral code and both credit counters on every resume, so values
        // changed on another screen show when the user comes back.
        if (adBanner != null && adBanner.getAdView() != null) {
            adBanner.getAdView().resume();
        }
        imageAvatarUtils.renderPhoto(ivUserImage, UtilsMe.getUImg(mContext));
        textReferralCode.setText(UtilsMe.getReferralCode(mContext));
        textCredit.setText("" + UtilsMe.getEarnCredit(mContext));
        textCredit1.setText("" + UtilsMe.getPurchaseCredit(mContext));

        MyBus.getInstance().register(mBusEventListener);

        // The menu can be created after the first onResume, so the badge is redrawn only once the
        // icon exists; onCreateOptionsMenu draws it otherwise.
        if (icon != null)
            setBadgeCount(mContext, icon, "" + UtilsMe.getBadgeCount(mContext));
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Releases every video player so that no video keeps playing while the screen is not in
        // front.
        JZVideoPlayer.releaseAllVideos();
        MyBus.getInstance().unregister(mBusEventListener);
        super.onPause();
        if (adBanner != null && adBanner.getAdView() != null) {
            adBanner.getAdView().pause();
        }
    }

    /**
     * Builds the drawer, the carousel and the pager first, then looks up the drawer header views.
     * The carousel timer starts after initVideo because it depends on the video list.
     */
    private void initView() {
        setupActionBar("Home", true);
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        initMenu();
        initVideo();
        initViewPager();
        // The avatar, referral code and credit views live in the first header view of the
        // NavigationView, not in the activity layout, so findViewById on the activity would not
        // find them.
        ivUserImage = (RoundedImageView) navView.getHeaderView(0).findViewById(R.id.ivUserImage);
        ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserProfileActivity.class);
            }
        });

        textReferralCode = (TextView) navView.getHeaderView(0).findViewById(R.id.textReferralCode);
        textCredit = (TextView) navView.getHeaderView(0).findViewById(R.id.textCredit);
        textCredit1 = (TextView) navView.getHeaderView(0).findViewById(R.id.textCredit1);
        textReferralCode.setText(UtilsMe.getReferralCode(mContext));
        textCredit.setText("" + UtilsMe.getEarnCredit(mContext));
        textCredit1.setText("" + UtilsMe.getPurchaseCredit(mContext));

        initBannerContainer();

        // Initializes Mobile Ads with the app id from AdManager before the rewarded video helper
        // is set up.
        MobileAds.initialize(this,
                AdManager.getAppId());

        AdRewardVideo.init();

        // This must follow initVideo, because startCountTimer reads videoList, which setupVideoList
        // fills.
        startCountTimer();

        initBottomNavigation();

        initClickListener();
    }


    /**
     * Shows the video list in a horizontal RecyclerView. The detach listener stops playback when
     * the playing item scrolls off screen.
     */
    private void initVideo() {
        vAdapter = new VideoFixedAdapter(setupVideoList(), mContext);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerVideo.setLayoutManager(mLayoutManager);
        recyclerVideo.setItemAnimator(new DefaultItemAnimator());
        recyclerVideo.setAdapter(vAdapter);
        recyclerVideo.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerVideo, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerVideo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                // Releases the players only when the detached item holds the data source now
                // loaded in the media manager and the current player is not fullscreen, so a
                // fullscreen video keeps playing.
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        // Turns off nested scrolling so horizontal swipes on the carousel are not handed on to the
        // scrolling parent.
        recyclerVideo.setNestedScrollingEnabled(false);
    }

    /**
     * Pairs each cover image with the video at the same index. The loop is bounded by
     * coverImages.length, so videoUrls needs at least as many entries.
     */
    private List<VideoModel> setupVideoList() {
        videoList = new ArrayList<>();
        String[] coverImages = new String[3];
        coverImages[0] = "http://media.example/app/shop-image//cover_image1.png";
        coverImages[1] = "http://media.example/app/shop-image//cover_image2.png";
        coverImages[2] = "http://media.example/app/shop-image//cover_image3.png";

        String[] videoUrls = new String[3];
        videoUrls[0] = "http://media.example/app/shop-image//iso_tutorial1.mp4";
        videoUrls[1] = "http://media.example/app/shop-image//iso_tutorial2.mp4";
        videoUrls[2] = "http://media.example/app/shop-image//iso_tutorial3.mp4";

        for (int i = 0; i < coverImages.length; i++) {
            videoList.add(new VideoModel(coverImages[i], videoUrls[i]));
        }
        return videoList;
    }

    /**
     * With only two tabs, an offscreen limit of 1 keeps both fragments alive while the user
     * switches between them. The index passed to each fragment matches the order of titles.
     */
    private void initViewPager() {
        viewPager.setOffscreenPageLimit(1);

        mTitles = Arrays.asList(titles);
        mFragments = new ArrayList<>();
        mFragments.add(NearByFragment.newInstance(0));
        mFragments.add(CategoryFragment.newInstance(1));
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(mFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Links the drawer to the toolbar's toggle button; syncState sets the toggle icon to match the
     * drawer's current open or closed state.
     */
    private void initMenu() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        navView.setNavigationItemSelectedListener(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();


    }

    /**
     * Attaches a scroll behavior to the bottom bar. The cast needs the bar's parent to be a
     * CoordinatorLayout, or it throws a ClassCastException.
     */
    private void initBottomNavigation() {

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationViewBehavior());

    }

    /**
     * Each menu id matches at most one branch, and the drawer is closed whichever item was picked.
     * Returning true marks the item as handled. Purchase credit opens the in-layout payment method
     * overlay instead of starting a new screen.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.edit_business_profile) {
            startActivity(new Intent(mContext, RegisterSellerActivity.class).putExtra("IT_KEY_1", "1"));
        }

        if (id == R.id.reward_earn) {
            startActivity(RewardEarnActivity.class);
        }

        if (id == R.id.purchase_credit) {
            showPaySelectDialog(true);
        }

        if (id == R.id.location_settings) {
            startActivity(LocationSettingsActivity.class);
        }

        if (id == R.id.verification_document) {
            startActivity(new Intent(mContext, DocumentVerifyActivity.class).putExtra("IT_KEY_1", 0));
        }

        if (id == R.id.contact_us) {
            startActivity(AboutUsActivity.class);
        }

        if (id == R.id.faq) {
            startActivity(FaqActivity.class);
        }

        if (id == R.id.promotion) {
            startActivity(new Intent(mContext, WebViewActivity.class)
                    .putExtra("IT_KEY_1", "http://portal.example/frontend")
                    .putExtra("IT_KEY_2", "ISO"));
        }

        if (id == R.id.log_out) {
            showLogoutDialog();
        }

        if (id == R.id.rate_app) {
            DialogUtils.ratingDialog(mContext);
        }

        if (id == R.id.user_profile) {
            startActivity(UserProfileActivity.class);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The null check means a second call never creates a second banner.
     */
    private void initBannerContainer() {
        if (adBanner != null)
            return;
        adBanner = new AdBanner(this)
                .setOnBannerAdListener(new AdBanner.OnBannerAdListener() {
                    @Override
                    public LinearLayout getContainer() {
                        return findViewById(R.id.bannerContainer);
                    }

                    @Override
                    public void onClicked() {
                    }
                });
        adBanner.renderBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops both Handler loops, the carousel timer and the GPS poll, so their runnables stop
     * touching views once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (adBanner != null && adBanner.getAdView() != null) {
            adBanner.hideBanner();
        }

        stopCountTimer();
        stopGPSLocation();
        super.onDestroy();
    }

    /**
     * The video player gets the back press first, for example to leave fullscreen. After that the
     * user must press back twice within 3 seconds: a press at 0s shows the toast, a press at 2s
     * finishes, but a press at 4s only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (isFinish) {
            bFinish = true;
            finish();
        } else {
            Toast.makeText(this, getString(R.string.tap_back_again_to_exit) + " " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            isFinish = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFinish = false;
                }
            }, 3000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acitvity_top_menu, menu);

        // Requires the notification item's icon to be a layer-list drawable; otherwise this cast
        // fails.
        icon = (LayerDrawable) menu.findItem(R.id.notification).getIcon();

        setBadgeCount(this, icon, "" + UtilsMe.getBadgeCount(mContext));
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search) {
            startActivity(new Intent(mContext, BusinessSearchListActivity.class));
        } else if (id == R.id.notification) {
            startActivity(new Intent(mContext, NotificationActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses the BadgeDrawable already in the ic_badge layer when there is one, and creates a new
     * one otherwise, then sets the count text. mutate() stops the change from reaching other
     * drawables that share the same resource state.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Request 30; its reply is handled in case 30 of HandlerCallBack, which stores the client
     * token and opens the drop-in.
     */
    private void api_getBTClientToken() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        postMap(30, "getBTClientToken", params);
        showWaitingView();
    }

    /**
     * Request 31 sends the nonce and amount with type 0. Case 31 stores the returned user info and
     * opens the success screen.
     */
    private void api_doPayByBrainTree(String payment_nonce, String amount) {
        this.payAmount = amount;
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("nonce", payment_nonce);
        params.put("amount", amount);
        params.put("type", 0);

        postMap(31, "doPayByBrainTree", params);
        showWaitingView();
    }

    /**
     * Posts the latest coordinates; the reply is only logged in HandlerCallBack.
     */
    private void api_updateBusinessLocation() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("lat", mLat);
        params.put("lgt", mLng);

        postMap(MyHttpConnection.updateBusinessLocation, "updateBusinessLocation", params);
    }

    /**
     * Reuses purchase options already loaded by an earlier request 30 or 35; otherwise it fetches
     * them with request 35 and waits for the reply.
     */
    private void api_getMoneyList() {
        if (options != null && options.size() > 0) {
            showPaymentOption();
        } else {
            RequestParams params = new RequestParams();
            params.put("id", UtilsMe.getUid(mContext));
            params.put("token", UtilsMe.getAuth(mContext));

            postMap(35, "getMoneyList", params);
            showWaitingView();
        }
    }

    private void api_getUserInfo() {
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        postMap(MyHttpConnection.getUserInfo, "getUserInfo", params);
    }

    /**
     * Dispatches each server reply by its request code. super.HandlerCallBack still runs for every
     * code after the matching case.
     */
    @Override
    protected void HandlerCallBack(int code, JSONObject jsonObject) {
        switch (code) {
            case 31: {
                hideWaitingView();
                try {
                    shortToast("Payment Success!");
                    UtilsMe.setUserInfo(mContext, jsonObject.getJSONObject("info"));
                    textCredit.setText("" + UtilsMe.getEarnCredit(mContext));
                    textCredit1.setText("" + UtilsMe.getPurchaseCredit(mContext));
                    startActivity(new Intent(mContext, PaymentSuccessActivity.class).putExtra("IT_KEY_1", payAmount));
                } catch (Exception ex) {
                    shortToast("data error");
                }
            }
            break;
            case 30: {
                hideWaitingView();
                try {
                    // An empty token shows an error and returns before the options are rebuilt or
                    // the drop-in starts, so the earlier authorization and option lists stay as
                    // they were.
                    String client_tocken = jsonObject.getString("info");
                    if (TextUtils.isEmpty(client_tocken)) {
                        shortToast("Token error!");
                        return;
                    }
                    mAuthorization = client_tocken;
                    options.clear();
                    itemList.clear();
                    JSONArray jsonArrayEvent = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArrayEvent.size(); i++) {
                        ModelPurchaseOption item = new ModelPurchaseOption((JSONObject) jsonArrayEvent.get(i));
                        itemList.add(item);
                        // Builds the label shown in the option dialog. For example, money "5",
                        // nigeria "1800" and credit "50" give "5USD(1800naira) ...50CP".
                        options.add(item.money + "USD(" + item.nigeria + "naira) ..." + item.credit + "CP");
                    }
                    Log.d(TAG, "payment token received");
                    initBraintreeFragment();
                } catch (Exception ex) {
                    shortToast("data error");
                }
            }
            break;
            case 35: {
                hideWaitingView();
                try {
                    options.clear();
                    itemList.clear();
                    JSONArray jsonArrayEvent = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArrayEvent.size(); i++) {
                        ModelPurchaseOption item = new ModelPurchaseOption((JSONObject) jsonArrayEvent.get(i));
                        itemList.add(item);
                        options.add(item.money + "USD(" + item.nigeria + "naira) ..." + item.credit + "CP");
                    }
                    // The dialog opens only when at least one option came back; an empty list
                    // closes the waiting view silently.
                    if (options.size() > 0)
                        showPaymentOption();
                } catch (Exception ex) {
                    shortToast("data error");
                }
            }

            break;
            case MyHttpConnection.updateBusinessLocation: {
                Log.d(TAG, "Business Location Updated lat = " + mLat + " lng =" + mLng);
            }
            break;
            case MyHttpConnection.getUserInfo: {
                hideWaitingView();
                try {
                    UtilsMe.setUserInfo(mContext, jsonObject.getJSONObject("info"));
                    textCredit.setText("" + UtilsMe.getEarnCredit(mContext));
                    textCredit1.setText("" + UtilsMe.getPurchaseCredit(mContext));
                } catch (Exception ex) {
                }
            }
            break;
            // Takes the reply as success when its JSON text contains "http" anywhere, and as
            // failure otherwise.
            case 200: {
                try {
                    String status = jsonObject.toString();
                    if (status.contains("http")) {
                        Log.d(TAG, status);
                        shortToast("Payment success");
                    } else
                        shortToast("Payment failed");
                } catch (Exception ex) {

                }
            }
            break;
        }
        super.HandlerCallBack(code, jsonObject);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Wires the payment overlays. Tapping the dimmed background closes the method selector, and
     * the Vogue button loads the options and hides the selector.
     */
    private void initClickListener() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amounts under 1 are rejected by moving focus back to the field. For example,
                // "0.5" is blocked while "10" posts with the current nonce.
                double price = Utils.getDoubleFromString(etPrice.getText().toString());
                if (price < 1) {
                    etPrice.requestFocus();
                    return;
                }
                api_doPayByBrainTree(nonce, etPrice.getText().toString());
            }
        });
        btnPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortToast("Coming soon.");
            }
        });
        btnVogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_method = 1;
                api_getMoneyList();
                showPaySelectDialog(false);
            }
        });
        liBgTrans1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaySelectDialog(false);
            }
        });
    }

    /**
     * Both branches clear the price, so the field is always empty when the input overlay is shown
     * or hidden.
     */
    private void showPayInputDialog(boolean bShow) {
        if (bShow) {
            rlPayDlg.setVisibility(View.VISIBLE);
            liBgTrans.setVisibility(View.VISIBLE);
            etPrice.setText("");

        } else {
            rlPayDlg.setVisibility(View.GONE);
            liBgTrans.setVisibility(View.GONE);
            etPrice.setText("");
        }
    }

    /**
     * Shows or hides the method selector with its dimmed background; only showing it plays the
     * fade-in animation.
     */
    private void showPaySelectDialog(boolean bShow) {
        if (bShow) {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            rlPaySelectDlg.setVisibility(View.VISIBLE);
            liBgTrans1.setVisibility(View.VISIBLE);
            liBgTrans1.startAnimation(fadeIn);
        } else {
            rlPaySelectDlg.setVisibility(View.GONE);
            liBgTrans1.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds the Braintree fragment from the server token and then launches the drop-in straight
     * away. A rejected token only shows a toast.
     */
    private void initBraintreeFragment() {
        try {
            mBraintreeFragment = BraintreeFragment.newInstance(this, mAuthorization);
            this.onBraintreeSubmit();
        } catch (InvalidArgumentException e) {
            // There was an issue with your authorization string.
            shortToast("Token error!");
        }
    }

    /**
     * Opens the drop-in UI with the current token; the result comes back to onActivityResult under
     * REQUEST_CODE.
     */
    public void onBraintreeSubmit() {
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken(mAuthorization);
        startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);
    }


    /**
     * After a successful drop-in, the nonce is stored and the option dialog opens; nothing is
     * charged until the user picks an amount there. An OK result from the web payment page
     * refreshes the user info instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                // use the result to update your UI and send the payment method nonce to your server
                PaymentMethodNonce paymentMethodNonce = result.getPaymentMethodNonce();
                nonce = paymentMethodNonce.getNonce();
                Log.d(TAG, "payment nonce = " + nonce);
                showPaymentOption();
            } else if (resultCode == RESULT_CANCELED) {
                // the user canceled
                shortToast("cancel");
            } else {
                // an exception may be available in the result
                Exception error = data == null ? null : (Exception) data.getSerializableExtra(DropInResult.EXTRA_ERROR);
                shortToast("Payment failed" + (error == null ? "" : ": " + error.getMessage()));
            }
        } else if (requestCode == REQUEST_PAYMENT_CODE) {
            if (resultCode == RESULT_OK) {
                api_getUserInfo();
            }
        }
    }

    /**
     * Same as the drop-in OK branch: it stores the nonce and opens the option dialog.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        nonce = paymentMethodNonce.getNonce();
        Log.d(TAG, "payment nonce = " + nonce);
        showPaymentOption();
    }

    @Override
    public void onCancel(int requestCode) {
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onBraintreePaymentResult(BraintreePaymentResult result) {

    }

    /**
     * Shows a single-choice dialog with the first option preselected. The callback checks the
     * chosen option's USD amount, rejects amounts under 1, and then follows payment_method.
     */
    private void showPaymentOption() {
        if (options.size() <= 0) {
            shortToast("Sorry! You can't purchase credit.");
            return;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.payment_option)
                .items(options)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        try {
                            String money = itemList.get(which).money;
                            if (Utils.getDoubleFromString(money) < 1) {
                                shortToast("Sorry! You can't purchase credit.");
                                return false;
                            }
                            // Route 0 charges the USD amount with the stored nonce, while the
                            // other route opens the web payment using the naira amount of the same
                            // option.
                            if (payment_method == 0)
                                api_doPayByBrainTree(nonce, money);
                            else {
                                String nigeria = itemList.get(which).nigeria;
                                gotoVoguePay(nigeria);
                            }
                        } catch (Exception e) {

                        }
                        return true;
                    }
                })
                .positiveText(R.string.pay)
                .show();
    }

    /**
     * Builds a GET URL for the server's doPayByVoguepay endpoint carrying the user id, token,
     * amount, NGN currency and type 0, and opens it in WebViewActivity. An OK result under
     * REQUEST_PAYMENT_CODE refreshes the user info.
     */
    private void gotoVoguePay(String amount) {
        String http_url = GlobalConst.SERVER_ADDR + "/api/doPayByVoguepay?id=" + UtilsMe.getUid(mContext) + "&token="
                + UtilsMe.getAuth(mContext) + "&amount=" + amount + "&currency=NGN&type=0";
        Log.d(TAG, "vogupay_url amount = " + amount);
        startActivityForResult(new Intent(mContext, WebViewActivity.class).putExtra("IT_KEY_1", http_url).putExtra("IT_KEY_2", "Vogue Payment"), REQUEST_PAYMENT_CODE);
    }


    /**
     * Coordinates stay 0 until the first fix. updateLocation, the only caller of
     * api_updateBusinessLocation, runs only after a non-null location.
     */
    Location lastLocation = null;
    double mLat = 0;
    double mLng = 0;
    /**
     * Reposts itself every 20 seconds whether or not a fix arrived. A null location leaves the
     * previous coordinates unchanged.
     */
    Runnable updateGpsThread = new Runnable() {
        @Override
        public void run() {
            if (gpsTracker.canGetLocation()) {
                lastLocation = gpsTracker.getLocation();
                if (lastLocation == null) {

                } else {
                    mLng = lastLocation.getLongitude();
                    mLat = lastLocation.getLatitude();
                    updateLocation();
                }
            }

            customHandler.postDelayed(this, 20000);
        }
    };
    private Handler customHandler = new Handler();

    /**
     * The tracker must exist before the first post, because updateGpsThread calls it on its very
     * first run.
     */
    private void startGPSLocation() {
        gpsTracker = new GPSTracker(this);
        customHandler.post(updateGpsThread);
    }

    private void stopGPSLocation() {
        if (customHandler != null)
            customHandler.removeCallbacks(updateGpsThread);
    }

    /**
     * Passes the coordinates on as floats through setUserLocation, and then posts them to the
     * server only under the condition below.
     */
    private void updateLocation() {
        setUserLocation((float) mLat, (float) mLng);
        // location type 0 with user type 1: business account following GPS
        if (UtilsMe.getLocationType(mContext) == 0 && UtilsMe.getUserType(mContext) == 1) {
            api_updateBusinessLocation();
        }
    }

    public void setChatMessageBadge(ModelChat item) {

    }

}
