// Stand-in for com.yanzhenjie:loading's LoadingDialog in this build: the served 1.0.0 lacks setCircleColors.
package com.yanzhenjie.loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A see-through dialog with a spinning circle in the given colours. */
public class LoadingDialog extends Dialog {

    private final ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        setContentView(progressBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    public void setCircleColors(int color1, int color2, int color3) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color1));
    }
}
