/*
 * Robolectric tests for messages delivered through JPushInterface.deliver. A received message with
 * text posts a notification whose content intent opens home; an empty message posts nothing; an
 * opened notification starts MainActivity with flag 1. When the activity manager reports a task
 * based on FreeActivity, both the opened notification and a notification's content intent start
 * FreeActivity instead. nextStarted waits for the application's next started intent, so a start
 * that happens after deliver returns is still caught.
 */
package obvinia.manong.com.obvinia;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import obvinia.manong.com.obvinia.activity.FreeActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager is used to count and read the posted notifications.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent nextStarted() {
        // A one-element array lets the lambda keep the intent it polls, because a captured local
        // must be effectively final. Each poll takes the next intent off the queue, so the one
        // that ends the wait is the one returned.
        Intent[] started = new Intent[1];
        App.waitFor("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void pushedMessageShowsAsNotificationThatOpensHome() throws Exception {
        MainActivity home = App.login(App.backend());
        // The title and message, the second and third arguments, are expected as the
        // notification's title and text.
        JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "任务通知", "您有新的安装任务", null, 0);
        App.waitFor("notification", () -> shadowOf(notifications).size() == 1);

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("任务通知", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("您有新的安装任务", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        notification.contentIntent.send();
        App.next(home, MainActivity.class);
    }

    @Test
    public void emptyMessagePostsNothingAndOpenedNotificationOpensHome() {
        JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "任务通知", "", null, 0);
        // For the opened action the text goes in the fourth argument and 7 in the fifth, where the
        // received message had null and 0.
        JPushInterface.deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "任务通知", null, "您有新的安装任务", 7);
        Intent opened = nextStarted();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("flag", 0));
        // The empty message from the first deliver leaves no notification posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withTheAppsTaskAliveTheLauncherIsBroughtUp() throws Exception {
        // Registers one running task whose base activity is FreeActivity; with it present, both
        // starts below are expected to go to FreeActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, FreeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        JPushInterface.deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "任务通知", null, "您有新的安装任务", 7);
        assertEquals(FreeActivity.class.getName(), nextStarted().getComponent().getClassName());
        JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "任务通知", "您有新的安装任务", null, 0);
        App.waitFor("notification", () -> shadowOf(notifications).size() == 1);
        // The content intent of a notification posted while the task is alive also starts
        // FreeActivity, not MainActivity.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        assertEquals(FreeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
