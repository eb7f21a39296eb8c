/*
 * Lists the user's notifications in a paged RecyclerView. Page 1 loads on open and the next page
 * loads when the scroll listener fires. Taps are routed by notification type to chat, document
 * verification or a seller profile. Each request posts the page, user id and token to
 * getNotificationList, and HandlerCallBack appends the results, updates isMore and shows or hides
 * the empty view. While the screen is resumed, a bus subscriber reloads from page 1 whenever a
 * ModelChat event arrives.
 */
package com.gartevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.adapter.NotificationAdapter;
import com.gartevel.base.BaseActivity;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.event.MyBus;
import com.gartevel.model.ModelChat;
import com.gartevel.model.NotificationModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.liNoData)
    LinearLayout liNoData;

    private NotificationAdapter mAdapter;
    private List<NotificationModel> itemList = new ArrayList<>();
    /**
     * One-based page number; RefreshData resets it to 1 and GetMoreData increments it.
     */
    private int mPage = 1;
    /**
     * Becomes false after a reply with fewer than 10 items, which stops further page requests.
     */
    boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_notification);
        ButterKnife.bind(this);
        // Opening the list clears the stored badge count.
        UtilsMe.setBadgeCount(mContext, 0);
        initView();
    }

    private void initView() {
        setupActionBar("Notification", true);
        initClickListener();

        initListView();
    }

    private void initClickListener() {

    }

    private void initParams() {
        Intent intent = getIntent();
    }

    private void initListView() {
        // The adapter is given itemList itself, so appending to that list and notifying the
        // adapter is how new rows appear.
        mAdapter = new NotificationAdapter(itemList, mContext);
        // One span makes the grid a single-column list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 1);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Types: 0 opens chat with the sender's id, name and image as extras, 1 opens
                // document verification, 2 does nothing, and 3 opens the seller profile when info
                // is present.
                NotificationModel model = itemList.get(position);

                if(model.type == 0) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("IT_KEY_1", model.user_id);
                    intent.putExtra("IT_KEY_2", model.user_name);
                    intent.putExtra("IT_KEY_3", model.user_image);
                    startActivity(intent);
                } else if(model.type == 1) {
                    startActivity(DocumentVerifyActivity.class);
                } else if(model.type == 2) {

                } else if(model.type == 3) {
                    if(model.info != null) {
                        startActivity(new Intent(mContext, SellerProfileActivity.class).putExtra("IT_KEY_1", model.info));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                // Skips while the base class's thread flag is set; once there are no more pages,
                // it clears the flag instead of loading.
                if (getThread_flag()) return;
                if (isMore) {
                    GetMoreData();
                } else {
                    setThread_flag(false);
                }
            }
        }));

        RefreshData();
    }

    private void RefreshData() {
        mPage = 1;
        // Clearing and notifying before the request removes the old rows at once, before the new
        // page arrives.
        itemList.clear();
        mAdapter.notifyDataSetChanged();
        api_getNotificationList();
    }

    private void GetMoreData() {
        // Without this check, mPage would grow past the last page and a request would be sent for
        // nothing.
        if(!isMore) return;
        mPage++;
        api_getNotificationList();
    }

    private List<NotificationModel> setupInitData(){
        itemList = new ArrayList<>();
        itemList.add(new NotificationModel("Sam Sample" , ""));
        itemList.add(new NotificationModel("Jordan Example", ""));

        return itemList;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        super.onClick(v);
    }

    private void api_getNotificationList() {
        showWaitingView();

        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        postMap(MyHttpConnection.getNotificationList, "getNotificationList", params);
    }

    @Override
    protected void HandlerCallBack(int code, JSONObject jsonObject) {
        if(code == MyHttpConnection.getNotificationList) {
            hideWaitingView();
            try {
                // If the reply has no "list" array, the catch shows "data error" and keeps the
                // rows already loaded.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for(int i = 0; i < jsonArray.size(); ++i) {
                    itemList.add(new NotificationModel((JSONObject) jsonArray.get(i)));
                }
                // The page size of 10 decides whether more pages exist: a reply of 10 items allows
                // another request, a reply of 7 ends paging.
                if(jsonArray.size() >= 10) isMore = true;
                else isMore = false;

                mAdapter.notifyDataSetChanged();

                if(itemList.size() < 1)
                    liNoData.setVisibility(View.VISIBLE);
                else liNoData.setVisibility(View.GONE);

            } catch (Exception e) {
                shortToast("data error");
            }

        }

        super.HandlerCallBack(code, jsonObject);
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keep the calls paired, so events arrive
        // only while the screen is in front.
        MyBus.getInstance().register(mBusEventListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyBus.getInstance().unregister(mBusEventListener);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private Object mBusEventListener = new Object(){
        @Subscribe
        public void newData(ModelChat event) {
            RefreshData();
        }
    };
}
