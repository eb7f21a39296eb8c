/*
 * Shows a paged, single-column list of videos for the user id given at creation, each row holding
 * a JZVideoPlayer. The first page loads from onCreateView, and scrolling fetches further pages
 * while the last page was full. HandlerCallBack appends VideoModel rows parsed from the "list"
 * array. Playback stops when the playing row scrolls out of view, unless it is fullscreen, and
 * whenever the fragment pauses.
 */
package com.gartevel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.adapter.VideoAdapter;
import com.gartevel.base.BaseFragment;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.model.VideoModel;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout liNoData;
    private List<VideoModel> itemList = new ArrayList<>();
    private VideoAdapter mAdapter;

    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_USERID = "ARG_USERID";
    /**
     * Replaced by the ARG_USERID argument in onCreate and sent as "userid" with every page
     * request.
     */
    private String userId = "";
    private int mPage = 1;

    boolean isMore = true;

    public static VideoFragment newInstance(int page, String user) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_USERID, user);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPage = getArguments().getInt(ARG_PAGE);
        // getString returns null if the key is absent, and that null would then be sent as the
        // user id.
        userId = getArguments().getString(ARG_USERID);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        mAdapter = new VideoAdapter(itemList, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Stops playback for a row as it leaves the screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer jzVideoPlayer = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                // Acts only when the detached row's player holds the source the media manager is
                // currently playing; detaching any other row leaves playback alone.
                if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // Fullscreen is excluded so that rows recycled behind a fullscreen player do
                    // not stop it.
                    if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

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

        liNoData = (LinearLayout) view.findViewById(R.id.liNoData);

        // Loading from onCreateView means every view recreation restarts from page 1.
        RefreshData();

        return view;
    }

    private void RefreshData() {
        mPage = 1;
        // The adapter is not notified here; it sees the cleared list only at the
        // notifyDataSetChanged in HandlerCallBack.
        itemList.clear();
        api_getVideoList();
    }

    private void GetMoreData() {
        if (!isMore)
            return;

        mPage++;

        api_getVideoList();
    }

    private void api_getVideoList() {
        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));

        params.put("userid", userId);

        // The request code routes the response to the matching branch in HandlerCallBack.
        postMap(MyHttpConnection.getVideoList, "getVideoList", params);
    }

    // Response Handler
    protected void HandlerCallBack(int requestTag, JSONObject response) {
        if (requestTag == MyHttpConnection.getVideoList) {
            hideWaitingView();

            try {
                JSONArray json_list = response.getJSONArray("list");
                for (int i = 0; i < json_list.size(); i++)
                    itemList.add(new VideoModel((JSONObject) json_list.get(i)));

                // A page with fewer than 10 rows ends paging, e.g. 4 rows sets isMore false.
                if (json_list.size() >= 10)
                    isMore = true;
                else
                    isMore = false;

                mAdapter.notifyDataSetChanged();

                // Checked against the whole accumulated list, so a short later page never shows
                // the empty panel.
                if (itemList.size() < 1)
                    liNoData.setVisibility(View.VISIBLE);
                else
                    liNoData.setVisibility(View.GONE);
            } catch (Exception e) {
                // Any parsing failure shows the toast and keeps the rows appended before it.
                shortToast("data error");
            }
        }
        super.HandlerCallBack(requestTag, response);
    }

    /**
     * Assigns a new list to the itemList field instead of clearing it, while the adapter was built
     * with the earlier instance. It fills that list with two sample rows that share one video URL.
     */
    private List<VideoModel> setupRecipe() {
        itemList = new ArrayList<>();

        String[] imageUrls = {"https://images.pexels.com/photos/53468/dessert-orange-food-chocolate-53468.jpeg?h=350&auto=compress&cs=tinysrgb",
                "https://images.pexels.com/photos/159887/pexels-photo-159887.jpeg?h=350&auto=compress"};

        for (int i = 0; i < imageUrls.length; i++) {
            itemList.add(new VideoModel(imageUrls[i], "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4"));
        }
        return itemList;
    }

    @Override
    public void onPause() {
        // Releasing every player on pause stops playback when the fragment leaves the screen,
        // fullscreen included.
        JZVideoPlayer.releaseAllVideos();

        super.onPause();
    }
}
