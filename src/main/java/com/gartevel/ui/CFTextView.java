package com.gartevel.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Label of the app's forms, declared in layout XML.
 */
public class CFTextView extends AppCompatTextView {

    public CFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
