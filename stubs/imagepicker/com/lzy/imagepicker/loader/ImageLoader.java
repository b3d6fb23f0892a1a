// Stand-in for com.lzy.imagepicker.loader.ImageLoader (not served by any registry): how the picker shows an image file.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
