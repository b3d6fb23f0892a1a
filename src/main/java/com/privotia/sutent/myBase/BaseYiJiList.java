/*
 * Abstract base for a clickable icon list: subclasses fill the shared objiects list in getObjiects
 * and handle row clicks themselves, using the activity given to the constructor and an optional
 * Bundle set through setBundle.
 */
package com.privotia.sutent.myBase;

import android.os.Bundle;
import android.widget.AdapterView;

import com.privotia.sutent.myBean.LieBiaoIconBean;
import com.privotia.xxllibrary.xbase.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseYiJiList implements AdapterView.OnItemClickListener {
    public XBaseActivity mXBaseActivity;
    public Bundle mBundle;
    public List<LieBiaoIconBean> objiects = new ArrayList<>();

    public BaseYiJiList(XBaseActivity xBaseActivity) {
        this.mXBaseActivity = xBaseActivity;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public abstract List<LieBiaoIconBean> getObjiects();
}
