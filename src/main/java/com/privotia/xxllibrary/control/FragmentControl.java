/*
 * Keeps one static list of XBaseFragment instances, with at most one entry per fragment.
 */
package com.privotia.xxllibrary.control;

import com.privotia.xxllibrary.xbase.XBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存在的Fragment
 */
public class FragmentControl {

    private static List<XBaseFragment> fragments = new ArrayList<>();

    public static void addFragment(XBaseFragment fragment) {
        // contains compares with equals, so adding the same fragment twice keeps one entry;
        // removing an absent fragment does nothing.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public static void removeFragment(XBaseFragment fragment) {
        fragments.remove(fragment);
    }
}
