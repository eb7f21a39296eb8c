// Stand-in for com.synnapps.carouselview.ImageListener (CarouselView library): fills one page's image.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
