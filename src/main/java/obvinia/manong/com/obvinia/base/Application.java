/*
 * Application class that sets up shared state at startup: the SDK level, a greenDAO session on
 * obvinia.db, the saved Cookie copied into BaseActivity, and JPush. It keeps a static instance and
 * a list of activities registered through addActivity. loseActivity uses these to finish every
 * registered activity, reset the stored user and open LoginActivity. onCreate must have run before
 * any static member here is used.
 */
package obvinia.manong.com.obvinia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import obvinia.manong.com.obvinia.activity.LoginActivity;
import obvinia.manong.com.obvinia.greendao.DaoMaster;
import obvinia.manong.com.obvinia.greendao.DaoSession;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class Application extends android.app.Application {

    private static Application instance;
    /**
     * Activities are only ever added to this list, never removed one by one.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    public static DaoSession daoSession;
    public static int version;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        version = Build.VERSION.SDK_INT;
        // The database is opened once per process, and every use of the static daoSession shares
        // this writable connection.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "obvinia.db").getWritableDb()).newSession();
        //从SharedPreferences取出cookie
        BaseActivity.Cookie = (String) SharedPreferencesUtil.getData(this, "Cookie", "");
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    public static Application getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // finish() leaves the entries in place, so the list is cleared afterwards to drop
        // references to the finished activities.
        activityList.clear();
    }

    /**
     * 登录失效（code -2）：清除登录信息，回到登录页
     */
    public static void loseActivity(String msg) {
        MToastUtils.showToast(instance, msg);
        // The stored user number is reset to 0 and the user name to empty.
        SharedPreferencesUtil.saveData(instance, "user_bh", 0);
        SharedPreferencesUtil.saveData(instance, "user_name", "");
        instance.exit();
        Intent intent = new Intent(instance, LoginActivity.class);
        // NEW_TASK is required because the Intent is started from the Application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
    }
}
