/*
 * Lists videos in a RecyclerView like VideoAdapter and inflates the same item_video layout, but
 * leaves the video frame at the size the layout gives it. Each bind hands the player the item's
 * URL in list-window mode with an empty title, then draws the item's poster image into the
 * player's thumbnail view.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.gartevel.R;
import com.gartevel.model.VideoModel;
import com.gartevel.util.ImageUtils;

import java.util.List;

public class VideoFixedAdapter extends RecyclerView.Adapter<VideoFixedAdapter.MyViewHolder> {

    ImageUtils imageUtils = new ImageUtils();

    private List<VideoModel> items;
    private Context context;
    private boolean active;

    public VideoFixedAdapter(List<VideoModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VideoModel item = items.get(position);

        holder.jzVideoPlayer.setUp(item.video_url,
                JZVideoPlayer.SCREEN_WINDOW_LIST, "");
        // This is a static call, so the fill-parent display type is a class-wide player setting
        // that is set again on every bind.
        JZVideoPlayer.setVideoImageDisplayType(
                JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);

        // Rendering on every bind replaces the poster left over from the row's previous item when
        // the row is recycled.
        imageUtils.renderPhoto(holder.jzVideoPlayer.thumbImageView, item.video_post_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the player and frame views, found once when the row is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        JZVideoPlayerStandard jzVideoPlayer = null;
        RelativeLayout videoFrame= null;

        public MyViewHolder(View view) {
            super(view);
            jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            videoFrame = (RelativeLayout) view.findViewById(R.id.videoFrame);
        }
    }
}
