package com.gartevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Area of the chat screen that holds an image view.
 */
public class ImageViewLayout extends FrameLayout {

    public ImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
