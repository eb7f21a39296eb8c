package com.gartevel.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field of the app's forms, declared in layout XML.
 */
public class CFEditText extends AppCompatEditText {

    public CFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
