/*
 * Screens join one process-wide static list only through addActivity; finishAllActivity finishes
 * each one, then empties the list for the next group.
 */
package com.fendalor.mmhcustomer.model.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens opened since the last finishAllActivity; finishAllActivity closes them all.
 */
public class ActivityGroupUtils {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing inside the loop instead would throw ConcurrentModificationException.
        activities.clear();
    }
}
