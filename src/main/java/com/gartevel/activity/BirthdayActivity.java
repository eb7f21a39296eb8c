/*
 * Greets the signed-in user with the avatar and name stored through UtilsMe, and closes when the
 * back image is tapped.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.ui.RoundedImageView;
import com.gartevel.util.UtilsMe;

/**
 * Birthday greeting for the signed-in user: avatar and name. backImage closes it.
 */
public class BirthdayActivity extends BaseActivity {

    @BindView(R.id.backImage) ImageView backImage;
    @BindView(R.id.ivUserImage) RoundedImageView ivUserImage;
    @BindView(R.id.tvName) TextView tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_birthday);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout it inflates; before this call the three fields are null.
        ButterKnife.bind(this);
        imageAvatarUtils.renderPhoto(ivUserImage, UtilsMe.getUImg(mContext));
        tvName.setText(UtilsMe.getUName(mContext));
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap on the back image closes the screen, and every click is still passed on to
        // BaseActivity through the super call.
        if (view.getId() == R.id.backImage)
            finish();
        super.onClick(view);
    }
}
