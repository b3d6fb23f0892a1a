/*
 * Application subclass that keeps itself in a static field and loads an icon typeface from assets
 * once at startup, so activities can share the same Typeface object.
 */
package com.privotia.xxllibrary.xbase;

import android.app.Application;
import android.graphics.Typeface;

/**
 * 应用入口：保存单例并加载图标字体（FontAwesome）
 */
public class XBaseApplication extends Application {

    private static XBaseApplication instance;

    private Typeface mIconTypeFace;

    /**
     * Returns null until onCreate has run.
     */
    public static XBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The asset is loaded once here; later calls to getIconTypeFace return this same object.
        mIconTypeFace = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
    }

    /**
     * 图标字体，配合 R.string.fa_* 使用
     */
    public Typeface getIconTypeFace() {
        return mIconTypeFace;
    }
}
