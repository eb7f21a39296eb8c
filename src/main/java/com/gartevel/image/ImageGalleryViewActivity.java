/*
 * Pages full-screen through image URLs, with one ImageView per page. Each view is created in
 * instantiateItem when the pager needs it and removed in destroyItem. onPageSelected keeps the
 * counter current, and showIndex is also called once for the starting page.
 */
package com.gartevel.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen gallery paging through the URLs of the "image_list" extra, starting at index
 * "current", with an "n / total" counter.
 */
public class ImageGalleryViewActivity extends BaseActivity {

    ViewPager viewPager;
    TextView textIndex;
    ArrayList<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, when the window is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_gallery);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textIndex = (TextView) findViewById(R.id.textIndex);

        // The cast is unchecked, so the extra must be an ArrayList of strings. A missing extra
        // leaves an empty list.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        if (imageList == null)
            imageList = new ArrayList<>();
        int current = getIntent().getIntExtra("current", 0);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so comparing identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // imageUtils.renderPhoto loads the URL for this position into the new view.
                imageUtils.renderPhoto(imageView, imageList.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so only the pages the pager keeps
                // stay attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(current);
        // setCurrentItem does not announce the start page through the listener when current is 0,
        // so the counter is set here. For example, current 2 of 5 shows "3 / 5".
        showIndex(current);
    }

    private void showIndex(int position) {
        // Adding one turns the 0-based position into the 1-based number shown.
        textIndex.setText((position + 1) + " / " + imageList.size());
    }
}
