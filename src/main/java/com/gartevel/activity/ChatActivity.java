/*
 * Shows a one-to-one chat with the user whose id, name and avatar come from the launching intent,
 * redirecting to login first when the user is not logged in. History is fetched page by page and
 * messages are sent through the base class's postMap. Each reply comes back to HandlerCallBack,
 * keyed by request id. A bus subscriber, live only between onResume and onPause, appends pushed
 * messages from the same user. A self-reposting runnable, started by the first page, keeps the
 * relative-time label current until onDestroy.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.adapter.MessageChatAdapter;
import com.gartevel.adapter.OnRecyclerScrollListener;
import com.gartevel.base.BaseActivity;
import com.gartevel.event.Event;
import com.gartevel.event.MyBus;
import com.gartevel.global.GlobalStat;
import com.gartevel.model.ModelChat;
import com.gartevel.ui.ImageViewLayout;
import com.gartevel.ui.RoundedImageView;
import com.gartevel.util.DateTimeUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ChatActivity extends BaseActivity {
    /**
     * These ids are passed to postMap and switched on in HandlerCallBack, so they tell a send
     * reply apart from a history reply.
     */
    private final static int REQ_API_CHATTING_LIST = MyHttpConnection.chattingList;
    private final static int REQ_API_TO_SEND = MyHttpConnection.toSend;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.textTime)
    TextView textTime;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ivAvatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.editMessage)
    EditText editMessage;
    @BindView(R.id.buttonCamera)
    ImageButton buttonCamera;
    @BindView(R.id.buttonSend)
    ImageButton buttonSend;
    @BindView(R.id.senderContainer)
    LinearLayout senderContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imageViewLayout)
    ImageViewLayout imageViewLayout;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private boolean clickedPicker = false;
    MessageChatAdapter adapter;
    /**
     * One shared Handler, so that onDestroy's removeCallbacks cancels the same instance that
     * scheduled updateTimeRunnable.
     */
    Handler handler = new Handler();

    String userId;
    String userName;
    String userAvatar;
    /**
     * Page number sent as "page". Page 1 replaces the adapter's list and later pages are handed to
     * addDataBackList.
     */
    int pagNo = 1;
    /**
     * Recomputed from each history reply: a page of 10 or more items leaves it true, and a page of
     * 7 sets it false, which stops further pull-to-refresh loads.
     */
    boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, and the return keeps the views from being bound or
        // any request being made.
        if (!UtilsMe.isLogin(mContext)) {
            restartActivity(LoginActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_layout_chat);
        ButterKnife.bind(this);
        initView();
        // Runs after initView so that userId and pagNo are ready for the request.
        api_chattingList();
    }


    private void initView() {
        initParams();
        setupActionBar(userName, true);
        initClickListener();
        initListView();
        imageAvatarUtils.renderPhoto(ivAvatar, userAvatar);
        GlobalStat.getInstance().setCurrentChatUserId(userId);

    }

    private void initListView() {
        adapter = new MessageChatAdapter(mContext, new ArrayList<>());
        // A one-span GridLayoutManager is still a LinearLayoutManager, which the cast in
        // updateTimeRunnable relies on.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The scroll listener reports a position, and the time label is refreshed for that item.
        recyclerView.addOnScrollListener(new OnRecyclerScrollListener(adapter, new OnRecyclerScrollListener.OnScrolledListener() {
            @Override
            public void onChanged(int position) {
                updateTime(position);
            }
        }));
        mRefreshLayout.setColorScheme(R.color.red, R.color.green, R.color.blue, R.color.color_orange);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2 s delay no request is made when the base class's getThread_flag() is
                // set or when isMore is false. Otherwise the next page is requested.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                        if (getThread_flag())
                            return;
                        if (isMore) {
                            GetMoreData();
                        } else
                            setThread_flag(false);

                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * The page number is advanced before the request and stays advanced even if that request
     * fails.
     */
    private void GetMoreData() {
        if (!isMore)
            return;
        pagNo++;
        api_chattingList();
    }

    private void updateTime(int position) {
        ModelChat item = adapter.getData(position);
        // The label shows the gap between the item's timestamp and the current UTC time, as
        // formatted by DateTimeUtils.
        String timeDiff = DateTimeUtils.getDiffTimeString(item.timestamp, DateTimeUtils.getUTCTime());
        textTime.setText(timeDiff);
    }

    private void initClickListener() {
        buttonSend.setOnClickListener(this);
    }


    private void initParams() {
        if (getIntent() != null) {
            // The id is also copied into the inherited chatUserId. When the intent is null, all
            // three fields stay null.
            chatUserId = userId = getIntent().getStringExtra("IT_KEY_1");
            userName = getIntent().getStringExtra("IT_KEY_2");
            userAvatar = getIntent().getStringExtra("IT_KEY_3");
        }
    }

    @Override
    public void onClick(View v) {
        // Empty text is ignored, and the field is only cleared once the server's reply is parsed.
        // super.onClick runs for every view.
        if (v.getId() == R.id.buttonSend) {
            String msg = editMessage.getText()
                    .toString();
            if (TextUtils.isEmpty(msg)) return;
            api_toSend(msg);
        }
        super.onClick(v);
    }

    /**
     * Shows the progress bar, then after 1 s appends a local message under the own user id.
     * sendText hides the bar again and scrolls to the end.
     */
    private void showLoading(final String message) {
        progressBar.setVisibility(View.VISIBLE);
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendText(message);
                    }
                }, 1000);
    }

    private void sendText(String message) {
        ModelChat item = new ModelChat(UtilsMe.getUid(mContext), message);
        adapter.addData(item);

        progressBar.setVisibility(View.GONE);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void onResume() {
        // Registration is paired with onPause, so pushes that arrive while the screen is paused
        // are not added here.
        MyBus.getInstance().register(mBusEventListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyBus.getInstance().unregister(mBusEventListener);
        super.onPause();
    }

    private void api_toSend(String message) {
        showWaitingView();

        RequestParams params = new RequestParams();
        // The sender's id and token authenticate the request, and toUser is the chat partner.
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("toUser", userId);
        params.put("contents", message);
        postMap(REQ_API_TO_SEND, "toSend", params);
    }

    private void api_chattingList() {
        // A null context means the screen is gone, so no request is made.
        if (mContext == null)
            return;
        showWaitingView();

        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("other", userId);
        params.put("page", pagNo);
        postMap(REQ_API_CHATTING_LIST, "chattingList", params);
    }

    private Object mBusEventListener = new Object() {
        @Subscribe
        public void pushNotification(Event.PushNotification event) {
            // Only type 0 pushes are handled. All other types are ignored.
            if (event.type == 0) {
                ModelChat chatItem = event.chatItem;
                //other user message will not be shown at this screen
                if (!TextUtils.equals(chatItem.fromUser, userId)) return;

                adapter.addData(chatItem);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    };

    @Override
    protected void HandlerCallBack(int id, JSONObject jsonObject) {
        switch (id) {
            // Send reply: the message the server returns in "info" is appended and scrolled into
            // view.
            case REQ_API_TO_SEND: {
                hideWaitingView();
                try {
                    // The text is cleared once "info" is parsed, so it stays when parsing throws.
                    ModelChat item = new ModelChat(jsonObject.getJSONObject("info"));
                    editMessage.setText("");
                    adapter.addData(item);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } catch (Exception e) {
                    shortToast("data error");
                }
            }
            break;
            // History reply: items are built in server order. Both the success path and the error
            // path hide the waiting view.
            case REQ_API_CHATTING_LIST: {
                try {
                    JSONArray arr = jsonObject.getJSONArray("list");
                    ArrayList<ModelChat> items = new ArrayList<>();
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject itemJson = (JSONObject) arr.get(i);
                        ModelChat item = new ModelChat(itemJson);
                        items.add(item);
                    }
                    if ( arr.size() >= 10 ) {
                        isMore = true;
                    } else {
                        isMore = false;
                    }
                    // The first page fills the list, scrolls to its end and starts the time-label
                    // timer after 1 s.
                    if ( pagNo == 1 ) {
                        adapter.updateDataList(items);
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        handler.postDelayed(updateTimeRunnable, 1000);
                    } else {
                        adapter.addDataBackList(items);
                        recyclerView.scrollToPosition(0);
                    }
                    hideWaitingView();
                } catch (Exception e) {
                    hideWaitingView();
                    shortToast("data error");
                }
            }
            break;
        }

        // The base class receives every reply after this class has handled it.
        super.HandlerCallBack(id, jsonObject);
    }

    Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the screen is destroyed (mContext is null) it stops, even when a late first
            // page has posted it again.
            if (mContext == null) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            // This is the last visible position: first 3 with 5 children gives 7. With no
            // children, -1 + 0 - 1 gives -2, and the update is skipped.
            position = position + layoutManager.getChildCount() - 1;
            if (position >= 0) updateTime(position);
            // Re-posts itself, so it repeats every 60 s until onDestroy removes it.
            handler.postDelayed(updateTimeRunnable, 60000);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the time-label loop. The mContext check in the runnable covers any post made
        // later.
        handler.removeCallbacks(updateTimeRunnable);
        super.onDestroy();
    }
}
