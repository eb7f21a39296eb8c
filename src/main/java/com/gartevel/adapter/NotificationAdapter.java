/*
 * Shows notifications in a RecyclerView. Each row is inflated from item_notification and filled
 * with the sender name, the message text, a relative time and the sender's picture. The list is
 * kept by reference, so its size and contents at call time decide what getItemCount and
 * onBindViewHolder use.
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
import com.gartevel.model.NotificationModel;
import com.gartevel.util.DateTimeUtils;
import com.gartevel.util.ImageUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    ImageUtils imageUtils = new ImageUtils();
    /**
     * Built with the app icon resource, unlike the no-argument ImageUtils above, and this is the
     * instance the avatar is rendered with.
     */
    ImageUtils imageAvatarUtils = new ImageUtils(R.mipmap.icon_app);

    private List<NotificationModel> items;
    private Context context;
    private boolean active;

    public NotificationAdapter(List<NotificationModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final NotificationModel item = items.get(position);

        holder.textUserName.setText(item.user_name);
        holder.textContent.setText(item.contents);
        // The time label comes from the notification's updateTime and the current UTC time. It
        // reflects the moment the row is bound and does not change until the row is bound again.
        holder.textTime.setText(DateTimeUtils.getDiffTimeString(item.updateTime, DateTimeUtils.getUTCTime()));

        imageAvatarUtils.renderPhoto(holder.ivUserImage, item.user_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding does no view searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textUserName;
        public TextView textTime;
        public TextView textContent;

        public ImageView ivUserImage;
        public RatingBar ratingBar;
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
