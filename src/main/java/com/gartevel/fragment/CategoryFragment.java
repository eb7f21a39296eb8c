/*
 * Loads a paged list of categories from the server and shows it in a two-column grid, opening a
 * business list when an item is acted on. Requests go out through BaseFragment.postMap, and
 * HandlerCallBack parses the reply into models. It then passes them to requestSuccess or
 * requestError, which turn "refresh or load more" plus "success or failure" into action codes 1 to
 * 4 for updateCategoryList. Two fields carry the paging state between calls: mStartPage is the
 * next page to ask for, and mIsRefresh says whether the pending reply belongs to a refresh. The
 * adapter is created lazily on the first reply after each refresh.
 */
package com.gartevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.activity.BusinessListActivity;
import com.gartevel.adapter.CategoryAdapter;
import com.gartevel.base.BaseFragment;
import com.gartevel.callback.OnEmptyClickListener;
import com.gartevel.callback.OnItemClickAdapter;
import com.gartevel.callback.OnLoadMoreListener;
import com.gartevel.interfaces.OnActionListner;
import com.gartevel.model.CategoryModel;
import com.gartevel.util.ClickUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
    private static final String TAG = "CategoryFragment";
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    /**
     * This is advanced only after a successful page that holds at least one item, so a failed or
     * empty load asks for the same page again next time.
     */
    private int mStartPage = 1;
    /**
     * This picks the action code for the next reply: true gives 1 or 2 (refresh), false gives 3 or
     * 4 (load more).
     */
    private boolean mIsRefresh = true;

    RecyclerView mRecyclerView;
    private CategoryAdapter mAdapter;

    public static CategoryFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CategoryFragment() {
        // Required empty public constructor
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        this.setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, null, false);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        refreshCategoryData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * request the category list from server
     */
    public void refreshCategoryData() {
        // Setting mAdapter to null makes the next updateCategoryList build and attach a fresh adapter,
        // so everything loaded earlier is dropped.
        mStartPage = 1;
        mIsRefresh = true;
        mAdapter = null;
        requestCategoryList(mStartPage);
    }

    /**
     * Trace: a refresh that returns 5 items moves mStartPage from 1 to 2 and sends code 1. A later
     * load more that returns 0 items leaves mStartPage at 2 and sends code 3, which turns load
     * more off.
     */
    public void requestSuccess(List<CategoryModel> itemList){
        Log.w(TAG, "success");
        if(itemList!=null){
            if(itemList.size()>0) {
                mStartPage++;
            }
        }
        updateCategoryList(itemList, "", (mIsRefresh)?1:3);
    }

    public void requestError(String errorString){
        updateCategoryList(null, errorString, (mIsRefresh)?2:4);
    }

    private void requestCategoryList(int startPage){
        RequestParams params = new RequestParams();

        // The page number sent is read from the field mStartPage, the same value the callers pass
        // in.
        params.put("page", mStartPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        // The request code routes the reply to its case in HandlerCallBack.
        postMap(MyHttpConnection.getCategory, "getCategory", params);
    }


    @Override
    protected void HandlerCallBack(int nMapResID, JSONObject jsonData) {
        switch (nMapResID) {
            case MyHttpConnection.getCategory:{
                hideWaitingView();
                try {
                    // A missing or malformed "list" throws inside the try and is reported as "data
                    // error" through requestError. An exception thrown while requestSuccess
                    // updates the adapter is reported the same way.
                    JSONArray list = jsonData.getJSONArray("list");
                    List<CategoryModel> itemList = new ArrayList<CategoryModel>();

                    for (int i = 0; i < list.size(); i++) {
                        itemList.add(new CategoryModel((JSONObject)list.get(i)));
                    }
                    requestSuccess(itemList);
                } catch (Exception e) {
                    requestError("data error");
                }
                break;
            }
        }
        // The base handler runs after the local switch for every request code, including codes
        // this class does not handle.
        super.HandlerCallBack(nMapResID, jsonData);
    }

    /**
     * update the category list
     * @param listItem list data
     * @param strErrorMessage the error message if requested failed
     * @param flagAction flag of action
     */
    public void updateCategoryList(List<CategoryModel> listItem, String strErrorMessage, int flagAction){
        // After refreshCategoryData the adapter is null, so this builds a new adapter with an
        // empty list and attaches it before the switch uses it.
        if (mAdapter == null) {
            initListView(null);
        }
        // The empty view is hidden first, so only a failed refresh (code 2) leaves it visible.
        mAdapter.showEmptyView(false, "");
        switch (flagAction){
            case 1: // refresh succeeded
                mAdapter.enableLoadMore(true);
                mAdapter.setData(listItem);

                break;
            case 2: // refresh failed
                mAdapter.enableLoadMore(false);
                mAdapter.showEmptyView(true, strErrorMessage);
                mAdapter.notifyDataSetChanged();
                break;
            case 3: // load more succeeded
                mAdapter.loadMoreSuccess();
                // An empty or null page on load more is taken as the end of the data: load more is
                // switched off and nothing is appended.
                if (listItem == null || listItem.size() == 0) {
                    // when has loaded complete data
                    mAdapter.enableLoadMore(null);
                } else {
                    mAdapter.addMoreData(listItem);
                }
                break;
            case 4: // load more failed
                mAdapter.loadMoreFailed(strErrorMessage);
                break;
        }
    }

    /**
     * initialze the list view
     */
    private void initListView(List<CategoryModel> listItem) {

        // The grid has two columns and scrolls vertically.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new CategoryAdapter(getContext(), new ArrayList<CategoryModel>(), layoutManager);

        mAdapter.setOnItemClickListener(new OnItemClickAdapter() {
            @Override
            public void onItemClick(View v, int position) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
            }
        });

        mAdapter.setOnActionListener(new OnActionListner(){
            @Override
            public void onItemAction(int position){

                // The position indexes the adapter's own data list, which holds everything loaded
                // since the last refresh. The chosen category's name, image and id go to the next
                // screen as three extras.
                CategoryModel model = mAdapter.getData().get(position);
                startActivity(new Intent(mContext, BusinessListActivity.class)
                        .putExtra("IT_KEY_1", model.cat_name)
                        .putExtra("IT_KEY_2", model.cat_image)
                .putExtra("IT_KEY_3", model.id));
            }
        });


        // Tapping the empty view (shown after a failed refresh) starts a fresh load from page 1.
        mAdapter.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                refreshCategoryData();
            }
        });

        mAdapter.setOnLoadMoreListener(10, new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });

        if(layoutManager == null){
            mRecyclerView.setLayoutManager(new  LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }else{
            mRecyclerView.setLayoutManager(layoutManager);
        }
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * load more data
     */
    public void loadMoreData() {
        // Clearing the flag makes the reply count as load more (code 3 or 4). Because mAdapter is
        // kept, new items are appended to the existing list instead of replacing it.
        mIsRefresh = false;

        requestCategoryList(mStartPage);
    }
}
