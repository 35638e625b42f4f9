/*
 * Keeps created activities in per-task stacks keyed by task id, plus a stack of task ids ordered
 * by most recent creation, so the top activity is the top of the front task's stack.
 * onActivityCreated pushes into both structures, and onActivityDestroyed removes the activity and
 * drops the task once its stack is empty. The interface methods are synchronized on the instance,
 * while the two task-order helpers are not synchronized themselves, and getActivityStacks hands
 * out the live map.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

public class ActivityTrackerImpl implements ActivityTracker {
    /**
     * Last activity reported as created; getTopActivity falls back to it only when no activity is
     * tracked.
     */
    public Activity topActivity;
    public SparseArray<Stack<Activity>> taskStacks = new SparseArray();
    /**
     * Task ids with the most recently created task on top; each id is held at most once, because
     * pushTaskId removes an earlier copy before pushing.
     */
    public Stack<Integer> taskOrder = new Stack();

    public ActivityTrackerImpl() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public synchronized SparseArray<Stack<Activity>> getActivityStacks() {
        return this.taskStacks;
    }

    @Override
    public synchronized  int getActivityCount() {
        int count = 0;
        // Sums stack sizes across all tasks; for example, tasks holding 2 and 1 activities give 3.
        for (int i = 0; i < this.taskStacks.size(); i++) {
            int taskId = this.taskStacks.keyAt(i);
            Stack<Activity> activities = this.taskStacks.get(taskId);
            if (activities != null) {
                count += activities.size();
            }
        }

        return count;
    }

    @Override
    public synchronized  void onActivityCreated(Activity activity) {
        int taskId = activity.getTaskId();
        if (this.taskStacks.get(taskId) == null) {
            this.taskStacks.put(taskId, new Stack());
        }

        this.taskStacks.get(taskId).push(activity);
        // Pushing the task id after the activity makes this task the front one, so getTopActivity
        // returns this activity.
        this.pushTaskId(taskId);
        this.topActivity = activity;
    }

    @Override
    public  synchronized void onActivityDestroyed(Activity activity) {
        if (this.taskStacks.size() != 0) {
            int taskId = activity.getTaskId();
            Stack<Activity> activities = this.taskStacks.get(taskId);
            if (activities != null && activities.size() > 0) {
                // The activity is removed wherever it sits in the stack, not only from the top.
                activities.remove(activity);
                // An emptied task is dropped from both the map and the order stack, so that the
                // order stack does not point at a task without activities.
                if (activities.size() == 0) {
                    this.taskStacks.remove(taskId);
                    this.removeTaskId(taskId);
                }

            }
        }
    }

    @Override
    public synchronized Activity getTopActivity() {
        Activity activity = null;
        if (this.getActivityCount() == 0) {
            activity = this.topActivity;
        } else {
            // A count above zero means the front task id is read; the top of its stack is that
            // task's newest activity.
            Integer taskId = this.taskOrder.peek();
            Stack<Activity> taskList = this.taskStacks.get(taskId);
            if (taskList != null) {
                activity = taskList.peek();
            }
        }

        return activity;
    }

    // Moves the task id to the top of the task order
    public final void pushTaskId(int taskId) {
        // Example: with order [5, 7] (7 on top), id 5 arriving is removed from the bottom and
        // pushed again, giving [7, 5]; if 7 arrives instead, nothing changes.
        if (this.taskOrder.size() != 0) {
            if (this.taskOrder.peek() == taskId) {
                return;
            }

            this.removeTaskId(taskId);
        }

        this.taskOrder.push(taskId);
    }

    public final void removeTaskId(int taskId) {
        // Stops at the first match, since each id is stored at most once.
        Iterator<Integer> taskOrderIterator = this.taskOrder.iterator();

        while (taskOrderIterator.hasNext()) {
            int currentTaskId = taskOrderIterator.next();
            if (currentTaskId == taskId) {
                taskOrderIterator.remove();
                break;
            }
        }

    }
}
