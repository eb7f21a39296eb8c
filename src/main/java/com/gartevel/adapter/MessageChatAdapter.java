/*
 * Binds chat messages to list rows and picks one of two layouts by sender. getItemViewType
 * compares each message's sender with the current user's id, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then shows either an image or a text body, and adds
 * the sender's avatar for other users' messages. One ImageUtils instance renders every photo and
 * avatar.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.global.GlobalStat;
import com.gartevel.model.ModelChat;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.UtilsMe;

import java.util.List;

public class MessageChatAdapter extends BaseListAdapter<BaseListAdapter.ViewHolder, ModelChat> {

    private static final int ME = 0;
    private static final int OTHER = 1;
    ImageUtils imageUtils = new ImageUtils();

    public MessageChatAdapter(Context context, List<ModelChat> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals treats two nulls as equal, so a message with no sender counts as the
        // user's own when no uid is stored either. Otherwise a row is ME only on an exact string
        // match.
        if (TextUtils.equals(getData(position).fromUser, UtilsMe.getUid(GlobalStat.getInstance().getApplicationContext()))) {
            return ME;
        } else {
            return OTHER;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == ME) {
            viewHolder = new ViewHolderMe(getContext(), inflateView(viewGroup, R.layout.item_chat_me));
        } else {
            viewHolder = new ViewHolderOther(getContext(), inflateView(viewGroup, R.layout.item_chat_other));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelChat data = getData(position);
        int itemViewType = holder.getItemViewType();

        // This cast holds for both view types because ViewHolderOther extends ViewHolderMe, so the
        // shared message views are filled through one path.
        ViewHolderMe vhme = (ViewHolderMe) holder;

        // Both visibilities are set on every bind because a recycled row may still show the other
        // kind of content. An image message passes its contents to renderPhoto instead of the text
        // view.
        if(data.isImage()) {
            vhme.imageView.setVisibility(View.VISIBLE);
            vhme.textMessage.setVisibility(View.GONE);
            imageUtils.renderPhoto(vhme.imageView, data.contents);
        } else {
            vhme.imageView.setVisibility(View.GONE);
            vhme.textMessage.setVisibility(View.VISIBLE);
            vhme.textMessage.setText(data.contents);
        }

        // Only other users' rows have an avatar view, so the narrower cast is done only for the
        // OTHER type.
        if (itemViewType == OTHER) {
            ViewHolderOther vho = (ViewHolderOther) holder;
            imageUtils.renderPhoto(vho.imagePhoto, data.fromAvatar);
        }
    }

    private class ViewHolderMe extends BaseListAdapter.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        TextView textMessage;

        ViewHolderMe(Context context, View view) {
            super(context, view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            textMessage = (TextView) view.findViewById(R.id.textMessage);
        }
    }

    /**
     * Adds the sender avatar view to the message views it inherits, so the other-user layout must
     * also contain imageView and textMessage for binding to work.
     */
    private class ViewHolderOther extends ViewHolderMe {
        ImageView imagePhoto;

        ViewHolderOther(Context context, View view) {
            super(context, view);
            imagePhoto = (ImageView) view.findViewById(R.id.imagePhoto);
        }
    }
}
