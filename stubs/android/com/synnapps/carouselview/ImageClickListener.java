// Stand-in for com.synnapps.carouselview.ImageClickListener (CarouselView library): a tap on a page.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
