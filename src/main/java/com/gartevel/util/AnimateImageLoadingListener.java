/*
 * Fades an ImageView in over 250 ms the first time a given URI finishes loading with a bitmap;
 * repeat loads of the same URI and loads that end without a bitmap skip the animation.
 */
package com.gartevel.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateImageLoadingListener extends SimpleImageLoadingListener {

  /**
   * Holds the URIs already animated. Each single add or contains call is synchronized, and entries
   * are only ever added, never removed.
   */
  private final List<String> mDisplayedImageList = Collections.synchronizedList(new LinkedList<String>());

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    if (bitmap != null) {
      ImageView imageView = (ImageView) view;
      boolean firstDisplay = !mDisplayedImageList.contains(imageUri);
      if (firstDisplay) {
        FadeInBitmapDisplayer.animate(imageView, 250);
        mDisplayedImageList.add(imageUri);
      }
    }
  }
}
