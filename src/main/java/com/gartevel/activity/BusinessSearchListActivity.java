/*
 * Searches businesses by typed text and lists the results page by page. Pressing the keyboard's
 * search action stores the text in hint and restarts at page 1. Scrolling requests the next page
 * while the last one was full, and HandlerCallBack appends each page to itemList, the list the
 * adapter shows. The map menu item hands the current results to NearByActivity.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.adapter.BusinessAdapter;
import com.gartevel.base.BaseActivity;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.model.BusinessModel;
import com.gartevel.ui.ClearEditText;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BusinessSearchListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.liNoData)
    LinearLayout liNoData;
    private BusinessAdapter mAdapter;
    /**
     * Declared as ArrayList so it can go into an intent extra as a Serializable. Only
     * BusinessModel rows are added to it.
     */
    private ArrayList<Object> itemList = new ArrayList<>();
    private int mPage = 1;
    boolean isMore = true;

    /**
     * Search text sent with every page request. The first request, made from initListView, sends
     * it before the user has typed anything.
     */
    String hint = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_business_search_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initParams();

        setupActionBar("Search", true);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the edit text's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hint = etSearch.getText().toString();
                    SearchData();

                    return true;
                }
                return false;
            }
        });

        initClickListener();
        initListView();
    }

    private void initParams() {
        if (getIntent() != null) {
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
                // Positions outside the list are ignored. Every entry added here is a
                // BusinessModel, so the cast holds.
                if (position < 0 || position >= itemList.size())
                    return;

                BusinessModel info = (BusinessModel) itemList.get(position);
                startActivity(new Intent(mContext, SellerProfileActivity.class).putExtra("IT_KEY_1", info));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                // Skips the request while the base class's thread flag is set. When no page
                // remains, it clears that flag instead.
                if (getThread_flag()) return;
                if (isMore) GetMoreData();
                else setThread_flag(false);
            }
        }));

        // Runs the first search as soon as the adapter and listeners are attached.
        SearchData();
    }

    private void SearchData() {
        // A new search restarts at page 1 and drops the old results, from the list too, before
        // the request.
        mPage = 1;
        itemList.clear();
        mAdapter.notifyDataSetChanged();

        api_searchBusinessList();
    }

    private void GetMoreData() {

        // Without this guard mPage would still rise when there is nothing more to load.
        if (!isMore) return;

        mPage++;

        api_searchBusinessList();
    }

    private void api_searchBusinessList() {
        RequestParams map = new RequestParams();
        // Each request carries the page, the user's id, token and stored coordinates, plus the
        // current search text.
        map.put("page", mPage);
        map.put("id", UtilsMe.getUid(mContext));
        map.put("token", UtilsMe.getAuth(mContext));
        map.put("lat", UtilsMe.getUserLatitude(mContext));
        map.put("lgt", UtilsMe.getUserLongitude(mContext));

        map.put("hint", hint);

        // The request code must match the check in HandlerCallBack.
        postMap(MyHttpConnection.searchBusinessList, "searchBusinessList", map);
        showWaitingView();
    }

    @Override
    protected void HandlerCallBack(int requestCode, JSONObject jsonObject) {

        // Responses with other request codes go straight to the base class.
        if (requestCode == MyHttpConnection.searchBusinessList) {
            hideWaitingView();
            try {
                // Expects a "list" array. If it is missing or a row fails to parse, the catch
                // shows a toast, and rows added before the failure stay.
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    BusinessModel info = new BusinessModel(object);
                    itemList.add(info);
                }

                // A page of 10 or more rows counts as full. For example, 10 rows keep paging on
                // and 7 rows stop it.
                if (array.size() >= 10)
                    isMore = true;
                else isMore = false;
                mAdapter.notifyDataSetChanged();
                // The empty view appears only when no rows have been collected across all pages of
                // this search.
                if (itemList.size() < 1)
                    this.liNoData.setVisibility(View.VISIBLE);
                else this.liNoData.setVisibility(View.GONE);
            } catch (Exception e) {
                shortToast("data error");
            }
        }

        super.HandlerCallBack(requestCode, jsonObject);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.acitvity_search_map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.map) {
            // With no results the item is refused with a toast, and returning false keeps the
            // selection from the base class.
            if (itemList == null || itemList.size() < 1) {
                shortToast("There is no search results");
                return false;
            }

            // Passes all current results, from every loaded page, under IT_KEY_2 as one
            // Serializable list.
            startActivity(new Intent(mContext, NearByActivity.class)
                            .putExtra("IT_KEY_2", itemList)
            );
        }

        // After starting the map screen, the selection still goes to the base class.
        return super.onOptionsItemSelected(item);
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
