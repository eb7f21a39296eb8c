/*
 * Loads images into views from web URLs or local file paths through the shared Universal Image
 * Loader, using one set of display options and one loading listener per instance. The options show
 * a transparent placeholder while loading, show a fallback drawable for empty or failed sources,
 * and cache in both memory and on disk.
 */
package com.gartevel.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gartevel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class ImageUtils {
    private DisplayImageOptions mDisplayImageOptions;
    private ImageLoader mImageLoader;
    private ImageLoadingListener mImageLoadingListener;

    public ImageLoader getImageLoader() {

        return mImageLoader;
    }

    public ImageUtils(int defaultImageRes) {
        // The singleton must already be configured through its init call before any display call,
        // or Universal Image Loader throws.
        this.mImageLoader = ImageLoader.getInstance();
        // The given resource serves both an empty URI and a failed load.
        this.mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
        this.mImageLoadingListener = new AnimateImageLoadingListener();
    }

    public ImageUtils() {
        this.mImageLoader = ImageLoader.getInstance();
        // Without a resource, an empty URI shows ic_loading and a failed load shows default_bg.
        this.mDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).showImageForEmptyUri(R.drawable.ic_loading).showImageOnFail(R.mipmap.default_bg).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
        this.mImageLoadingListener = new AnimateImageLoadingListener();
    }

    public void renderPhotoByUrl(ImageView imageView, String url) {
        if (imageView != null) {
            this.mImageLoader.displayImage(url, imageView, this.mDisplayImageOptions, this.mImageLoadingListener);
        }
    }

    public void renderPhoto(ImageView imageView, String urlOrPath) {
        if (imageView != null && !TextUtils.isEmpty(urlOrPath)) {
            if (urlOrPath.toLowerCase().contains("http")) {
                renderPhotoByUrl(imageView, urlOrPath);
            } else {
                renderPhotoByPath(imageView, urlOrPath);
            }
        }
    }

    public void renderPhotoByPath(ImageView imageView, String path) {
        if (imageView != null) {
            this.mImageLoader.displayImage(Uri.decode(Uri.fromFile(new File(path)).toString()), imageView, this.mDisplayImageOptions, this.mImageLoadingListener);
        }
    }

    public void removeCache(String uri) {
        MemoryCacheUtils.removeFromCache(uri, this.mImageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, this.mImageLoader.getDiscCache());
    }
}
