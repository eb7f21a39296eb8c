package com.gartevel.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button of the app's forms, declared in layout XML.
 */
public class CFButton extends AppCompatButton {

    public CFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
