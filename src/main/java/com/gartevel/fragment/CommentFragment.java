/*
 * Lists the reviews of the user given by userId, page by page. When the list is not the viewer's
 * own, it also lets the viewer rate and review that user through a floating button and a rating
 * dialog. Both requests go through BaseFragment.postMap, and their replies arrive in
 * HandlerCallBack. There, review pages are appended to itemList, the same list the adapter
 * displays. isMore records whether the last page was full, and that gates further paging triggered
 * by scrolling. A successful send reloads everything from page 1 via RefreshData.
 */
package com.gartevel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.adapter.CommentsAdapter;
import com.gartevel.base.BaseFragment;
import com.gartevel.base.OnRecyclerViewScrollListener;
import com.gartevel.base.RecyclerTouchListener;
import com.gartevel.dlg.DlgRating;
import com.gartevel.model.CommentModel;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

    private static final String TAG = "CommentFragment";
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_MINE = "ARG_MINE";
    public static final String ARG_USERID = "ARG_USERID";
    public static final String ARG_USERIMAGE = "ARG_USERIMAGE";
    public static final String ARG_USERNAME = "ARG_USERNAME";

    /**
     * The adapter holds this very list, so every change to it must be followed by a notify call on
     * the adapter to show up.
     */
    private List<CommentModel> itemList = new ArrayList<CommentModel>();
    private CommentsAdapter mAdapter;
    private RecyclerView recyclerView;
    private boolean isMine = false;
    private String userId = "";
    private String userImage = "";
    private String userName = "";
    FloatingActionButton fab;
    LinearLayout liNoData;

    DlgRating dlgRating;
    /**
     * onCreate overwrites this from the arguments, but RefreshData resets it to 1 before the first
     * request; after that GetMoreData raises it by one per page.
     */
    private int mPage = 1;
    /**
     * This is true while the last page held 10 or more items, and it stops GetMoreData once a
     * shorter page arrives.
     */
    boolean isMore = true;

    ImageUtils imageAvatarUtils = new ImageUtils(R.mipmap.default_head);

    public static CommentFragment newInstance(int page, boolean isMine, String userId, String userImage, String userName) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putBoolean(ARG_MINE, isMine);
        args.putString(ARG_USERID, userId);
        args.putString(ARG_USERIMAGE, userImage);
        args.putString(ARG_USERNAME, userName);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CommentFragment() {
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        isMine = getArguments().getBoolean(ARG_MINE);
        userId = getArguments().getString(ARG_USERID);
        userImage = getArguments().getString(ARG_USERIMAGE);
        userName = getArguments().getString(ARG_USERNAME);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, null, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The adapter receives itemList itself, so items appended in HandlerCallBack appear after
        // notifyDataSetChanged.
        mAdapter = new CommentsAdapter(itemList, getActivity());
        // A one-column grid lays the reviews out as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mLayoutManager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Nested scrolling is turned off, so the list does not hand its scroll events to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // For the viewer's own list, fab is never looked up and stays null, which is why the
        // scroll listener below checks it.
        if(!isMine) {
            fab = (FloatingActionButton) view.findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlgRating =  new DlgRating(mContext, userName, userImage);
                    dlgRating.setCancelable(true);
                    dlgRating.show();
                    dlgRating.buttonSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The rating is checked before the comment text; either failure leaves
                            // the dialog open so the user can correct it.
                            float fRating = dlgRating.ratingBar.getRating();
                            String strComment = dlgRating.editComment.getText().toString();
                            // A rating of 0 means no star was chosen.
                            if (fRating <= 0) {
                                Toast.makeText(mContext, "Please give rating to business.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (TextUtils.isEmpty(strComment)) {
                                shortToast("Please enter comments.");
                                dlgRating.editComment.requestFocus();
                                return;
                            }
                            // The dialog closes as soon as the request is sent, before any reply.
                            // The setReview case then reloads from page 1.
                            api_setReview(strComment, fRating);
                            dlgRating.dismiss();
                        }
                    });
                }
            });
        }

        // When this fires, it does nothing while getThread_flag() is true. Otherwise it loads the
        // next page if one may exist, or else clears the flag.
        recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener(true, new OnRecyclerViewScrollListener.OnScrolledListener() {
            @Override
            public void onScrolled() {
                if(getThread_flag() == true)
                    return;
                if(isMore)
                    GetMoreData();
                else
                    setThread_flag(false);
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // the button only exists when viewing someone else's comments
                if (fab != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Because && binds tighter than ||, the button hides on any downward scroll, or on
                // an upward scroll while it is shown; it comes back when scrolling stops.
                if (fab != null && (dy > 0 || dy < 0 && fab.isShown()))
                    fab.hide();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        liNoData = (LinearLayout)view.findViewById(R.id.liNoData);

        RefreshData();

        return view;
    }

    private void RefreshData(){
        // The list is cleared before the request so that the getReviewList case appends page 1 into an empty list.
        mPage = 1;
        itemList.clear();
        mAdapter.notifyDataSetChanged();
        api_getReviewList();
    }

    private void GetMoreData(){
     // This guard repeats the isMore check that the scroll listener makes, so a direct call past
     // the last page also does nothing.
     if(isMore == false)
         return;
        // The page number is raised before the request and is not restored if the request fails,
        // so a failed page is skipped next time.
        mPage++;
        api_getReviewList();
    }

    private void api_getReviewList(){
        RequestParams params = new RequestParams();
        params.put("page", mPage);
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        // Here, userid names the user being reviewed; mark carries the rating as a float, and
        // content carries the comment text.
        params.put("userid", userId);
        // The request code routes the reply to its case. userid names the user whose reviews are listed, while
        // id and token identify the caller.
        postMap(MyHttpConnection.getReviewList, "getReviewList", params);
    }

    private void api_setReview(String strComment, float fMark){
        RequestParams params = new RequestParams();
        params.put("id", UtilsMe.getUid(mContext));
        params.put("token", UtilsMe.getAuth(mContext));
        params.put("userid", userId);
        params.put("mark", fMark);
        params.put("content", strComment);
        postMap(MyHttpConnection.setReview, "setReview", params);
    }


    @Override
    protected void HandlerCallBack(int nMapResID, JSONObject jsonData) {
        switch (nMapResID) {
            case MyHttpConnection.getReviewList:
                hideWaitingView();
                try {
                    JSONArray list = jsonData.getJSONArray("list");

                    for (int i = 0; i < list.size(); i++) {
                        itemList.add(new CommentModel((JSONObject) list.get(i)));
                    }

                    // Trace: a page of 10 items keeps paging on, while a page of 7 turns it off.
                    // If the last page held exactly 10, the next request returns 0 items and then
                    // turns it off.
                    if (list.size() >= 10)
                        isMore = true;
                    else
                        isMore = false;

                    mAdapter.notifyDataSetChanged();
                    // The no-data view depends on the whole accumulated list, not on the page just
                    // received.
                    if (itemList.size() < 1) {
                        liNoData.setVisibility(View.VISIBLE);
                    } else {
                        liNoData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If parsing fails partway through, the items added before the failure stay in
                    // itemList, but the adapter is not notified of them.
                    shortToast("data error");
                }
                break;
            case MyHttpConnection.setReview:
                // The success message and reload happen whenever this code comes back, without
                // reading anything from jsonData.
                shortToast("Sent successfully.");
                RefreshData();
                break;
        }
        // The base handler runs after the local switch for every request code, including codes
        // this class does not handle.
        super.HandlerCallBack(nMapResID, jsonData);
    }

    private List<CommentModel> setupRecipe(){
        itemList.add(new CommentModel("Jane Sample", "4.5", "Ok"));
        itemList.add(new CommentModel("Sam Tester", "4", "Good"));
        itemList.add(new CommentModel("Alex Demo", "4.5", "Ok"));

        return itemList;
    }
}
