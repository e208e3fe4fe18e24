/*
 * Holds a static reference to itself, set in onCreate, and a list of activities. Each screen must
 * register itself through addActivity for exit() to finish it.
 */
package com.sylarex.thinkernewview;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/** The application: sets up the image loader and keeps the open screens so exit() can close them all. */
public class CrashApplication extends Application {
    private static CrashApplication instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static CrashApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being added twice, so exit() finishes each one
        // once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop rather than inside it, since removing from the list during the
        // for-each would throw ConcurrentModificationException.
        activities.clear();
    }
}
