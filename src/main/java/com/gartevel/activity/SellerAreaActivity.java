/*
 * Shows a paged grid of countries, states or cities so the user can pick one, then returns the
 * picked item's id and name to the caller as the activity result. The level and the parent id come
 * from the launching intent, and initView sets the title, hooks the scroll listener and asks for
 * page one. Each request goes through api_getAreas. HandlerCallBack appends the returned rows to
 * arrList, which the adapter shares, so one notifyDataSetChanged redraws the grid. Scrolling near
 * the end asks for the next page as long as the last response held 10 or more rows.
 */
package com.gartevel.activity;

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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SellerAreaActivity extends BaseActivity {

    @BindView(R.id.lv_CatList)
    GridView lvAreaList;

    private ListAdapter listAdapter;

    /**
     * Holds every row loaded so far across pages. The adapter keeps this same list instance, so
     * the list must be cleared and appended to, never replaced.
     */
    private ArrayList<itemData> arrList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1; RefreshData resets it and GetMoreData
     * increments it.
     */
    int pageNum = 1;
    /**
     * Set only by HandlerCallBack, to true when the last page held at least 10 rows. It starts
     * false, so no scroll-triggered request can happen before the first response.
     */
    boolean isMore = false;

    int type = 0; //0 as country, 1 as state, 2 as city
    /**
     * Id of the chosen country (type 1) or state (type 2), sent as country_id or state_id; not
     * sent when listing countries.
     */
    String parentId = "";
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_categories);
        ButterKnife.bind(this);
        initView();
    }


    private void initView(){
        initParams();
        // Any type other than 0 or 1 gets the city title, matching the else branch in
        // api_getAreas.
        if(type == 0){
            title = "Please select country";
        }else if(type == 1){
            title = "Please select state";
        }else {
            title = "Please select city";
        }
        setupActionBar(title, true);
        initListView();
        RefreshData();
    }

    private void initListView(){
        lvAreaList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(totalItemCount > 0){
                    // Fires once fewer than three rows remain below the visible ones: with 30 rows
                    // loaded, first 24 and 4 visible gives 24 + 4 + 3 = 31 > 30, so the next page
                    // is asked for.
                    if(firstVisibleItem + visibleItemCount + 3 > totalItemCount){
                        // onScroll fires many times during one scroll, and the request goes out
                        // only when isMore is set and getThread_flag() returns false.
                        if(isMore && ! getThread_flag()) {
                            GetMoreData();
                        }
                    }
                }
            }
        });
    }

    private void initParams(){
        if(getIntent() != null){
            // A missing extra defaults to 0, so a launch without it lists countries.
            type = getIntent().getIntExtra("IT_KEY_1", 0);
            if(getIntent().hasExtra("IT_KEY_2")){
                // parentId stays empty when the extra is absent.
                parentId = getIntent().getStringExtra("IT_KEY_2");
            }
        }
    }

    private void RefreshData(){
        pageNum = 1;
        // Clearing before the request makes page 1 replace the old rows instead of being appended
        // after them.
        arrList.clear();
        api_getAreas();
    }

    private void GetMoreData(){
        if(!isMore){
            return;
        }
        pageNum ++;
        api_getAreas();
    }

    private void setAdapter(){
        // The adapter is built once, on the first response; later pages only need a redraw because
        // the adapter reads arrList directly.
        if(listAdapter == null){
            listAdapter = new ListAdapter(arrList);
            lvAreaList.setAdapter(listAdapter);
        }else {
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
        super.onClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void api_getAreas(){
        RequestParams params = new RequestParams();
        // Every level sends the page number; states and cities also send the parent id under the
        // key their endpoint expects.
        params.put("page", pageNum);
        if(type == 0){
            // The message id passed here is the one HandlerCallBack switches on.
            postMap(MyHttpConnection.getCountrys, "getCountrys", params);
        }else if(type == 1){
            params.put("country_id", parentId);
            postMap(MyHttpConnection.getStates, "getStates", params);
        }else {
            params.put("state_id", parentId);
            postMap(MyHttpConnection.getCitys, "getCitys", params);
        }
    }

    @Override
    protected void HandlerCallBack(int MsgId, JSONObject jsonObj) {
        switch (MsgId){
            case MyHttpConnection.getCountrys:
            case MyHttpConnection.getStates:
            case MyHttpConnection.getCitys:
                // All three levels are read the same way: a "list" array of objects with id and
                // name, appended in order.
                JSONArray jsonArray = jsonObj.getJSONArray("list");
                for(int i = 0 ;i < jsonArray.size(); i ++){
                    arrList.add(new itemData((JSONObject) jsonArray.get(i)));
                }
                // A page of 10 or more rows means more may follow, while a page of 7 rows ends
                // paging.
                if(jsonArray.size() >= 10){
                    isMore = true;
                }else {
                    isMore = false;
                }
                setAdapter();
                hideWaitingView();
                break;

        }
    }

    /**
     * One selectable row. isOk turns false when reading id or name from the JSON throws, and any
     * field not yet read keeps its empty default.
     */
    public class itemData{
        public String itemName = "";
        public String itemIdx = "";
        public boolean isOk = true;

        public itemData(String idx, String name){
            itemName = name;
            itemIdx = idx;
        }

        public itemData(JSONObject jsonObj){
            try{
                itemIdx = jsonObj.getString("id");
                itemName = jsonObj.getString("name");
            }catch (Exception e){
                isOk = false;
            }
        }
    }

    /**
     * Grid adapter over the activity's own list. Each cell shows a name and, when tapped, ends the
     * activity with that row as the result.
     */
    private class ListAdapter extends BaseAdapter{
        ArrayList<itemData> arrList = new ArrayList<>();
        LayoutInflater mInflater = null;

        public ListAdapter(ArrayList<itemData> list){
            arrList = list;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled cells keep their ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            if(view == null){
                view = mInflater.inflate(R.layout.item_data, null);
                holder = new ViewHolder();
                holder.liFrame = (LinearLayout) view.findViewById(R.id.liFrame);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);

                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            itemData itemInfo = arrList.get(i);

            holder.tvName.setText(itemInfo.itemName);
            // The tag is rewritten on every bind, so a click on a recycled cell reads the row it
            // currently shows, not the row it was created for.
            holder.liFrame.setTag(i + "");
            holder.liFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int  position = Integer.parseInt((String) view.getTag());
                        itemData mItemData = arrList.get(position);
                        // The result reuses the launching intent, so the caller also gets back its
                        // own IT_KEY_1 and IT_KEY_2 extras alongside categoryId and categoryName.
                        setResult(RESULT_OK, getIntent().putExtra("categoryId", mItemData.itemIdx)
                                .putExtra("categoryName", mItemData.itemName));
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


            return view;
        }

        class ViewHolder{
            LinearLayout liFrame;
            TextView tvName;
        }
    }

}
