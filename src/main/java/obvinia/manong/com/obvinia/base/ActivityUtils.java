/*
 * Keeps one shared static stack of live activities, created on the first add, so code can read the
 * newest one or finish them all.
 */
package obvinia.manong.com.obvinia.base;

import android.app.Activity;

import java.util.Stack;

import obvinia.manong.com.obvinia.utils.LogUtils;

public class ActivityUtils {

    /**
     * Public and static, so every caller shares it; it stays null until addActivity first runs.
     */
    public static Stack<Activity> mActivityStack;

    public static void addActivity(Activity activity) {
        if (mActivityStack == null) {
            System.out.println("activityName=" + activity.getPackageName());
            mActivityStack = new Stack<>();
        }
        // Appended at the end, so the last element is always the newest activity added.
        mActivityStack.add(activity);
        LogUtils.d("activity long =", "the length=" + mActivityStack.size());
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops the first matching element wherever it sits, not only the
            // top.
            mActivityStack.remove(activity);
        }
    }

    public static Activity getTopActivity(Activity activity) {
        // get(size - 1) reads the last element, the one peek would return; an empty stack gives
        // null.
        return mActivityStack.isEmpty() ? null : mActivityStack.get(mActivityStack.size() - 1);
    }

    public static void removeAllActivity() {
        if (mActivityStack != null) {
            if (mActivityStack.size() > 0) {
                // finish() only asks each activity to close; the entries stay in the stack until
                // removeActivity is called for them.
                for (Activity activity : mActivityStack) {
                    activity.finish();
                    LogUtils.d("the end activity", "the activity size=" + mActivityStack.size());
                }
            }
        }
    }
}
