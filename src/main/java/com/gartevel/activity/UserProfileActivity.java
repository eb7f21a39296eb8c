/*
 * Shows the signed-in user's own pages as four swipeable tabs built from the stored uid, name and
 * image. initViewPager creates one fragment per title in the same order, and FragmentAdapter pairs
 * them with the titles for the TabLayout.
 */
package com.gartevel.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.gartevel.R;
import com.gartevel.base.BaseActivity;
import com.gartevel.base.FragmentAdapter;
import com.gartevel.fragment.CommentFragment;
import com.gartevel.fragment.ProductFragment;
import com.gartevel.fragment.ProfileFragment;
import com.gartevel.fragment.VideoFragment;
import com.gartevel.util.UtilsMe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's own profile: profile, products, videos and reviews tabs. Results of
 * activities the fragments start reach them through the inherited onActivityResult.
 */
public class UserProfileActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    /**
     * This order must match the fragment order in initViewPager, because the adapter pairs titles
     * and fragments by position.
     */
    private String[] titles = {"Profile", "Products", "Videos", "Reviews"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_user_profile);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setupActionBar(UtilsMe.getUName(mContext), true);
        initViewPager();
    }

    private void initViewPager() {
        String uid = UtilsMe.getUid(mContext);
        // Scrollable mode lets the tab strip scroll sideways instead of fitting all four tabs into
        // the width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        List<Fragment> fragments = new ArrayList<>();
        // The first argument of each newInstance equals that fragment's position in the list, 0 to
        // 3.
        fragments.add(ProfileFragment.newInstance(0));
        fragments.add(ProductFragment.newInstance(1, true, uid));
        fragments.add(VideoFragment.newInstance(2, uid));
        fragments.add(CommentFragment.newInstance(3, true, uid, UtilsMe.getUImg(mContext), UtilsMe.getUName(mContext)));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles)));
        // Called after setAdapter, so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
