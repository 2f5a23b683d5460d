/*
 * Loads a URL into an ImageView with Glide, scaling first and then rounding the corners by radius
 * pixels. The same placeholder resource shows while loading and when the load fails.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 用 Glide 加载图片
 */
public class GlideImageLoader {

    public void loadRoundedImage(Activity activity, String url, int placeholder, ImageView imageView, int radius) {
        // CenterCrop fills the view and trims the overflow before rounding, so the corners fall on
        // the visible edges.
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    public void loadRoundedImageCenterInside(Activity activity, String url, int placeholder, ImageView imageView, int radius) {
        // CenterInside shrinks an oversized image to fit whole, never enlarging it, so the corners
        // round the image rather than the view.
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterInside(), new RoundedCorners(radius)).into(imageView);
    }
}
