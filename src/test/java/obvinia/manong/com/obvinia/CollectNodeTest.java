/*
 * Robolectric tests that drive the node collection screens from login through the info-collection
 * grid, then check both what the screen shows after a save and the record stored in the backend's
 * "nodes" table. The static helpers are shared by the tests. open reaches a screen by grid tile.
 * move and takePoint feed GPS positions a second apart and tap point rows. dialog and pickNode
 * poll the shown dialogs. save and reloaded wait for the success toast and for stored points. The
 * web-map tests push page data by calling onPageFinished themselves, call the page's JavaScript
 * interface by reflection, and hand the map's result back to the still-open screen through
 * newIntent.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectIrrigationActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectOfThePileActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPipelineActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectPreludeActivity;
import obvinia.manong.com.obvinia.activity.WebMapTest;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.view.BasicCollectPreludeDialog;
import obvinia.manong.com.obvinia.view.BasicOfThePileDialog;
import obvinia.manong.com.obvinia.view.FatherNodeVoDialog;
import obvinia.manong.com.obvinia.view.FatherNodeVoIrriSystemDialog;
import obvinia.manong.com.obvinia.view.PipingMaterialDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

import static obvinia.manong.com.obvinia.CollectTest.fix;
import static obvinia.manong.com.obvinia.CollectTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Collecting a head, an irrigation system, a pile and a pipeline, and points from the web map. */
@RunWith(RobolectricTestRunner.class)
public class CollectNodeTest {

    /**
     * Replaced before every test, so each test sees reset tables; the numbers asserted below
     * (N008, N004, N006) depend on that reset.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // App.backend also closes the screens of the previous test first, so their late timers
        // cannot write into this test's data.
        backend = App.backend();
    }

    /** From the app's start: info collection, tile `position` (binding the organisation's main task), a GPS fix, the new node's number. */
    static <T extends Activity> ActivityController<T> open(Backend backend, int position, Class<T> screen, int ids) {
        // collect logs in, opens info collection and waits until the region is filled, so the
        // grid's organisation checks have data to work on.
        AdapterView<?> grid = CollectTest.collect(backend).findViewById(R.id.grid_basics_info_collect);
        // Tile index and row id are both `position`; the view argument may be null because only
        // the position is used to choose the screen.
        grid.performItemClick(null, position, position);
        CollectTest.confirm();
        // started consumes the queued intent and checks its class; App.open registers the screen
        // so the next setUp closes it.
        ActivityController<T> controller = App.open(screen, CollectTest.started((Activity) grid.getContext(), screen));
        // The screen only gets a position after this fix, and the test then polls until the `ids`
        // field shows the new node's number.
        fix(114.848, 38.021);
        App.waitFor("node number", () -> !text(controller.get(), ids).isEmpty());
        return controller;
    }

