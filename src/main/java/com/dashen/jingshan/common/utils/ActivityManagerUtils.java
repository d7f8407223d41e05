/*
 * A process-wide singleton keeps a list of live activities. Screens add themselves when created
 * and remove themselves when destroyed. killAllActivity finishes every activity still listed and
 * then empties the list. getInstance builds the instance on first call, without locking.
 */
package com.dashen.jingshan.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open activities, so that leaving the app can finish them all.
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils activityManagerUtils;
    /**
     * Keeps the order in which screens were added. An activity added twice is held twice, and
     * remove drops only its first match.
     */
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManagerUtils() {

    }

    public static ActivityManagerUtils getInstance() {
        if (activityManagerUtils == null) {
            activityManagerUtils = new ActivityManagerUtils();
        }
        return activityManagerUtils;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void killAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // The list is cleared after the loop, so the loop never sees it change. Later onDestroy
        // calls then find nothing left to remove.
        activityList.clear();
    }
}
