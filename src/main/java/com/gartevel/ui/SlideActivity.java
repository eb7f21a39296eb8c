package com.gartevel.ui;

import com.gartevel.base.BaseActivity;

/**
 * Base of the screen with the sliding navigation drawer (HomeActivity); the banner ad is shown on
 * it.
 */
public abstract class SlideActivity extends BaseActivity {
}