    /** The dialog of this class now showing, once `ready` holds for it. */
    static <T extends Dialog> T dialog(Class<T> type, java.util.function.Predicate<T> ready) {
        // A one-element array lets the lambda hand the match out, since it cannot assign a local
        // variable.
        Object[] found = new Object[1];
        App.waitFor(type.getSimpleName(), () -> {
            // Scans every shown dialog without stopping early, so if several match, the last one
            // in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing() && ready.test(type.cast(d))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Picks the row named `name` of the node list dialog now showing (the son list has its refresh header at 0). */
    static <T extends Dialog> T pickNode(Class<T> type, int list, String name) {
        // Ready only once the adapter holds more rows than its headers and footers, that is, once
        // at least one node row has loaded.
        T d = dialog(type, x -> {
            ListView rows = x.findViewById(list);
            return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        });
        ListView rows = d.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A fresh row is built for each index so its name can be read without the row being on
            // screen.
            View row = rows.getAdapter().getView(i, null, rows);
            // The father list (dialog_list_main) and the son list keep the node name in different
            // views; a header row may have no such view and is skipped.
            TextView text = row == null ? null : row.findViewById(list == R.id.dialog_list_main ? R.id.tv_dialog_father_node_name : R.id.tv_dialog_son_node_name);
            if (text != null && name.equals(text.getText().toString())) {
                // The position i counts the header rows too, which matches the wrapped adapter
                // that getAdapter returns.
                rows.performItemClick(row, i, i);
                return d;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The point rows (corners or end points) the screen shows, as "name point". */
    static List<String> points(Activity screen, int list) {
        ListView rows = screen.findViewById(list);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The cast assumes every row of both the corner list and the end-point list is a
            // BasicsInfoCollectPreludeBean; a point not yet taken reads as its name plus a space,
            // e.g. "角点5 ".
            BasicsInfoCollectPreludeBean bean = (BasicsInfoCollectPreludeBean) rows.getAdapter().getItem(i);
            shown.add(bean.getName() + " " + bean.getPoint());
        }
        return shown;
    }

    /** A second later the phone is at (lng, lat): the screens take a fix at most once a second. */
    static void move(double lng, double lat) {
        // Advancing the looper clock by one second first keeps the next fix from being dropped by
        // the screens' once-a-second limit, even when two points are taken back to back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        // Stamps the fix with the current elapsed-realtime clock as well as wall time. Unlike fix,
        // move neither idles nor enables the provider, so an earlier fix must already have done
        // that.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** Moves to (lng, lat) and taps point row i to take it. */
    static void takePoint(Activity screen, int list, int i, double lng, double lat) {
        move(lng, lat);
        // The pipeline screen shows its position in its own N/E views; the head, irrigation and
        // pile lists share the prelude views.
        boolean pipeline = list == R.id.list_basics_info_collect_pipeline;
        // Waits until the screen shows this exact fix (lat 38.021 gives "N:38.021"), so the tap
        // takes the new position and not the previous one.
        App.waitFor("fix shown", () -> text(screen, pipeline ? R.id.tv_basics_info_collect_pipeline_N : R.id.tv_basics_info_collect_prelude_N).equals("N:" + lat)
                && text(screen, pipeline ? R.id.tv_basics_info_collect_pipeline_E : R.id.tv_basics_info_collect_prelude_E).equals("E:" + lng));
        ListView rows = screen.findViewById(list);
        // Clicks the points cell of a freshly built row i, so the row does not have to be laid out
        // on screen.
        rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_basics_info_collect_prelude_item_points).performClick();
    }

    static void save(Activity screen) {
        // The title bar's right button asks for confirmation first; the test passes only after the
        // "保存成功！" toast.
        App.click(screen, R.id.right);
        CollectTest.confirm();
        App.waitFor("saved", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the reload after a save: points come back as stored (status "1"). */
    static void reloaded(Activity screen, int list) {
        // After a save the screen reloads its points; stored points come back with bud_status "1",
        // so polling for any such row tells a reload from the unsaved list.
        App.waitFor("reload", () -> {
            Adapter rows = ((ListView) screen.findViewById(list)).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if ("1".equals(((BasicsInfoCollectPreludeBean) rows.getItem(i)).getBud_status())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Reads the stored node straight from the backend table by its number, bypassing the app's
     * screens.
     */
    JsonObject node(String budBh) {
        return backend.find("nodes", "bud_bh", budBh);
    }

    @Test
    public void aHeadSavedWithCornersReadsBackWithItsAreaFatherAndSonsOnce() {
        // Tile 0 opens the head screen; after the reset the next free number is N008.
        BasicsInfoCollectPreludeActivity head = open(backend, 0, BasicsInfoCollectPreludeActivity.class, R.id.tv_basics_info_collect_prelude_ids).get();
        assertEquals("N008", text(head, R.id.tv_basics_info_collect_prelude_ids));
        App.type(head, R.id.tv_basics_info_collect_prelude_names, "2号首部");
        App.click(head, R.id.tv_basics_info_collect_prelude_nums);
        // The picker value 2 set here is the irri_system_num asserted after the save.
        BasicCollectPreludeDialog count = dialog(BasicCollectPreludeDialog.class, d -> true);
        ((NumberPicker) count.findViewById(R.id.num_picker)).setValue(2);
        count.findViewById(R.id.sure_num_picker).performClick();
        // Tapping the head coordinate copies the current fix into it as "E:lng,N:lat".
        App.click(head, R.id.tv_basics_info_collect_prelude_head_coordinates);
        assertEquals("E:114.848,N:38.021", text(head, R.id.tv_basics_info_collect_prelude_head_coordinates));

        int list = R.id.list_basics_info_collect_prelude;
        takePoint(head, list, 0, 114.848, 38.021);
        // 38.02105 − 38.021 = 0.00005° of latitude, about 5.6 m, under the 10 m minimum, so the
        // screen refuses point 2 with a toast and the next line retakes it at another longitude.
        takePoint(head, list, 1, 114.848, 38.02105);
        App.waitFor("refusal", () -> "两点之间的距离不可小于10米!".equals(ShadowToast.getTextOfLatestToast()));
        takePoint(head, list, 1, 114.849, 38.021);
        takePoint(head, list, 2, 114.849, 38.022);
        takePoint(head, list, 3, 114.848, 38.022);
        // 87.7 m by 111.3 m
        assertEquals(14.64, Double.parseDouble(text(head, R.id.tv_basics_info_collect_prelude_areas)), 0.02);

        App.click(head, R.id.tv_basics_info_collect_prelude_fathers);
        pickNode(FatherNodeVoDialog.class, R.id.dialog_list_main, "1号机井");
        App.click(head, R.id.tv_basics_info_collect_prelude_sons);
        // The son dialog needs its confirm button after the row tap; picking the row alone does
        // not close the choice.
        pickNode(SonNodeVoChannelDialog.class, R.id.dialog_list_main_channel, "1号灌溉系统").findViewById(R.id.tv_son_node_no_sure_channel).performClick();
        assertEquals("1号机井", text(head, R.id.tv_basics_info_collect_prelude_fathers));
        save(head);
        reloaded(head, list);

        List<String> corners = points(head, list);
        assertEquals(Arrays.asList("角点1 E:114.848,N:38.021", "角点2 E:114.849,N:38.021", "角点3 E:114.849,N:38.022",
                "角点4 E:114.848,N:38.022", "角点5 ", "角点6 ", "角点7 ", "角点8 "), corners);
        assertEquals("1号灌溉系统", text(head, R.id.tv_basics_info_collect_prelude_sons));
        JsonObject saved = node("N008");
        // son_bud_bh and irri_system_num go through JsonElement.toString, so the son list must be
        // stored as a JSON array and the count as a number, not a quoted string.
        assertEquals("4 2号首部 1 N004 [\"N006\"] 2", saved.get("bud_type").getAsString() + " " + saved.get("bud_name").getAsString() + " "
                + saved.get("bud_status").getAsString() + " " + saved.get("father_bud_bh").getAsString() + " " + saved.get("son_bud_bh") + " "
                + saved.get("irri_system_num"));
        assertEquals(14.64, saved.get("contr_area").getAsDouble(), 0.02);

        // saving again sends the sons once
        save(head);
        reloaded(head, list);
        assertEquals("[\"N006\"]", node("N008").get("son_bud_bh").toString());
        assertEquals(8, points(head, list).size());
    }

    @Test
    public void pointsPickedOnTheMapComeBackIntoTheHeadScreen() throws Exception {
        ActivityController<BasicsInfoCollectPreludeActivity> controller = open(backend, 0, BasicsInfoCollectPreludeActivity.class, R.id.tv_basics_info_collect_prelude_ids);
        BasicsInfoCollectPreludeActivity head = controller.get();
        // Only row 1 gets a point, so the page receives one node, numbered 2 (row index plus one).
        takePoint(head, R.id.list_basics_info_collect_prelude, 1, 114.849, 38.021);
        App.click(head, R.id.btn_basics_info_collect_prelude);
        WebMapTest map = App.open(WebMapTest.class, CollectTest.started(head, WebMapTest.class)).get();

        // the page loads and gets the points the screen has
        WebView page = (WebView) ((ViewGroup) map.findViewById(R.id.layout_webMap)).getChildAt(0);
        // The page's load is finished by hand; this is what makes the map screen send its mapdata
        // call.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Expected call: the current fix as longitude/latitude, the head at 0.0 because no head
        // coordinate has been taken yet, budType 4, and status 0 for the point not yet stored.
        assertEquals("javascript:mapdata({\"longitude\":114.849,\"latitude\":38.021,\"headLongitude\":0.0,\"headLatitude\":0.0,\"budType\":4,"
                + "\"nodeLists\":[{\"status\":0,\"number\":2,\"coor_x\":114.849,\"coor_y\":38.021}]})", shadowOf(page).getLastEvaluatedJavascript());

        // the page returns the points the user placed
        Object android = shadowOf(page).getJavascriptInterface("android");
        // setAccessible lets the reflective call through even when the interface class is not
        // public to the test package.
        Method getLocation = android.getClass().getMethod("getLocation", String.class);
        getLocation.setAccessible(true);
        // The three returned points replace the screen's list: 114.8475/38.0205 takes corner 1 and
        // corner 4 becomes empty.
        getLocation.invoke(android, "{\"response\":[{\"nodeList\":[{\"number\":1,\"coor_x\":114.8475,\"coor_y\":38.0205},"
                + "{\"number\":2,\"coor_x\":114.849,\"coor_y\":38.021},{\"number\":3,\"coor_x\":114.849,\"coor_y\":38.022}]}]}");
        // Delivers the intent the map started back to the head screen that is still open, as a new
        // intent instead of a new screen.
        controller.newIntent(CollectTest.started(map, BasicsInfoCollectPreludeActivity.class));
        assertTrue(map.isFinishing());
        assertEquals(Arrays.asList("角点1 E:114.8475,N:38.0205", "角点2 E:114.849,N:38.021", "角点3 E:114.849,N:38.022",
                "角点4 ", "角点5 ", "角点6 ", "角点7 ", "角点8 "), points(head, R.id.list_basics_info_collect_prelude));
        // the area of the returned corners (a triangle of 0.0015° by 0.001°)
        assertEquals(10.98, Double.parseDouble(text(head, R.id.tv_basics_info_collect_prelude_areas)), 0.01);
        // the head coordinate is still to be taken
        App.click(head, R.id.tv_basics_info_collect_prelude_head_coordinates);
        // The head coordinate comes from the last GPS fix, not from the map's points.
        assertEquals("E:114.849,N:38.021", text(head, R.id.tv_basics_info_collect_prelude_head_coordinates));
    }

    @Test
    public void anIrrigationSystemTakesItsHeadsDefaultNameAndReloadsItsCornersOnce() {
        // Tile 1 opens the irrigation system screen, which shares the prelude view ids with the
        // head screen.
        BasicsInfoCollectIrrigationActivity system = open(backend, 1, BasicsInfoCollectIrrigationActivity.class, R.id.tv_basics_info_collect_prelude_ids).get();
        App.type(system, R.id.tv_basics_info_collect_prelude_names, "东区滴灌");
        App.click(system, R.id.tv_basics_info_collect_prelude_fathers);
        pickNode(FatherNodeVoIrriSystemDialog.class, R.id.dialog_list_main, "1号首部");
        // Picking a father sets the default name from the father's name, "灌溉系统" and a counter.
        assertEquals("1号首部灌溉系统1", text(system, R.id.tv_basics_info_collect_prelude_default_names));
        takePoint(system, R.id.list_basics_info_collect_prelude, 0, 114.8485, 38.021);
        save(system);
        reloaded(system, R.id.list_basics_info_collect_prelude);
        // After save and reload the list still has eight rows, so stored corners are not appended
        // a second time.
        assertEquals(8, points(system, R.id.list_basics_info_collect_prelude).size());
        assertEquals("1号首部灌溉系统1", text(system, R.id.tv_basics_info_collect_prelude_default_names));
        // coor_x is read through toString, so the single point's longitude must be stored as a
        // number.
        assertEquals("3 N001 114.8485", node("N008").get("bud_type").getAsString() + " " + node("N008").get("father_bud_bh").getAsString()
                + " " + node("N008").get("coor_x"));
    }

    @Test
    public void aPileTakesItsSonsAndTheAreaOfOneChannel() {
        // Seeds a 轮灌小区 node near the fix and in PJ01 so that the son dialog has a row to pick.
        backend.table("nodes").add(JsonParser.parseString("{\"bud_bh\":\"N100\",\"bud_type\":\"1\",\"bud_name\":\"1号轮灌小区\",\"bud_status\":\"1\","
                + "\"coor_x\":114.8482,\"coor_y\":38.0213,\"pj_bh\":\"PJ01\",\"father_bud_bh\":\"\",\"son_bud_bh\":[]}"));
        BasicsInfoCollectOfThePileActivity pile = open(backend, 2, BasicsInfoCollectOfThePileActivity.class, R.id.tv_basics_info_collect_of_the_pile_ids).get();
        App.type(pile, R.id.tv_basics_info_collect_of_the_pile_names, "8号出地桩");
        App.type(pile, R.id.tv_basics_info_collect_of_the_pile_water_hoses, "100");
        // the keyboard closes on a touch outside the field; a lone point computes no area yet
        shadowOf(pile).setCurrentFocus(pile.findViewById(R.id.tv_basics_info_collect_of_the_pile_hollow_billets));
        // A lone "." must survive the touch that closes the keyboard; after the next value is
        // typed, the area shows "10.0".
        App.type(pile, R.id.tv_basics_info_collect_of_the_pile_hollow_billets, ".");
        pile.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        App.type(pile, R.id.tv_basics_info_collect_of_the_pile_hollow_billets, "66.7");
        pile.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("10.0", text(pile, R.id.tv_basics_info_collect_of_the_pile_areas));
        // ACTION_DOWN on the coordinate field takes the current fix, which is the 114.848 asserted
        // as coor_x.
        pile.findViewById(R.id.tv_basics_info_collect_of_the_pile_coordinates)
                .dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        App.click(pile, R.id.tv_basics_info_collect_of_the_pile_nums);
        // The count is confirmed unchanged; its default is stored as memo "1".
        dialog(BasicOfThePileDialog.class, d -> true).findViewById(R.id.sure_num_picker).performClick();
        App.click(pile, R.id.tv_basics_info_collect_of_the_pile_sons);
        pickNode(SonNodeVoChannelDialog.class, R.id.dialog_list_main_channel, "1号轮灌小区").findViewById(R.id.tv_son_node_no_sure_channel).performClick();
        save(pile);
        // The node is looked up by the number the screen shows rather than an assumed one.
        JsonObject saved = node(text(pile, R.id.tv_basics_info_collect_of_the_pile_ids));
        assertEquals("2 [\"N100\"] 114.848", saved.get("bud_type").getAsString() + " " + saved.get("son_bud_bh") + " " + saved.get("coor_x"));
        // The memos are stored in this order: water hoses, hollow billets, count, area.
        assertEquals("[\"100\",\"66.7\",\"1\",\"10.0\"]", memos(saved));
    }

    static String memos(JsonObject node) {
        List<String> memos = new ArrayList<String>();
        // Each entry of itemList must be an object with a memo string; a node without itemList
        // makes getAsJsonArray return null.
        node.getAsJsonArray("itemList").forEach(item -> memos.add(item.getAsJsonObject().get("memo").getAsString()));
        return new com.google.gson.Gson().toJson(memos);
    }

    @Test
    public void aPipelinesLengthIsTheDistanceOfItsEndPoints() {
        // Tile 6 opens the pipeline screen with two end points.
        BasicsInfoCollectPipelineActivity pipeline = open(backend, 6, BasicsInfoCollectPipelineActivity.class, R.id.tv_basics_info_collect_pipeline_ids).get();
        App.type(pipeline, R.id.tv_basics_info_collect_pipeline_names, "2号支管");
        int list = R.id.list_basics_info_collect_pipeline;
        takePoint(pipeline, list, 0, 114.848, 38.021);
        takePoint(pipeline, list, 1, 114.848, 38.022);
        // 0.001° of latitude
        assertEquals(111.32, Double.parseDouble(text(pipeline, R.id.tv_basics_info_collect_pipeline_longs)), 0.01);
        App.click(pipeline, R.id.tv_basics_info_collect_pipeline_textures);
        dialog(PipingMaterialDialog.class, d -> true).findViewById(R.id.tv_dialog_piping_material_PE).performClick();
        App.type(pipeline, R.id.tv_basics_info_collect_pipeline_diameters, "0.");
        // The partial decimal "0." must stay as typed while the diameter is entered.
        assertEquals("0.", text(pipeline, R.id.tv_basics_info_collect_pipeline_diameters));
        App.type(pipeline, R.id.tv_basics_info_collect_pipeline_diameters, "110");
        save(pipeline);
        reloaded(pipeline, list);
        assertEquals(Arrays.asList("端点1 E:114.848,N:38.021", "端点2 E:114.848,N:38.022"), points(pipeline, list));
        assertEquals("PE", text(pipeline, R.id.tv_basics_info_collect_pipeline_textures));
        // Splitting on quotes puts the first memo, the length, at index 1: ["[", "111.32…", ",",
        // …].
        assertEquals(111.32, Double.parseDouble(memos(node("N008")).split("\"")[1]), 0.01);
    }

    @Test
    public void theFirstTwoPointsPickedOnTheMapAreAPipelinesEndPoints() throws Exception {
        ActivityController<BasicsInfoCollectPipelineActivity> controller = open(backend, 6, BasicsInfoCollectPipelineActivity.class, R.id.tv_basics_info_collect_pipeline_ids);
        BasicsInfoCollectPipelineActivity pipeline = controller.get();
        // No onPageFinished here: only the points the page returns matter.
        App.click(pipeline, R.id.btn_basics_info_collect_pipeline);
        WebMapTest map = App.open(WebMapTest.class, CollectTest.started(pipeline, WebMapTest.class)).get();
        Object android = shadowOf((WebView) ((ViewGroup) map.findViewById(R.id.layout_webMap)).getChildAt(0)).getJavascriptInterface("android");
        Method getLocation = android.getClass().getMethod("getLocation", String.class);
        getLocation.setAccessible(true);
        getLocation.invoke(android, "{\"response\":[{\"nodeList\":["
                + "{\"number\":1,\"coor_x\":114.848,\"coor_y\":38.021},{\"number\":2,\"coor_x\":114.848,\"coor_y\":38.022}]}]}");
        controller.newIntent(CollectTest.started(map, BasicsInfoCollectPipelineActivity.class));
        // Two returned points fill both end points, and the length is computed from them at once
        // without a GPS fix.
        assertEquals(Arrays.asList("端点1 E:114.848,N:38.021", "端点2 E:114.848,N:38.022"), points(pipeline, R.id.list_basics_info_collect_pipeline));
        assertEquals(111.32, Double.parseDouble(text(pipeline, R.id.tv_basics_info_collect_pipeline_longs)), 0.01);
    }
}
