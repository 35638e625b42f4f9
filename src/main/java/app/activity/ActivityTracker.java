/*
 * Declares the contract for tracking live activities per task: callers report each creation and
 * destruction, then query counts, the per-task stacks and the topmost activity.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import java.util.Stack;

public interface ActivityTracker {
    void init(Context context);

    SparseArray<Stack<Activity>> getActivityStacks();

    int getActivityCount();

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    Activity getTopActivity();

}
