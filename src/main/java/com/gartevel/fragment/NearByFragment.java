/*
 * Shows a paged, single-column list of nearby businesses with native ads mixed into the rows. Each
 * onResume calls RefreshData, which resets to page 1, empties the list and posts a request
 * carrying the page, the stored user id, token and coordinates. HandlerCallBack turns the "list"
 * array into BusinessModel rows, inserts the ads loaded so far and appends the result. Scrolling
 * then fetches further pages while the last page was full. Ads load one request at a time in a
 * chain begun in onCreateView, so itemList ends up holding both BusinessModel and NativeAd objects
 * and is shared with the adapter.
 */
package com.gartevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.gartevel.R;
import com.gartevel.activity.SellerProfileActivity;
import com.gartevel.adapter.BusinessAdapter;
import com.gartevel.ads.AdManager;
import com.gartevel.base.BaseFragment;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.model.BusinessModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NearByFragment extends BaseFragment {
    private static final String TAG = "NearByFragment";
    SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    LinearLayout liNoData;
    /**
     * The same list instance is handed to BusinessAdapter, so every in-place change here must be
     * followed by notifyDataSetChanged for the rows to match.
     */
    private List<Object> itemList = new ArrayList<>();
    private BusinessAdapter mAdapter;

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Set from the arguments in onCreate and reset to 1 by every refresh; GetMoreData raises it
     * before each further request.
     */
    private int mPage = 1;

    /**
     * Recomputed from each response's row count and checked before loading the next page.
     */
    boolean isMore = true;

    /**
     * Caps the number of load attempts in the ad chain; failed attempts count too, so fewer ads
     * than this may be present.
     */
    public static final int NUMBER_OF_ADS = 3;

    // Native ads loaded so far, inserted among the list items.
    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * onCreate reads the page from these arguments, and getArguments() is null on an instance
     * built without them, so create the fragment through this method.
     */
    public static NearByFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        NearByFragment fragment = new NearByFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public NearByFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPage = getArguments().getInt(ARG_PAGE);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_by, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mAdapter = new BusinessAdapter(itemList, getContext());
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The bounds check guards against clicks arriving after a refresh has emptied the list. Ad
        // rows fail the BusinessModel cast, and the empty catch swallows that, so tapping an ad
        // opens nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    if (position >= 0 && position < itemList.size()) {
                        BusinessModel business = (BusinessModel) itemList.get(position);
                        startActivity(new Intent(getActivity(), SellerProfileActivity.class).putExtra("IT_KEY_1", business));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // When getThread_flag() reports true the scroll is ignored. Otherwise the next page is
        // requested only if the last page was full, and the flag is cleared when there is nothing
        // more to fetch.
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                if (getThread_flag())
                    return;

                if (isMore)
                    GetMoreData();
                else
                    setThread_flag(false);
            }
        }));

        mRefreshLayout = (SwipeRefreshLayout)  view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorScheme(R.color.red, R.color.green, R.color.blue, R.color.color_orange);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // RefreshData runs 2000 ms after the pull. The spinner stops as soon as the
                // request is posted, not when its response arrives.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshData();
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        liNoData = (LinearLayout) view.findViewById(R.id.liNoData);

        // Load the ads.
        loadNativeAd();

        return view;
    }

    @Override
    public void onResume() {
        // Because this runs on every resume, returning from SellerProfileActivity reloads the list
        // from page 1.
        RefreshData();
        super.onResume();
    }

    private void RefreshData() {
        mPage = 1;
        // The list is emptied and the adapter told at once, so the pending response appends to an
        // empty list instead of to stale rows.
        itemList.clear();
        mAdapter.notifyDataSetChanged();
        api_getNearByBusinessList();
    }

    private void GetMoreData() {
        if (!isMore)
            return;

        mPage++;
        api_getNearByBusinessList();
    }

    /**
     * All pages share the same request tag, so responses are told apart only by the order in which
     * they arrive.
     */
    private void api_getNearByBusinessList() {
        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("lat", UtilsMe.getUserLatitude(mContext));
        params.put("lgt", UtilsMe.getUserLongitude(mContext));
        // The request code routes the response to the matching branch in HandlerCallBack.
        postMap(MyHttpConnection.getNearByBusinessList, "getNearByBusinessList", params);
    }

    // Response Handler
    protected void HandlerCallBack(int requestTag, JSONObject response) {
        // Only the nearby-list tag is handled here; super.HandlerCallBack runs in every case. Ads
        // are inserted into each page, so over several pages the same NativeAd objects recur in
        // itemList.
        if (requestTag == MyHttpConnection.getNearByBusinessList) {
            hideWaitingView();

            try {
                JSONArray json_list = response.getJSONArray("list");
                List<BusinessModel> businesses = new ArrayList<>();

                for (int i = 0; i < json_list.size(); i++)
                    businesses.add(new BusinessModel((JSONObject) json_list.get(i)));

                itemList.addAll(insertAdsInMenuItems(businesses));

                // A page with fewer than 10 rows is taken as the last one, e.g. 7 rows sets isMore
                // false and stops further scroll loading.
                if (json_list.size() >= 10)
                    isMore = true;
                else
                    isMore = false;

                mAdapter.notifyDataSetChanged();

                // The empty-state panel is shown only when nothing at all is listed, ads included.
                if (itemList.size() < 1)
                    liNoData.setVisibility(View.VISIBLE);
                else
                    liNoData.setVisibility(View.GONE);

            } catch (Exception e) {
                // Any parsing failure, such as a missing "list" or a non-object element, shows the
                // toast and leaves rows already appended in place.
                shortToast("data error");
            }
        }
        super.HandlerCallBack(requestTag, response);
    }

    // Short lists get one ad appended; longer ones get every ad spread out evenly.
    private void insertAdsInMenuItems() {
        // Works on itemList itself, with the same placement rules as the list version below.
        if (mNativeAds == null || mNativeAds.size() <= 0) {
            return;
        }

        if (itemList.size() < 4) {
            itemList.add(mNativeAds.get(0));
            return;
        }

        int offset = itemList.size() / mNativeAds.size() + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            itemList.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * Mutates and returns the given page list. The raw List type is what lets NativeAd objects go
     * into a list of BusinessModel.
     */
    private List insertAdsInMenuItems(List items) {
        if (mNativeAds == null || mNativeAds.size() <= 0) {
            return items;
        }

        // An empty page stays empty, so an ad never appears as the only row.
        if (items.size() <= 0)
            return items;

        // Pages of 1 to 3 rows get just the first ad appended at the end, e.g. [b, b] becomes [b,
        // b, ad].
        if (items.size() < 4) {
            items.add(mNativeAds.get(0));
            return items;
        }

        // With 10 rows and 3 ads, offset = 10/3 + 1 = 4. The ads go in at indexes 0, 4 and 8 of
        // the growing list, leaving three businesses between each pair.
        int offset = items.size() / mNativeAds.size() + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            items.add(index, ad);
            index = index + offset;
        }
        return items;
    }

    /**
     * Loads native ads.
     */
    private void loadNativeAd() {
        // Starts the chain at attempt 0.
        loadNativeAd(0);
    }

    private void loadNativeAd(final int adLoadCount) {
        // Each load or failure calls this again with the count raised by one, so the chain ends
        // after NUMBER_OF_ADS attempts or once the fragment is detached.
        if (adLoadCount >= NUMBER_OF_ADS || getActivity() == null) {
            return;
        }

        AdLoader adLoader = new AdLoader.Builder(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Ads that arrive after a page response has been processed appear only in
                        // pages handled later.
                        mNativeAds.add(ad);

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
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // A failure still advances the count, so it uses up one of the attempts.
                        loadNativeAd(adLoadCount + 1);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The ads go with the view; onCreateView loads a fresh set.
        AdManager.destroyNativeAds(mNativeAds);
        super.onDestroyView();
    }
}
