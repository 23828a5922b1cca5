/*
 * Robolectric tests of the info-collection home and its node list. They cover the region filled
 * from the first GPS fix, level pickers that clear the levels below them, the organisation choice
 * that gates the tile grid, binding a main task, and the radius, tabs and search of the
 * nearby-node list. The static helpers fix, text, collect, pick, confirm and started are also used
 * by CollectNodeTest. Each test starts from a reset backend.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectListActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPipelineActivity;
import obvinia.manong.com.obvinia.activity.MainTaskActivity;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.view.BasicDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Reset per test by App.backend, so user 1 starts without a bound main task.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** The phone's GPS reports this position. */
    static void fix(double longitude, double latitude) {
        // Runs pending main-thread work first, so location listeners that are posted but not yet
        // registered receive this fix.
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        // Only wall time is set here; move also sets the elapsed-realtime stamp.
        shadowOf(manager).simulateLocation(location);
    }

    static String text(Activity activity, int id) {
        // Fails with a cast or null error if the id is not a TextView on this screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Log in, then home → 信息采集 with a GPS fix, until the backend's region is shown. */
    static BasicsInfoCollectActivity collect(Backend backend) {
        return collect(App.login(backend));
    }

    static BasicsInfoCollectActivity collect(Activity home) {
        App.click(home, R.id.tv_main_collect);
        BasicsInfoCollectActivity collect = App.next(home, BasicsInfoCollectActivity.class);
        fix(114.848, 38.021);
        // The region comes back asynchronously after the fix; an empty village field means it has
        // not arrived yet.
        App.waitFor("region", () -> !text(collect, R.id.tv_basics_info_collect_village).isEmpty());
        return collect;
    }

    /** Taps the entry named `name` in the list dialog now showing. */
    static void pick(String name) {
        // Waits on the latest dialog only: it must be a BasicDialog and showing, or the test times
        // out.
        App.waitFor("list of " + name, () -> ShadowDialog.getLatestDialog() instanceof BasicDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_list_basic);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rebuilt from the adapter and matched on the name view; a null view suffices
            // for the click.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_basics_info_collect_item_name);
            if (name.equals(row.getText().toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static void confirm() {
        App.waitFor("question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Presses the positive button of the latest alert dialog, so an older alert still showing
        // is ignored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The next screen `from` starts, of the expected class, not brought up. */
    static Intent started(Activity from, Class<?> expected) {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started intent can be
        // taken only once.
        App.waitFor(expected.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    @Test
    public void firstFixFillsTheRegionThenAnotherOrganisationBindsItsMainTask() {
        BasicsInfoCollectActivity collect = collect(backend);
        // These region names follow from the fix at 114.848, 38.021 given in collect.
        assertEquals("河北省", text(collect, R.id.tv_basics_info_collect_province));
        assertEquals("石家庄市", text(collect, R.id.tv_basics_info_collect_city));
        assertEquals("藁城区", text(collect, R.id.tv_basics_info_collect_county));
        assertEquals("廉州镇", text(collect, R.id.tv_basics_info_collect_village));
        assertEquals("廉州镇水利站", text(collect, R.id.tv_basics_info_collect_organizations));

        App.click(collect, R.id.tv_basics_info_collect_county);
        pick("晋州市");
        // Choosing another county clears both village and organisation.
        assertEquals("", text(collect, R.id.tv_basics_info_collect_village) + text(collect, R.id.tv_basics_info_collect_organizations));
        AdapterView<?> grid = collect.findViewById(R.id.grid_basics_info_collect);
        grid.performItemClick(null, 6, 6);
        // Without an organisation, tile 6 opens nothing and only shows this toast.
        App.waitFor("toast", () -> "请先选择您的所属机构，再次进行此操作！".equals(ShadowToast.getTextOfLatestToast()));

        App.click(collect, R.id.tv_basics_info_collect_organizations);
        pick("晋州市水务局");
        grid.performItemClick(null, 6, 6);
        // With an organisation chosen, the tile asks first, then binds the organisation's main
        // task.
        confirm();
        Intent pipeline = started(collect, BasicsInfoCollectPipelineActivity.class);
        // The pipeline screen gets bud_type "8" as a string extra; its main task PJ03 is kept in
        // BaseActivity and stored on user 1.
        assertEquals("8", pipeline.getStringExtra("bud_type"));
        assertEquals("PJ03", BaseActivity.pj_bh);
        assertEquals("PJ03", backend.find("users", "user_bh", 1).get("father_pj_bh").getAsString());

        // with a main task bound the levels offer the task list
        App.click(collect, R.id.tv_basics_info_collect_province);
        // Once a task is bound, tapping a level asks first and then opens the task list at the
        // current longitude.
        confirm();
        assertEquals(114.848, started(collect, MainTaskActivity.class).getDoubleExtra("longitude", 0), 1e-9);
    }

    /** The rows the node list shows, as "type name". */
    static List<String> rows(Activity list) {
        Adapter adapter = ((ListView) list.findViewById(R.id.list_fragment_basics_info_collect)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null parent is enough here because only the row's texts are read.
            View row = adapter.getView(i, null, null);
            rows.add(((TextView) row.findViewById(R.id.tv_basics_info_collect_item_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_basics_info_collect_item_name)).getText());
        }
        return rows;
    }

    static void waitForRows(Activity list, String... expected) {
        // Order counts: the rows must equal the expected list exactly.
        App.waitFor(Arrays.toString(expected), () -> rows(list).equals(Arrays.asList(expected)));
    }

    @Test
    public void listShowsTheNodesWithinTheRadiusByTabAndSearch() {
        BasicsInfoCollectActivity collect = collect(backend);
        App.click(collect, R.id.im_basics_info_collect_right);
        BasicsInfoCollectListActivity list = App.next(collect, BasicsInfoCollectListActivity.class);
        // The list screen needs its own fix before it shows nodes.
        fix(114.848, 38.021);
        waitForRows(list, "首部 1号首部", "出地桩 1号出地桩");

        App.click(list, R.id.iv_basics_info_collect_plus);
        App.click(list, R.id.iv_basics_info_collect_plus);
        // Two taps on plus give "3", so the radius starts at 1 km.
        assertEquals("3", text(list, R.id.tv_basics_info_collect));
        App.type(list, R.id.edit_order_fragment, "1号");
        App.click(list, R.id.iv_order_fragment_serch);
        // The search "1号" within 3 km adds the well, which the smaller radius left out.
        waitForRows(list, "首部 1号首部", "出地桩 1号出地桩", "水源 1号机井");

        App.click(list, R.id.tv_basics_info_collect_done);
        fix(114.848, 38.021);
        // The done tab needs a fresh fix and lists gates and irrigation systems instead.
        waitForRows(list, "闸门 1号闸门", "灌溉系统 1号灌溉系统");
        ListView rows = list.findViewById(R.id.list_fragment_basics_info_collect);
        rows.performItemClick(null, 1, 1);
        Intent irrigation = started(list, BasicsInfoCollectIrrigationActivity.class);
        assertEquals("N006", irrigation.getStringExtra("bud_bh"));
        // Opening a listed node passes its number and status 2 to the screen.
        assertEquals(2, irrigation.getIntExtra("status", 0));
    }

    @Test
    public void aProvinceClearsTheLevelsBelowAndAnOrganisationWithoutMainTaskOpensNothing() {
        BasicsInfoCollectActivity collect = collect(backend);
        App.click(collect, R.id.tv_basics_info_collect_province);
        pick("山东省");
        assertEquals("山东省", text(collect, R.id.tv_basics_info_collect_province));
        assertEquals("", text(collect, R.id.tv_basics_info_collect_city) + text(collect, R.id.tv_basics_info_collect_county)
                + text(collect, R.id.tv_basics_info_collect_village) + text(collect, R.id.tv_basics_info_collect_organizations));
        App.click(collect, R.id.tv_basics_info_collect_city);
        pick("德州市");
        App.click(collect, R.id.tv_basics_info_collect_organizations);
        pick("德州市水利局");
        ((AdapterView<?>) collect.findViewById(R.id.grid_basics_info_collect)).performItemClick(null, 0, 0);
        confirm();
        // That organisation has no main task, so after the question only the refusal toast appears
        // and no screen is started.
        App.waitFor("refusal", () -> "该管理机构下暂无主任务！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(collect).getNextStartedActivity());
    }

    @Test
    public void theNextVisitListsTheOrganisationsOfTheLocatedRegion() {
        BaseActivity home = App.login(backend);
        BasicsInfoCollectActivity first = collect(home);
        App.click(first, R.id.tv_basics_info_collect_county);
        pick("晋州市");
        first.finish();
        BasicsInfoCollectActivity again = collect(home);
        // A county chosen on the first visit is not kept: the next visit locates again and shows
        // 藁城区.
        assertEquals("藁城区", text(again, R.id.tv_basics_info_collect_county));
        App.click(again, R.id.tv_basics_info_collect_organizations);
        pick("藁城区水务局");
        assertEquals("藁城区水务局", text(again, R.id.tv_basics_info_collect_organizations));
    }

    @Test
    public void radiusStaysWithinOneToTenKm() {
        BasicsInfoCollectActivity collect = collect(backend);
        App.click(collect, R.id.im_basics_info_collect_right);
        BasicsInfoCollectListActivity list = App.next(collect, BasicsInfoCollectListActivity.class);
        App.click(list, R.id.iv_basics_info_collect_subtract);
        // Minus at 1 km stays at 1 and shows the lower-bound toast.
        App.waitFor("lower bound", () -> "搜索半径不可小于1km".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 10; i++) {
            App.click(list, R.id.iv_basics_info_collect_plus);
        }
        App.waitFor("upper bound", () -> "搜索半径不可超过10km".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", text(list, R.id.tv_basics_info_collect));
        // Ten plus taps from 1 stop at 10; both the shown value and the static num hold 10.
        assertEquals(10, BasicsInfoCollectListActivity.num);
    }
}
