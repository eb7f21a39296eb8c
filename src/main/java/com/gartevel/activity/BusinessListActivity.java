/*
 * Shows a paged list of businesses for one category, with up to three native ads mixed in.
 * onCreate reads the category name, poster and id from the intent, builds the list and requests
 * page 1. HandlerCallBack appends each returned page to itemList, the same list the adapter draws.
 * Scrolling asks for another page only while the last page was full. Separately, loadNativeAd
 * chains three ad requests into mNativeAds, and insertAdsInMenuItems merges them into itemList
 * once there are both rows and at least one ad.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.gartevel.R;
import com.gartevel.adapter.BusinessAdapter;
import com.gartevel.ads.AdManager;
import com.gartevel.base.BaseActivity;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.model.BusinessModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends BaseActivity {

    @BindView(R.id.imagePoster)
    ImageView imagePoster;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.liNoData)
    LinearLayout liNoData;
    private BusinessAdapter mAdapter;
    /**
     * Holds BusinessModel rows and NativeAd entries in one list. The adapter renders this same
     * instance, so each change here needs a notify call before the screen shows it.
     */
    private List<Object> itemList = new ArrayList<>();

    /**
     * One-based page number sent with each request. RefreshData resets it to 1 and GetMoreData
     * raises it.
     */
    private int mPage = 1;
    /**
     * True while the last page came back full (10 or more rows), which is what lets scrolling
     * fetch another page.
     */
    boolean isMore = true;

    String categoryId = "";
    String categoryName = "";
    String posterImage = "";

    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Number of ad load attempts, not a promised number of ads, because a failed attempt still
     * counts.
     */
    public static final int NUMBER_OF_ADS = 3;
    /**
     * Set on the first merge so that later pages do not get ads mixed in again. Nothing here
     * resets it.
     */
    private boolean adsInserted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_business_list);
        ButterKnife.bind(this);
        initView();

        loadNativeAd();
    }

    private void initView() {
        initParams();

        setupActionBar(this.categoryName, true);

        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        imageUtils.renderPhoto(imagePoster, UtilsMe.getCategoryImageUrl(this.posterImage));

        initClickListener();
        initListView();
    }

    private void initParams() {
        if (getIntent() != null) {
            // getStringExtra returns null for a missing key, so an absent extra replaces the empty
            // default with null.
            this.categoryName = getIntent().getStringExtra("IT_KEY_1");
            this.posterImage = getIntent().getStringExtra("IT_KEY_2");
            this.categoryId = getIntent().getStringExtra("IT_KEY_3");
        }
    }

    private void initClickListener() {

    }

    private void initListView() {

        mAdapter = new BusinessAdapter(itemList, mContext);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);

        mLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Looks up the row by adapter position. If that row is an ad, the cast throws and
                // the catch swallows it, so tapping an ad opens nothing here.
                try {
                    BusinessModel info = (BusinessModel) itemList.get(position);
                    startActivity(new Intent(mContext, SellerProfileActivity.class).putExtra("IT_KEY_1", info));
                } catch (Exception e) {
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                // Does nothing while the base class's thread flag is set. When no page remains, it
                // clears that flag instead of requesting.
                if (getThread_flag()) return;
                if (isMore) GetMoreData();
                else setThread_flag(false);
            }
        }));

        // The first page is requested only after the adapter and listeners are attached, so the
        // response has an adapter to notify.
        RefreshData();
    }

    private void RefreshData() {

        // Starting over drops both rows and any merged ads. adsInserted stays set, so ads are not
        // merged again after a refresh.
        mPage = 1;
        itemList.clear();

        api_searchBusinessListByCategory();
    }

    private void GetMoreData() {

        // Without this guard mPage would still rise when there is nothing more to load.
        if (!isMore) return;

        mPage++;

        api_searchBusinessListByCategory();
    }

    private void api_searchBusinessListByCategory() {
        // Each request carries the page, the user's id, token and stored coordinates, plus the
        // category id from the intent.
        RequestParams map = new RequestParams();
        map.put("page", mPage);
        map.put("id", UtilsMe.getUid(mContext));
        map.put("token", UtilsMe.getAuth(mContext));
        map.put("lat", UtilsMe.getUserLatitude(mContext));
        map.put("lgt", UtilsMe.getUserLongitude(mContext));

        map.put("categoryid", categoryId);

        // The request code must match the check in HandlerCallBack, or the response is never
        // parsed.
        postMap(MyHttpConnection.searchBusinessListByCategory, "searchBusinessListByCategory", map);
        // Stays visible until HandlerCallBack receives the matching request code.
        showWaitingView();
    }

    @Override
    protected void HandlerCallBack(int requestCode, JSONObject jsonObject) {

        // Responses with other request codes go straight to the base class.
        if (requestCode == MyHttpConnection.searchBusinessListByCategory) {
            hideWaitingView();
            try {
                // Expects a "list" array. If it is missing or a row fails to parse, the catch
                // shows a toast, and rows added before the failure stay in itemList.
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    BusinessModel info = new BusinessModel(object);
                    itemList.add(info);
                }

                // Called after this page's rows are added, so the spacing is computed from the
                // current count. On later pages it returns at once because adsInserted is already
                // set.
                insertAdsInMenuItems ();

                // A page of 10 or more rows counts as full. For example, 10 rows keep paging on
                // and 7 rows stop it.
                if (array.size() >= 10)
                    isMore = true;
                else isMore = false;
                mAdapter.notifyDataSetChanged();

                // The empty view appears only when itemList has no entries at all, ads included.
                if (itemList.size() < 1)
                    this.liNoData.setVisibility(View.VISIBLE);
                else this.liNoData.setVisibility(View.GONE);

            } catch (Exception e) {
                shortToast("data error");
            }
        }

        super.HandlerCallBack(requestCode, jsonObject);
    }

    private void insertAdsInMenuItems() {

        // The merge needs at least one loaded ad and at least one row. Whichever ads have loaded
        // by the first call that gets past these checks are the only ones ever merged.
        if (mNativeAds == null || mNativeAds.size() <= 0)
            return ;

        if (itemList.size() <= 0)
            return ;

        if (adsInserted)
            return ;

        adsInserted = true;

        // A list of fewer than 4 entries gets only the first ad, appended at the end.
        if (itemList.size() < 4) {
            itemList.add(mNativeAds.get(0));
        } else {
            // Each index is taken in the list as it grows. For example, with 10 rows and 3 ads,
            // size is 10/3+1 = 4, so ads go to indexes 0, 4 and 8, giving ad, 3 rows, ad, 3 rows,
            // ad, 4 rows.
            final int size = itemList.size() / mNativeAds.size() + 1;
            int offset = 0;
            // Spread the ads evenly through the list
            for (NativeAd ad : mNativeAds) {
                itemList.add(offset, ad);
                offset += size;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void loadNativeAd() {
        loadNativeAd(0);
    }

    /**
     * Each attempt, whether it loads or fails, starts the next one until NUMBER_OF_ADS attempts
     * are done, then inserts. Failures leave mNativeAds with fewer ads, possibly none. Once the
     * screen is destroyed the chain ends, and an ad that loaded since is destroyed.
     */
    private void loadNativeAd(final int adLoadCount) {
        // Checked before every attempt because load callbacks can arrive after the screen has
        // gone.
        if (isDestroyed()) {
            AdManager.destroyNativeAds(mNativeAds);
            return;
        }
        // Once the attempts are used up, a merge is tried here. If no rows have arrived yet, the
        // first page response does the merge instead.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        mNativeAds.add(ad);
                        // Each success or failure callback starts the next attempt, so attempts
                        // run one after another rather than together.
                        loadNativeAd(adLoadCount + 1);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        mNativeAds.add(ad);
                        loadNativeAd(adLoadCount + 1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity",
                                "The previous native ad failed to load. Attempting to"
                                        + " load another.");
                        loadNativeAd(adLoadCount + 1);
                    }
                }).build();


        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;
        }

        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ads in mNativeAds, which are the same objects that were merged into
        // itemList.
        AdManager.destroyNativeAds(mNativeAds);
        super.onDestroy();
    }



}
