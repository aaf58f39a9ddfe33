/*
 * Keeps an app-wide list of activities held through weak references, so listed activities can
 * still be garbage collected. The single tracker is created lazily by the companion's getInstance,
 * with a double-checked lock on the class and a volatile instance field. addActivity first removes
 * any entry for the same activity, so each activity appears at most once and a re-added one moves
 * to the end.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTracker {

    public static final ActivityTrackerCompanion companion = new ActivityTrackerCompanion(null);
    private static volatile ActivityTracker instance;
    private final ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();

    public static final class ActivityTrackerCompanion {
        private ActivityTrackerCompanion() {
        }

        public ActivityTrackerCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final ActivityTracker getInstance() {
            // The outer check skips locking once the tracker exists; the inner one, under the
            // lock, stops two threads that both saw null from creating two trackers.
            if (ActivityTracker.peekInstance() == null) {
                synchronized (ActivityTracker.class) {
                    if (ActivityTracker.peekInstance() == null) {
                        ActivityTracker.setInstance(new ActivityTracker(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            return ActivityTracker.peekInstance();
        }
    }

    private ActivityTracker() {
    }

    public ActivityTracker(DefaultConstructorMarker marker) {
        this();
    }

    public static final void setInstance(ActivityTracker activityTracker) {
        instance = activityTracker;
    }

    public static final ActivityTracker peekInstance() {
        return instance;
    }

    public final void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = this.activityRefs.iterator();
        Intrinsics.checkExpressionValueIsNotNull(it, "mRefList.iterator()");
        while (it.hasNext()) {
            WeakReference<Activity> next = it.next();
            Intrinsics.checkExpressionValueIsNotNull(next, "iterator.next()");
            // Compares identity; a reference whose activity has been collected yields null, so
            // passing null removes the first such cleared entry.
            if (next.get() == activity) {
                it.remove();
                return;
            }
        }
    }

    public final void addActivity(Activity activity) {
        removeActivity(activity);
        this.activityRefs.add(new WeakReference<>(activity));
    }
}
