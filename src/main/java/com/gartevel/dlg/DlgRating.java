package com.gartevel.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.util.ImageUtils;

/**
 * Rating and review form for one seller, showing the seller's name and avatar. The caller reads
 * ratingBar and editComment when buttonSend is clicked.
 */
public class DlgRating extends Dialog {

    public Button buttonSend;
    public RatingBar ratingBar;
    public EditText editComment;

    public DlgRating(Context context, String name, String imageUrl) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_rating);
        buttonSend = (Button) findViewById(R.id.buttonSend);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        editComment = (EditText) findViewById(R.id.editComment);
        ((TextView) findViewById(R.id.textName)).setText(name);
        new ImageUtils(R.mipmap.default_head).renderPhoto((ImageView) findViewById(R.id.imageAvatar), imageUrl);
    }
}
