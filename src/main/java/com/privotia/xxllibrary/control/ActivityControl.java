/*
 * Holds every registered activity in one static list. addActivity first drops entries that are
 * already finishing or destroyed, so the list does not fill up with dead screens. Same-class
 * instances can be listed more than once.
 */
package com.privotia.xxllibrary.control;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理打开的Activity，可按类关闭或全部关闭
 */
public class ActivityControl {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        removeFinished();
        activities.add(activity);
    }

    /**
     * 关闭该类的所有Activity
     */
    public static void killActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class only, so a subclass of cls stays open.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator lets the loop go on without a
                // ConcurrentModificationException.
                iterator.remove();
                activity.finish();
            }
        }
    }

    public static void killAll() {
        // The list is copied and cleared before any finish call, so the loop runs on a snapshot
        // whatever happens to the list meanwhile.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    private static void removeFinished() {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
