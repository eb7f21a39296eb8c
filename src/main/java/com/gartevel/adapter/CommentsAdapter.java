/*
 * Binds each CommentModel to a row inflated from item_comment. Each view holder looks up its five
 * views once, and onBindViewHolder fills them from the model at the bound position. The adapter
 * reads the caller's list directly on every bind and count, so whoever changes that list must call
 * a notify method afterwards.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.model.CommentModel;
import com.gartevel.util.DateTimeUtils;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.Utils;

import java.util.List;

/**
 * Review rows show the author's name and avatar, the rating given, the text and a relative time.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {

    /**
     * One ImageUtils, built with the default_head mipmap, renders the avatar of every row.
     */
    ImageUtils imageAvatarUtils = new ImageUtils(R.mipmap.default_head);

    private List<CommentModel> items;
    private Context context;

    public CommentsAdapter(List<CommentModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // items is the fragment's list, held without copying.
        final CommentModel item = items.get(position);

        holder.textUserName.setText(item.user_name);
        holder.textContent.setText(item.comments);
        // ratings arrives as a string, and Utils.getFloatFromString turns it into the float the
        // bar shows.
        holder.ratingBar.setRating(Utils.getFloatFromString(item.ratings));
        // The relative time is measured from createTime to the UTC time at bind, so a row's text
        // changes only when that row is rebound.
        holder.textTime.setText(DateTimeUtils.getDiffTimeString(item.createTime, DateTimeUtils.getUTCTime()));

        // Every bind renders the photo again, so a recycled ImageView gets the current row's
        // avatar rather than an older one.
        imageAvatarUtils.renderPhoto(holder.ivUserImage, item.user_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textUserName;
        public TextView textTime;
        public TextView textContent;

        public ImageView ivUserImage;
        public RatingBar ratingBar;
        /**
         * The views are looked up once per holder, and later binds reuse the references.
         */
        public MyViewHolder(View view) {
            super(view);
            textUserName = (TextView) view.findViewById(R.id.textUserName);
            textTime = (TextView) view.findViewById(R.id.textTime);
            textContent = (TextView) view.findViewById(R.id.textContent);
            ivUserImage = (ImageView) view.findViewById(R.id.ivUserImage);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        }
    }
}
