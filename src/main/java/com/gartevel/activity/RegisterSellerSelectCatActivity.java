/*
 * Lets the user pick a category from a grid filled page by page from the server, then returns the
 * tapped category's id and name to the calling screen. onCreate binds the grid, RefreshData asks
 * for page 1, and HandlerCallBack appends each returned item to arrList before creating or
 * refreshing the adapter. The adapter holds the same list object as the activity, so appended
 * pages appear after notifyDataSetChanged. Scrolling near the end asks for the next page only
 * while isMore is set and getThread_flag() is false.
 */
package com.gartevel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.util.MyHttpConnection;
import com.gartevel.util.UtilsMe;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class RegisterSellerSelectCatActivity extends BaseActivity {
    private ListAdapter listAdapter;
    /**
     * Null until ButterKnife.bind in onCreate, so every use must come after that call.
     */
    @BindView(R.id.lv_CatList)GridView lvCatList;
    /**
     * The adapter is built over this same list object. Only HandlerCallBack appends to it, and
     * only RefreshData clears it.
     */
    private ArrayList<itemData> arrList = new ArrayList<>();

    /**
     * Page number sent with each request. It is 1 for a refresh and grows by one for each further
     * page.
     */
    int pageNum = 1;
    /**
     * Stays false until the first response arrives, so scrolling before then cannot load a second
     * page.
     */
    boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_categories);

        // Must follow setContentView, because binding looks the grid up in the inflated layout and
        // initView uses it at once.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setupActionBar("Categories",true);
        initListView();
        RefreshData();
    }

    private void initListView() {
        lvCatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The grid has no items until the first page arrives, so there is nothing to
                // measure.
                if (totalItemCount > 0) {
                    // load the next page when the end of the grid comes near
                    if ((firstVisibleItem+visibleItemCount + 3) > totalItemCount) {
                        // With 10 items and 8 visible from position 0, 0+8+3=11 > 10 triggers a
                        // load. onScroll fires repeatedly, so both flags must allow it.
                        if(isMore && !getThread_flag()) {
                            GetMoreData();
                        }
                    }
                }
            }
        });
    }

    private void initParams() {
        getIntent();
    }

    private void RefreshData() {
        // Resets to page 1 and empties the list first, so the response's items become the start of
        // the list.
        pageNum = 1;
        arrList.clear();
        api_getCategory();
    }

    private void GetMoreData() {
        if(!isMore) return;

        pageNum++;
        api_getCategory();
    }

    /**
     * The first call attaches a new adapter. Later calls only notify, since the adapter already
     * reads arrList.
     */
    private void setAdapter() {
        if (listAdapter == null) {
            listAdapter = new ListAdapter(arrList);
            lvCatList.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ///////////////////////////// Inner Classes /////////////////////////////

    public class itemData {
        /**
         * Both fields start empty, so a failed parse leaves blanks for any field not yet read.
         */
        public String itemName = "";
        public String itemIdx = "";
        public boolean isOk = true;

        /**
         * Reads "id" before "category". If either read throws, isOk becomes false, and the item is
         * still appended by HandlerCallBack.
         */
        public itemData(JSONObject jsonObj) {
            try {
                itemIdx = jsonObj.getString("id");
                itemName = jsonObj.getString("category");
            } catch (Exception e) {
                isOk = false;
            }
        }
        public itemData(String idx,String ItemName) {
            itemName = ItemName;
            itemIdx = idx;
        }
    }

    private class ListAdapter extends BaseAdapter {
        ArrayList<itemData> arrList = new ArrayList<>();
        /**
         * mContext comes from the base class and is read when the adapter is constructed, which
         * happens in setAdapter after onCreate.
         */
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ListAdapter(ArrayList<itemData> arr) {
            arrList = arr;
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns no item, so callers must index arrList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = view;
            ViewHolder holder;

            // A view is inflated only when no recycled one is offered, and its holder is stored in
            // the view's tag for reuse.
            if (itemView == null) {
                itemView = mInflater.inflate(R.layout.item_data, null);
                holder = new ViewHolder();

                holder.liFrame = (LinearLayout)itemView.findViewById(R.id.liFrame);

                holder.tvName = (TextView)itemView.findViewById(R.id.tvName);

                itemView.setTag(holder);
            } else {
                holder = (ViewHolder)itemView.getTag();
            }

            itemData item=arrList.get(i);

            holder.tvName.setText(item.itemName);
            // The position is kept as a string tag on the recycled frame, so the click handler
            // reads the row's current position. For example, row 4 stores "4".
            holder.liFrame.setTag(""+i);
            holder.liFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int idx = Integer.parseInt((String) v.getTag());
                        itemData item = arrList.get(idx);

                        // Adds the id and name as "categoryId" and "categoryName" to the launching
                        // intent with RESULT_OK, then finish returns to the caller.
                        setResult(Activity.RESULT_OK,getIntent().putExtra("categoryId",item.itemIdx).putExtra("categoryName",item.itemName));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return itemView;
        }

        class ViewHolder {
            LinearLayout liFrame;
            TextView tvName;
        }
    }

    /**
     * Sends the page, user id and token. The response comes back to HandlerCallBack under
     * MyHttpConnection.getCategory.
     */
    private void api_getCategory() {
        RequestParams mParms = new RequestParams();

        mParms.put("page", pageNum);
        mParms.put("id", UtilsMe.getUid(mContext));
        mParms.put("token", UtilsMe.getAuth(mContext));

        postMap(MyHttpConnection.getCategory, "getCategory", mParms);
    }

    @Override
    protected void HandlerCallBack(int what, JSONObject jobj) {
        if(what == MyHttpConnection.getCategory){
            // New items go after those of earlier pages, keeping the server order.
            JSONArray jAry = jobj.getJSONArray("list");
            for(int i=0; i<jAry.size(); i++) {
                arrList.add(new itemData((JSONObject)jAry.get(i)));
            }

            // a full page means there may be more to load
            if(jAry.size() >= 10){
                // A page of 10 sets isMore. A page of 7 clears it and stops further scroll
                // loading.
                isMore = true;
            }else {
                isMore = false;
            }

            setAdapter();
            hideWaitingView();
        }
    }
}
