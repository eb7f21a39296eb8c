/*
 * Shows a fixed list of questions in a grid, where tapping a question expands its answer and
 * collapses whichever answer was open before. onCreate inflates the layout, binds the views and
 * runs initView, which fills arrList and hands it to ListAdapter through setAdapter. The activity
 * and the adapter share the same arrList object and the selPos field. A tap flips selected flags
 * on the itemData entries, then calls setAdapter again to redraw the grid. The views must be bound
 * before initView runs, because setAdapter uses lvFaqList.
 */
package com.gartevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;

import java.util.ArrayList;

public class FaqActivity extends BaseActivity {

    @BindView(R.id.lv_FaqList)
    GridView lvFaqList;

    @BindView(R.id.liFrame)
    LinearLayout liFrame;

    /**
     * Holds the entries in display order. ListAdapter is handed this same list object, so selected
     * flags changed in its click handler are the ones read back when rows are drawn.
     */
    private ArrayList<itemData> arrList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_faq);
        // bind looks the annotated views up in the content view, so it must follow setContentView.
        // Running it after initView would leave lvFaqList null when setAdapter runs.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setupActionBar("FAQ", true);
        initClickListener();
        initListData();
    }

    private void initParams() {
        getIntent();
    }

    /**
     * Appends thirteen entries, so a second call would list each question twice. It runs once per
     * onCreate through initView and ends by attaching the adapter.
     */
    private void initListData() {
        arrList.add(new itemData("HOW CAN I GET FREE CREDIT POINTS?",
                "You can get 100 Credit Points for first time registration.But you cannot delete and download again  to get more 100 point."));
        arrList.add(new itemData("HOW DO I EARN CREDIT POINTS?",
                "When you share your referral code via social and watch video, some credit points are added to your account.You will need those points in order to chat and call with sellers."));
        arrList.add(new itemData("HOW CAN I GET VERIFICATION OF DOCUMENT?",
                "Seller get verification by paying a one-time verification fee and upload utility bill or bank statement and a form of personal identification."));
        arrList.add(new itemData("HOW CAN I SET MY BUSINESS LOCATION?",
                "You can set your business location in Location setting part of Menu. If you set My Current Location, your business is tracked in realtime. Also you can set fixed location."));
        arrList.add(new itemData("HOW CAN I UPLOAD MY PRODUCTS?",
                "If you are a seller, it is possible. In products page of your profile you can upload your product with image and price."));
        arrList.add(new itemData("HOW CAN I RATE PRODUCTS OF BUSINESS?",
                "You can give the review to seller after buying his products. In the review page of seller profile you can rate the seller."));
        arrList.add(new itemData("HOW DO I PAY MANUALLY? ",
                "CLICK ON MENU AND GO TO ABOUT US YOU SEE OPTION OF PAYING USING USSD CODE OR BANK TRANSFER."));
        arrList.add(new itemData("HOW LONG DOES IT TAKE TO GET CREDIT WHEN YOU PAY MANUALLY?",
                "WITHIN 48HRS, BUT IF YOU USE YOUR MASTER CARD OR VERVE OR DEBIT CARD RECEIVED BY VOGUE PAY OR PAYPAL YOU GET YOUR CREDIT INSTANTLY."));
        arrList.add(new itemData("WHAT IS PROMOTION PAGE FOR? ",
                "IT IS A PAGE TO GIVE BACK TO THE USERS OF ISO MY MARKET PLACE IN WHICH VARIOUS GIFT ITEMS LIKE RECHARGE CARDS, CASH OR YOU CAN REDEEM YOUR EARN CREDIT POINT FOR CASH OR GIFT WE MIGHT COME UP WITH FROM TIME TO TIME."));
        arrList.add(new itemData("WHERE DO I GET MY REFERRAL CODE?",
                "THE NUMBER BESIDE THE PROFILE PICTURE WHEN YOU OPEN THE MENU PAGE, THE NUMBER IN RED IS YOUR EARNED CREDIT POINT WHILE THE ONE IN ORANGE IS YOUR PURCHASED CREDIT POINT."));
        arrList.add(new itemData("WHAT IS NEARBY AND CATEGORY?",
                "NEARBY SHOW ALL THE LIST OF ALL KIND OF BUSINESSES AROUND YOU WHILE CATEGORY GIVES YOU OPTIONS TO BE SPECIFIC ABOUT THE KIND OF BUSINESS YOU ARE LOOKING FOR."));
        arrList.add(new itemData("HOW DO I SEARCH FOR A BUSINESS? ",
                "THE SEARCH SPACE ON THE MENU CAN BE USE TO SEARCH FOR SPECIFIC KEYWORD OF ANY BUSINESSES; SERVICES OR PRODUCT.  E.G. EBA (GARRI), AGBO (LOCAL HERB) , MECHANIC, TAILOR, PEPPER, TOMATO, YAM, ETC"));
        arrList.add(new itemData("HOW DO I ADD PHONE NUMBER?",
                "GO TO MENU, OPEN USER PROFILE, CLICK ON ACCOUNT SETTINGS AND CLICK ON PHONE NUMBER ENTER YOUR NUMBER AND CLICK CHANGE. OPTION IS FOR THOSE THAT SIGN IN WITH FACEBOOK OR GOOGLE."));

        setAdapter();
    }

    @Override
    public void onClick(View view) {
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

    /**
     * selPos is the position of the last tapped row, or -1 before any tap. It is an activity
     * field, so it keeps its value across getView calls and across rows.
     */
    private ListAdapter listAdapter;
    int selPos = -1;

    /**
     * The first call creates and attaches the adapter. Later calls keep the same list object, so
     * notifying the adapter is enough to make the grid rebind its visible rows with the new
     * selected flags.
     */
    private void setAdapter() {
        if (listAdapter == null) {
            listAdapter = new ListAdapter(arrList);
            lvFaqList.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over arrList that renders each row from its itemData and wires the tap that expands
     * or collapses the row.
     */
    private class ListAdapter extends BaseAdapter {
        ArrayList<itemData> arrList = new ArrayList<>();
        LayoutInflater mInflater;

        class ViewHolder {
            LinearLayout liFrame, liItem, liContents;
            TextView tvName, tvContents;
            ImageView ivOpen;
        }

        public ListAdapter(ArrayList<itemData> arrList) {
            this.arrList = arrList;
            this.mInflater = (LayoutInflater) FaqActivity.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; the list is only appended to in initListData.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_faq, null);
                holder = new ViewHolder();
                holder.liFrame = convertView.findViewById(R.id.liFrame);
                holder.liItem = convertView.findViewById(R.id.liItem);
                holder.liContents = convertView.findViewById(R.id.liContents);
                holder.tvName = convertView.findViewById(R.id.tvName);
                holder.tvContents = convertView.findViewById(R.id.tvContents);
                holder.ivOpen = convertView.findViewById(R.id.ivOpen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every bound property is set again for each position, because a recycled row may
            // still show the previous entry's text, visibility and arrow.
            itemData item = arrList.get(position);
            holder.tvName.setText(item.itemName);
            holder.tvContents.setText(item.itemContent);
            // selected decides the row's state: answer visible with the up arrow, or answer hidden
            // with the down arrow.
            if (item.selected) {
                holder.liContents.setVisibility(View.VISIBLE);
                holder.ivOpen.setImageDrawable(FaqActivity.this.mContext.getResources().getDrawable(R.mipmap.ic_up_arrow_circle));
            } else {
                holder.liContents.setVisibility(View.GONE);
                holder.ivOpen.setImageDrawable(FaqActivity.this.mContext.getResources().getDrawable(R.mipmap.ic_down_arrow_circle));
            }

            // The position is stored as a String tag and parsed back on click, so the handler acts
            // on the row's current position even after the row view is recycled.
            holder.liItem.setTag("" + position);
            holder.liItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Worked case: with selPos at -1, tapping row 3 opens it and sets selPos to 3.
                    // Tapping row 5 then opens 5, closes 3 and sets selPos to 5. Tapping row 5
                    // again only flips it closed, because selPos already equals 5. At most one
                    // answer is open at a time.
                    try {
                        // Toggle the tapped item and collapse the previously opened one.
                        int tappedPos = Integer.parseInt((String) view.getTag());
                        // The range checks stop an out-of-range tag from throwing. A tag that
                        // fails to parse falls to the catch, where the exception is only printed.
                        if (tappedPos > -1 && tappedPos < arrList.size()) {
                            itemData tappedItem = arrList.get(tappedPos);
                            tappedItem.selected = !tappedItem.selected;
                        }
                        if (selPos != tappedPos) {
                            if (selPos > -1 && selPos < arrList.size()) {
                                itemData openItem = arrList.get(selPos);
                                openItem.selected = false;
                            }
                        }
                        selPos = tappedPos;
                        setAdapter();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Data for one row. selected is the field the click handler flips after construction, and it
     * drives the row's expanded state.
     */
    public class itemData {
        public String itemName = "";
        public String itemContent = "";
        public boolean selected = false;
        public boolean isOk = true;

        public itemData(String _itemName, String _itemContent) {
            itemName = _itemName;
            itemContent = _itemContent;
        }
    }

    private void initClickListener() {

    }

}
