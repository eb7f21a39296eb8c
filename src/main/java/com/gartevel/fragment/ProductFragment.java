/*
 * Lists one user's products a page at a time. RefreshData resets to page 1 and clears the list,
 * and GetMoreData advances mPage; both send the same request through postMap. HandlerCallBack
 * appends the returned "list", decides isMore and shows or hides the empty view. The scroll
 * listener asks for the next page when the bottom is reached, and any return from
 * ProductAddActivity starts over from page 1.
 */
package com.gartevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.activity.ProductAddActivity;
import com.gartevel.adapter.ProductsAdapter;
import com.gartevel.base.BaseFragment;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.model.ProductModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products of the user in userId, one page per request. On one's own list (isMine) a
 * button adds a product and tapping a product edits it in ProductAddActivity.
 */
public class ProductFragment extends BaseFragment {

    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_MINE = "ARG_MINE";
    public static final String ARG_USERID = "ARG_USERID";

    /**
     * Adding and editing share this code, so onActivityResult reloads after either one.
     */
    private static final int REQUEST_CODE_PRODUCT = 300;

    /**
     * The adapter holds this same list, so pages are appended in place.
     */
    private List<ProductModel> itemList = new ArrayList<>();
    private ProductsAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayout liNoData;
    private boolean isMine = false;
    private String userId = "";
    /**
     * Filled from ARG_PAGE in onCreate, but RefreshData sets it back to 1 before the first request
     * is sent.
     */
    private int mPage = 1;

    /**
     * Becomes false when a page brings fewer than 10 entries; after that, scrolling no longer
     * requests pages.
     */
    boolean isMore = true;

    public static ProductFragment newInstance(int page, boolean isMine, String userId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putBoolean(ARG_MINE, isMine);
        args.putString(ARG_USERID, userId);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null, so the fragment has to be created through newInstance.
        mPage = getArguments().getInt(ARG_PAGE);
        isMine = getArguments().getBoolean(ARG_MINE);
        userId = getArguments().getString(ARG_USERID);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mAdapter = new ProductsAdapter(itemList, getActivity());
        // A grid with one column lays the products out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only one's own products can be edited.
                if (isMine && position >= 0 && position < itemList.size()) {
                    // The tapped product goes along as the "IT_KEY_1" extra, so the screen opens
                    // in edit mode for that item.
                    startActivityForResult(new Intent(mContext, ProductAddActivity.class)
                            .putExtra("IT_KEY_1", itemList.get(position)), REQUEST_CODE_PRODUCT);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        if (isMine) {
            FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(mContext, ProductAddActivity.class), REQUEST_CODE_PRODUCT);
                }
            });
        }

        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                // If getThread_flag() is true, the callback returns without asking for more.
                if (getThread_flag())
                    return;

                if (isMore)
                    GetMoreData();
                else
                    setThread_flag(false);
            }
        }));

        liNoData = (LinearLayout) view.findViewById(R.id.liNoData);

        // The first page is requested as soon as the view exists, so rebuilding the view reloads
        // the list from page 1.
        RefreshData();

        return view;
    }

    private void RefreshData() {
        mPage = 1;
        itemList.clear();
        // The list is cleared and the adapter notified before the request, so old rows disappear
        // at once. isMore is left for the response to set.
        mAdapter.notifyDataSetChanged();
        api_getProductList();
    }

    private void GetMoreData() {
        if (!isMore)
            return;

        // mPage is advanced before the request: after page 1, the next scroll asks for page 2.
        mPage++;

        api_getProductList();
    }

    private void api_getProductList() {
        RequestParams params = new RequestParams();
        // id and token come from UtilsMe and identify the caller; userid chooses whose products
        // are listed.
        params.put("page", mPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        params.put("userid", userId);

        // The response comes back in HandlerCallBack under the tag
        // MyHttpConnection.getProductList.
        postMap(MyHttpConnection.getProductList, "getProductList", params);
    }

    // Response Handler
    protected void HandlerCallBack(int requestTag, JSONObject response) {
        if (requestTag == MyHttpConnection.getProductList) {
            hideWaitingView();

            try {
                JSONArray json_list = response.getJSONArray("list");
                // Rows are appended to the list the adapter holds. With exactly 10 products,
                // isMore stays true after page 1, so the next scroll fetches an empty page 2 and
                // only that response clears isMore.
                for (int i = 0; i < json_list.size(); i++)
                    itemList.add(new ProductModel((JSONObject) json_list.get(i)));

                // Fewer than 10 entries is taken as the last page.
                if (json_list.size() >= 10)
                    isMore = true;
                else
                    isMore = false;

                mAdapter.notifyDataSetChanged();

                // The empty view depends on the whole list, not on the latest page, so an empty
                // later page leaves earlier products shown.
                if (itemList.size() < 1)
                    liNoData.setVisibility(View.VISIBLE);
                else
                    liNoData.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        // The base handler runs for every tag, including after the product list has been handled
        // here.
        super.HandlerCallBack(requestTag, response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ProductAddActivity finishes after saving without setting a result, so any return
        // reloads the list from page 1.
        if (requestCode == REQUEST_CODE_PRODUCT) {
            RefreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
