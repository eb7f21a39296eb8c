/*
 * Shows a fixed list of five security questions in the same grid layout as the category picker.
 * The question tapped is returned to the caller as an int id and its text. initDataList fills
 * arrList before setAdapter builds the adapter, so the grid shows all five at once, and nothing
 * changes the list afterward.
 */
package com.gartevel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;

import java.util.ArrayList;

public class RegisterSellerSelectQuestionActivity extends BaseActivity {
    private ListAdapter listAdapter;
    /**
     * Bound to lv_CatList because this screen reuses the category layout.
     */
    @BindView(R.id.lv_CatList)GridView lvQuestionList;
    /**
     * Filled only by initDataList. The adapter shares this same list object.
     */
    private ArrayList<itemData> arrList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_categories);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setupActionBar("Questions",true);
        initClickListener();
        // The list must be filled before setAdapter, so the adapter's first getCount returns 5.
        initDataList();
        setAdapter();
    }

    private void initParams() {
        getIntent();
    }

    /**
     * In the shown flow this runs once, so only the creating branch is taken.
     */
    private void setAdapter() {
        if (listAdapter == null) {
            listAdapter = new ListAdapter(arrList);
            lvQuestionList.setAdapter(listAdapter);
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
        public String itemName = "";
        /**
         * An int, so the "questionId" extra is an int extra, unlike the string category id.
         */
        public int itemIdx = 0;
        /**
         * No code here sets it to false.
         */
        public boolean isOk = true;

        public itemData(int idx,String ItemName) {
            itemName = ItemName;
            itemIdx = idx;
        }
    }

    private class ListAdapter extends BaseAdapter {
        ArrayList<itemData> arrList = new ArrayList<>();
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

            if (itemView == null) {
                // Inflation happens only when no view is recycled. The holder kept in the tag
                // spares repeated lookups.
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
            // The current position is stored on the frame as text, so the reused listener finds
            // the right question.
            holder.liFrame.setTag(""+i);
            holder.liFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int idx = Integer.parseInt((String) v.getTag());
                        itemData item = arrList.get(idx);

                        // Returns "questionId" and "questionName" on the launching intent with
                        // RESULT_OK, then closes the screen.
                        setResult(Activity.RESULT_OK,getIntent().putExtra("questionId",item.itemIdx).putExtra("questionName",item.itemName));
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

    private void initDataList() {
        // Ids run 1 to 5 in list order, so each id equals its position plus one.
        arrList.add(new itemData(1,"What is your pet name?"));
        arrList.add(new itemData(2,"What is your first friend name?"));
        arrList.add(new itemData(3,"Who is your men?"));
        arrList.add(new itemData(4,"What is your favourite sports team?"));
        arrList.add(new itemData(5,"Are you a manager?"));
    }

    private void initClickListener() {
    }
}
