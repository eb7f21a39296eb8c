/*
 * Lists videos in a RecyclerView using JZVideoPlayerStandard rows from item_video. On each bind
 * the row's frame is resized to the full screen width, with a height of 60 percent of that width.
 * The player then gets the item's URL in list-window mode with an empty title, and the poster
 * image is drawn into the player's thumbnail view.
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
import com.gartevel.util.MeasureUtil;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    ImageUtils imageUtils = new ImageUtils();

    private List<VideoModel> items;
    private Context context;
    private boolean active;

    public VideoAdapter(List<VideoModel> items, Context context) {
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

        ViewGroup.LayoutParams params = holder.videoFrame.getLayoutParams();
        params.width = MeasureUtil.getScreenSize(context).x;
        // The height keeps a 5:3 frame. For example, a 1080-pixel-wide screen gives (int)(1080 *
        // 0.6) = 648, with the cast dropping any fraction.
        params.height = (int)(params.width * 0.6);

        // Setting the params back is what makes the frame lay out again at the new size.
        holder.videoFrame.setLayoutParams(params);
        holder.jzVideoPlayer.setUp(item.video_url,
                JZVideoPlayer.SCREEN_WINDOW_LIST, "");
        // This is a static call, so the fill-parent display type applies to the player class as a
        // whole and is simply set again on every bind.
        JZVideoPlayer.setVideoImageDisplayType(
                JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);

        imageUtils.renderPhoto(holder.jzVideoPlayer.thumbImageView, item.video_post_image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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
