/*
 * Task tests run against a backend whose user 1 can be bound to a main task and an address task by
 * bound(...) before login, with a GPS fix at LON/LAT set in home(). The list tests go from home to
 * MainTaskActivity and act through each row's buttons. They check row visibility, BaseActivity's
 * static task fields, shared preferences and the backend's user row. The address-task tests open
 * SonTaskDialog directly and read the chosen range from an array the listener fills. Valve
 * configurations are inserted into the greenDAO session, so that quitting can be seen to remove
 * only the quit task's rows.
 */
package obvinia.manong.com.obvinia;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.activity.MainTaskActivity;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.SonTaskDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tasks: the task list from home (apply, complete, quit), the address-task dialog's rules. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    // near main tasks 1, 2 and 3 of the data file; task 4 is far away
    private static final double LON = 87.6168, LAT = 43.8256;

    private Backend backend;
    /**
     * bound(...) edits this row before login, and the tests read it back after the app's requests
     * to see what the backend stored.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        user = backend.find("users", "user_bh", 1);
    }

    /** The user as bound on the backend before logging in. */
    private void bound(String pj_bh, String son_pj_bh) {
        // These values are read when the user logs in, so bound(...) must run before home().
        user.addProperty("father_pj_bh", pj_bh);
        user.addProperty("son_pj_bh", son_pj_bh);
        user.addProperty("rela_status", "1");
        user.addProperty("cont_num", "40");
    }

    /** Home, logged in, with a GPS fix at LON/LAT. */
    private MainActivity home() {
        LocationManager locations = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before login. The fix is fed in after login, and the main looper is idled
        // so that listeners receive it before home is returned.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity home = App.login(backend);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(LON);
        fix.setLatitude(LAT);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Home → 任务管理: the list of the main tasks near the position. */
    private ListView taskList() {
        MainActivity home = home();
        App.click(home, R.id.tv_main_task);
        MainTaskActivity tasks = App.next(home, MainTaskActivity.class);
        ListView list = tasks.findViewById(R.id.dialog_list_main);
        // Waits for all three nearby tasks to be laid out before any row is read.
        App.waitFor("task list", () -> list.getChildCount() == 3);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(ListView list, int row, int id) {
        // getChildAt returns laid-out rows, so a row index matches a list position only while the
        // list shows its top.
        return list.getChildAt(row).findViewById(id).getVisibility();
    }

    /**
     * Clicks a button on the latest dialog, which must be an android.support.v7 AlertDialog or the
     * cast fails.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    private static void toast(String text) {
        App.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each call inserts a new valve configuration filed under the given task number.
     */
    private ValueControlConfig config(String tasknumber) {
        ValueControlConfig config = new ValueControlConfig();
        config.setTasknumber(tasknumber);
        Application.daoSession.getValueControlConfigDao().insert(config);
        return config;
    }

    @Test
    public void appliesForANearbyTaskAndIsBound() {
        ListView list = taskList();
        // nearest first; the far task 4 is not listed
        assertEquals("1", text(list.getChildAt(0), R.id.tv_activity_main_task_item_id));
        assertEquals("默认主任务", text(list.getChildAt(1), R.id.tv_activity_main_task_item_name));
        assertEquals("3", text(list.getChildAt(2), R.id.tv_activity_main_task_item_id));

        // Applying on the first row hides its apply button and shows complete and quit, while the
        // other rows keep their apply button.
        list.getChildAt(0).findViewById(R.id.tv_apply_for_the_task).performClick();
        App.waitFor("bound row", () -> shown(list, 0, R.id.tv_apply_for_the_task) == View.GONE);
        assertEquals(View.VISIBLE, shown(list, 0, R.id.tv_main_activity_completeFather));
        assertEquals(View.VISIBLE, shown(list, 0, R.id.layout_quit_for_the_task));
        assertEquals(View.VISIBLE, shown(list, 1, R.id.tv_apply_for_the_task));
        assertEquals("1", BaseActivity.pj_bh);
        // value_num in preferences is expected to be 40 after applying.
        assertEquals("40", SharedPreferencesUtil.getData(list.getContext(), "value_num", ""));
        assertEquals("1", user.get("father_pj_bh").getAsString());
    }

    @Test
    public void completesThenQuitsTheBoundTaskDroppingItsValveConfigurations() {
        bound("1", "102");
        config("102");
        config("102");
        ValueControlConfig other = config("101");
        ListView list = taskList();
        assertEquals(View.VISIBLE, shown(list, 0, R.id.tv_main_activity_completeFather));

        // Completing the bound task sets BaseActivity's relation status to 2.
        list.getChildAt(0).findViewById(R.id.tv_main_activity_completeFather).performClick();
        toast("任务已完成！");
        assertEquals("2", BaseActivity.rela_status);

        list.getChildAt(0).findViewById(R.id.layout_quit_for_the_task).performClick();
        // Quitting asks for confirmation, and the positive button goes ahead.
        confirm(DialogInterface.BUTTON_POSITIVE);
        App.waitFor("free row", () -> shown(list, 0, R.id.tv_apply_for_the_task) == View.VISIBLE);
        assertEquals("0", BaseActivity.pj_bh);
        assertEquals("0", BaseActivity.son_pj_bh);
        // Both configurations filed under 102 are deleted, the one under 101 stays, and curr_num
        // in preferences becomes 1.
        assertEquals(0, DbUtil.loadValue("102").size());
        assertEquals(other.getId(), DbUtil.loadValue("101").get(0).getId());
        assertEquals(1, SharedPreferencesUtil.getData(list.getContext(), "curr_num", 0));
        assertEquals("0", user.get("father_pj_bh").getAsString());
        assertEquals("0", user.get("son_pj_bh").getAsString());
    }

    /** SonTaskDialog opened by hand as the valve box screen opens it (ValveBoxTest takes that path); its listener gets the range. */
    private SonTaskDialog addressTasks(String[] range) {
        bound("1", "0");
        MainActivity home = home();
        // The listener writes start and end into range, so range[0] stays null unless an address
        // task is taken.
        SonTaskDialog dialog = new SonTaskDialog(home, R.style.Dialog, (start, end) -> {
            range[0] = start;
            range[1] = end;
        });
        dialog.setTitle("阀控器任务列表");
        dialog.show();
        ListView list = dialog.findViewById(R.id.dialog_list_son_task);
        // Two address tasks are expected under main task 1.
        App.waitFor("address tasks", () -> list.getChildCount() == 2);
        return dialog;
    }

    private static void create(SonTaskDialog dialog, String start, String end) {
        ((TextView) dialog.findViewById(R.id.ed_son_task_start)).setText(start);
        ((TextView) dialog.findViewById(R.id.ed_son_task_end)).setText(end);
        // Sure raises a dialog, and its negative button is pressed before any refusal appears.
        dialog.findViewById(R.id.tv_son_task_sure).performClick();
        confirm(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void addressRangeOutsideTheMainTaskOrOverlappingAnotherIsRefused() {
        String[] range = new String[2];
        SonTaskDialog dialog = addressTasks(range);
        // 35 to 45 is refused with a toast about the address range. 5 to 15 gets past that check
        // and is refused by the server, whose message mentions 重叠.
        create(dialog, "35", "45");
        toast("申请失败，地址超出范围！");
        create(dialog, "5", "15");
        App.waitFor("server's message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("重叠"));
        // After both refusals nothing has reached the listener, son_pj_bh is still 0, and
        // son_tasks still holds two rows.
        assertNull(range[0]);
        assertEquals("0", BaseActivity.son_pj_bh);
        assertEquals(2, backend.table("son_tasks").size());
    }

    @Test
    public void takesOnlyAnAddressTaskNobodyHolds() {
        String[] range = new String[2];
        SonTaskDialog dialog = addressTasks(range);
        ListView list = dialog.findViewById(R.id.dialog_list_son_task);
        assertEquals("负责人:李师傅", text(list.getChildAt(0), R.id.tv_dialog_son_task_full_name));
        // The first row shows a holder, and taking it fails with a retry toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        toast("申请失败，请重试！");

        // The second row is taken. The listener gets 11 and 20, son_pj_bh becomes 102, and
        // curr_num becomes 11, the start of the range.
        list.performItemClick(list.getChildAt(1), 1, 1);
        App.waitFor("taken", () -> range[0] != null);
        assertEquals("11", range[0]);
        assertEquals("20", range[1]);
        assertEquals("102", BaseActivity.son_pj_bh);
        assertEquals(11, SharedPreferencesUtil.getData(dialog.getContext(), "curr_num", 0));
    }
}
