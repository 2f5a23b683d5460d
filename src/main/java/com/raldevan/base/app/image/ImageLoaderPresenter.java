/*
 * Static holder that forwards rounded-image requests, with their arguments unchanged, to the
 * GlideImageLoader given to init(). getInstance() returns null until init() has run, and each
 * later init() call replaces the instance that earlier callers of getInstance() may still hold.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 图片加载入口，实际加载交给初始化时传入的 loader
 */
public class ImageLoaderPresenter {
    private static ImageLoaderPresenter instance;
    private final GlideImageLoader loader;

    private ImageLoaderPresenter(GlideImageLoader loader) {
        this.loader = loader;
    }

    public static void init(GlideImageLoader loader) {
        instance = new ImageLoaderPresenter(loader);
    }

    public static ImageLoaderPresenter getInstance() {
        return instance;
    }

    public void loadRoundedImage(Activity activity, String url, int placeholder, ImageView imageView, int radius) {
        loader.loadRoundedImage(activity, url, placeholder, imageView, radius);
    }

    public void loadRoundedImageCenterInside(Activity activity, String url, int placeholder, ImageView imageView, int radius) {
        loader.loadRoundedImageCenterInside(activity, url, placeholder, imageView, radius);
    }
}
