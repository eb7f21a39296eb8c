/*
 * Looks up each view field of ChatActivity by id and assigns it, then nulls every field again on
 * unbind. The one-argument constructor uses the activity window's decor view as the lookup root.
 * The quoted field names are the labels passed to the required-view lookups.
 */
package com.gartevel.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartevel.R;
import com.gartevel.ui.ImageViewLayout;
import com.gartevel.ui.RoundedImageView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    /**
     * Binds against the whole window, so the content view must already be set, as ChatActivity's
     * onCreate does before ButterKnife.bind.
     */
    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", TextView.class);
        // divider is the only field bound as a plain View, so it needs no type cast.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", RoundedImageView.class);
        target.editMessage = Utils.findRequiredViewAsType(source, R.id.editMessage, "field 'editMessage'", EditText.class);
        target.buttonCamera = Utils.findRequiredViewAsType(source, R.id.buttonCamera, "field 'buttonCamera'", ImageButton.class);
        target.buttonSend = Utils.findRequiredViewAsType(source, R.id.buttonSend, "field 'buttonSend'", ImageButton.class);
        target.senderContainer = Utils.findRequiredViewAsType(source, R.id.senderContainer, "field 'senderContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.imageViewLayout = Utils.findRequiredViewAsType(source, R.id.imageViewLayout, "field 'imageViewLayout'", ImageViewLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views from the activity, and they must not be used after
        // this.
        target.recyclerView = null;
        target.textTime = null;
        target.divider = null;
        target.ivAvatar = null;
        target.editMessage = null;
        target.buttonCamera = null;
        target.buttonSend = null;
        target.senderContainer = null;
        target.progressBar = null;
        target.imageViewLayout = null;
        target.mRefreshLayout = null;
    }
}
