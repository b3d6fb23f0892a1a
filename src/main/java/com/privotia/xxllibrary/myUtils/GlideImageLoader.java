/*
 * Builds the Glide request from a File of the given path, so path must be a local file path, not a
 * URI.
 */
package com.privotia.xxllibrary.myUtils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器用 Glide 显示本地图片；width/height 大于 0 时按该尺寸加载
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<File> request = Glide.with(activity).load(new File(path));
        // A zero or negative size leaves the choice to Glide, which then fits the image to the
        // view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
