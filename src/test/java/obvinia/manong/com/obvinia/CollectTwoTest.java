/*
 * Robolectric tests of the collect screens for channels, gates, water sources and buildings, and
 * of how saved nodes are read back. The static helpers find a screen's views by generated id
 * names, simulate GPS fixes, pick rows in the father/son dialogs and wait on toasts or on the
 * Backend request log. The first test saves one node per screen through open → fill → links →
 * save, then reopens each from the node list. The second checks the refusals to save or to collect
 * twice. The third follows a node's pictures into the image grid and the viewer.
 */
package obvinia.manong.com.obvinia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectChannelActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectFixityActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectGateActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectHeadWatersActivity;
import obvinia.manong.com.obvinia.activity.BasicsInfoCollectListActivity;
import obvinia.manong.com.obvinia.activity.ImageActivity;
import obvinia.manong.com.obvinia.activity.ImageItemActivity;
import obvinia.manong.com.obvinia.activity.WebMapTest;
import obvinia.manong.com.obvinia.bean.FatherNodeVoGetBean;
import obvinia.manong.com.obvinia.view.FatherNodeVoChannelDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectTwoTest {

    /**
     * Backend the app talks to, read from App.backend() before each test; save() counts its log
     * lines and the tests count its "nodes" table.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** A view of a collect screen by its name: tv_basics_info_collect_{part}_{name}. */
    static <T extends View> T view(Activity screen, String part, String name) {
        // Builds the id name at run time, so "channel" + "names" looks up
        // tv_basics_info_collect_channel_names in the screen's own package.
        return screen.findViewById(screen.getResources().getIdentifier("tv_basics_info_collect_" + part + "_" + name, "id", screen.getPackageName()));
    }

    static String text(Activity screen, String part, String name) {
        return ((TextView) view(screen, part, name)).getText().toString();
    }

    /** The screen `from` starts, of the expected class, brought up with the phone at (lng, lat) and its node loaded. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected, String part, double lng, double lat) {
        // Builds the screen from the intent CollectTest.started gives for `from` and `expected`,
        // and runs it through setup before any position is supplied.
        ActivityController<T> screen = Robolectric.buildActivity(expected, CollectTest.started(from, expected)).setup();
        CollectTest.fix(lng, lat);
        // A non-empty ids field is taken as the sign that the node has been loaded; callers rely
        // on that before typing into the screen.
        App.waitFor(part + " node", () -> !text(screen.get(), part, "ids").isEmpty());
        return screen;
    }

    /** The father (or son) dialog of the screen now showing. */
    static Dialog dialog(Class<? extends Dialog> type) {
        // When several matching dialogs are showing, the loop keeps the last one in ShadowDialog's
        // shown order; null if none is showing.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) && d.isShowing() ? d : found;
        }
        return found;
    }

    /** Taps the rows named so in the father/son dialog now showing (row 0 is the list's header). */
    static Dialog pick(Class<? extends Dialog> type, int listId, String... names) {
        // Needs more than two rows (the header plus at least two entries) before searching, so
        // that a list still loading is not scanned.
        App.waitFor("rows", () -> dialog(type) != null && ((ListView) dialog(type).findViewById(listId)).getAdapter().getCount() > 2);
        ListView list = dialog(type).findViewById(listId);
        for (String name : names) {
            // Starts at 1 to skip the header row, and walks forward until getBud_name equals the
            // name, so every name passed must be in the list.
            int i = 1;
            while (!name.equals(((FatherNodeVoGetBean.response) list.getItemAtPosition(i)).getBud_name())) {
                i++;
            }
            // Clicks with a null view, using the row index as both position and id; the dialog
            // found again afterwards is returned.
            list.performItemClick(null, i, i);
        }
        return dialog(type);
    }

    static void links(Activity screen, String part, String father, String son) {
        // Opens the father dialog through the screen's "fathers" view and picks one name, then
        // does the same for the son dialog and confirms the son choice with its sure button.
        App.click(screen, view(screen, part, "fathers").getId());
        pick(FatherNodeVoChannelDialog.class, R.id.dialog_list_main_channel_father, father);
        App.click(screen, view(screen, part, "sons").getId());
        pick(SonNodeVoChannelDialog.class, R.id.dialog_list_main_channel, son).findViewById(R.id.tv_son_node_no_sure_channel).performClick();
    }

    /** The memo fields of the screen's item rows. */
    static List<EditText> items(Activity screen, String part) {
        // The item rows are the children of layout_basics_info_collect_{part}_items; each holds a
        // name label and a memo field.
        ViewGroup rows = screen.findViewById(screen.getResources().getIdentifier("layout_basics_info_collect_" + part + "_items", "id", screen.getPackageName()));
        List<EditText> memos = new ArrayList<EditText>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            memos.add(rows.getChildAt(i).findViewById(R.id.tv_basics_info_collect_item_row_memo));
        }
        return memos;
    }

    /** Fills each item row with "<item name>值". */
    static void fillItems(Activity screen, String part) {
        assertTrue(items(screen, part).size() > 0);
        for (EditText memo : items(screen, part)) {
            // A row named "长度" gets "长度值", which the read-back check in the first test recognises
            // by its "值" suffix.
            memo.setText(((TextView) ((View) memo.getParent()).findViewById(R.id.tv_basics_info_collect_item_row_name)).getText() + "值");
        }
    }

    /** The phone moves to (lng, lat): a new fix a little later (the screens ask for one a second). */
    static void move(double lng, double lat) {
        // Idles the main looper 1100 ms first, so the new fix lands after the screen's next
        // one-second request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        // Stamps the fix with both the wall clock and the elapsed-realtime clock before the shadow
        // LocationManager delivers it to listeners.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    static void touch(View view) {
        // A single ACTION_DOWN at (0,0) with zero times; the tests use it on a coordinates field
        // to take the point from the current position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Save (title right), confirm, and the reload that follows. */
    void save(Activity screen, String getPath) {
        // Counts requests for getPath already in the log, so the wait below needs a new request
        // made after the save.
        long gets = Arrays.stream(backend.log.toArray(new String[0])).filter(l -> l.contains(getPath)).count();
        App.click(screen, R.id.right);
        CollectTest.confirm();
        toast("保存成功！");
        // The save only counts as done once the screen has asked the backend for its node again.
        App.waitFor("reload", () -> Arrays.stream(backend.log.toArray(new String[0])).filter(l -> l.contains(getPath)).count() > gets);
    }

    /** The endpoint row i of the channel screen. */
    static TextView endpoint(Activity channel, int i) {
        ListView list = channel.findViewById(R.id.list_basics_info_collect_channel);
        // Inflates row i from the adapter without reusing a view, so the text comes from the
        // adapter's current data rather than from a visible child.
        return list.getAdapter().getView(i, null, list).findViewById(R.id.tv_basics_info_collect_prelude_item_points);
    }

    @Test
    public void theFourCanalPartsSaveTheirNodesAndReadThemBack() throws Exception {
        // Grid positions 7, 3, 4 and 5 open the channel, gate, water source and building screens.
        BasicsInfoCollectActivity collect = CollectTest.collect(backend);
        AdapterView<?> grid = collect.findViewById(R.id.grid_basics_info_collect);

        // channel: both endpoints from the position, at least 10 m apart
        grid.performItemClick(null, 7, 7);
        // Only this first pick from the grid is followed by a confirmation.
        CollectTest.confirm();
        ActivityController<BasicsInfoCollectChannelActivity> c = open(collect, BasicsInfoCollectChannelActivity.class, "channel", 114.848, 38.021);
        Activity channel = c.get();
        App.type(channel, view(channel, "channel", "names").getId(), "1号支渠");
        // Tapping both endpoints at the same fix fills the second with the first's point, which
        // the screen rejects with the 10 m toast.
        endpoint(channel, 0).performClick();
        endpoint(channel, 1).performClick();
        toast("两点之间的距离不可小于10米!");
        // Moving 0.001° east at latitude 38.021 is about 111320 × cos(38.021°) × 0.001 ≈ 87.7 m,
        // enough to pass the 10 m rule.
        move(114.849, 38.021);
        App.waitFor("moved", () -> text(channel, "channel", "E").equals("E:114.849"));
        endpoint(channel, 1).performClick();
        // Checks the channel length against that ≈87.7 m within 0.5 m, so a length computed from
        // the wrong points fails.
        assertEquals(87.6, Double.parseDouble(text(channel, "channel", "longs")), 0.5);
        fillItems(channel, "channel");
        links(channel, "channel", "1号闸门", "西干渠");
        save(channel, "getChannelVo");
        // Each screen is destroyed before the next grid pick, so only one collect screen is alive
        // at a time.
        c.pause().stop().destroy();

        // gate: its point from the position
        grid.performItemClick(null, 3, 3);
        ActivityController<BasicsInfoCollectGateActivity> g = open(collect, BasicsInfoCollectGateActivity.class, "gate", 114.848, 38.021);
        Activity gate = g.get();
        App.type(gate, view(gate, "gate", "names").getId(), "2号闸门");
        // The gate point comes from the current fix (114.848, 38.021), which the read-back later
        // expects.
        touch(view(gate, "gate", "coordinates"));
        fillItems(gate, "gate");
        links(gate, "gate", "1号支渠", "西干渠");
        save(gate, "getGate");
        g.pause().stop().destroy();

        // water source: its point from the map, the father found by name
        grid.performItemClick(null, 4, 4);
        ActivityController<BasicsInfoCollectHeadWatersActivity> w = open(collect, BasicsInfoCollectHeadWatersActivity.class, "head_waters", 114.848, 38.021);
        Activity water = w.get();
        App.type(water, view(water, "head_waters", "names").getId(), "2号机井");
        App.type(water, view(water, "head_waters", "memos").getId(), "深井120米");
        App.click(water, R.id.btn_basics_info_collect_head_waters);
        WebMapTest map = App.next(water, WebMapTest.class);
        // Fetches the object the map page registered under the JavaScript name "android" from the
        // shadow WebView, the first child of layout_webMap.
        Object android = shadowOf((android.webkit.WebView) ((ViewGroup) map.findViewById(R.id.layout_webMap)).getChildAt(0)).getJavascriptInterface("android");
        Method getLocation = android.getClass().getMethod("getLocation", String.class);
        getLocation.setAccessible(true);
        // Calls getLocation reflectively with the map's JSON reply: one node at 114.8485, 38.0215.
        getLocation.invoke(android, "{\"response\":[{\"nodeList\":[{\"number\":1,\"coor_x\":114.8485,\"coor_y\":38.0215}]}]}");
        // Delivers the intent the map started back to the existing water screen, so it is handled
        // by the same instance rather than a new one.
        w.newIntent(CollectTest.started(map, BasicsInfoCollectHeadWatersActivity.class));
        assertEquals("E:114.8485,N:38.0215", text(water, "head_waters", "coordinates"));
        fillItems(water, "head_waters");
        App.click(water, view(water, "head_waters", "fathers").getId());
        // With no names, pick only waits for the father rows and returns the dialog so the search
        // box can be used.
        Dialog father = pick(FatherNodeVoChannelDialog.class, R.id.dialog_list_main_channel_father);
        ((TextView) father.findViewById(R.id.edit_order_dialog_father)).setText("支渠");
        father.findViewById(R.id.iv_order_dialog_father_serch).performClick();
        // After the search for "支渠" the list must hold exactly three rows before "1号支渠" is picked
        // from it.
        App.waitFor("found", () -> ((ListView) father.findViewById(R.id.dialog_list_main_channel_father)).getAdapter().getCount() == 3);
        pick(FatherNodeVoChannelDialog.class, R.id.dialog_list_main_channel_father, "1号支渠");
        App.click(water, view(water, "head_waters", "sons").getId());
        pick(SonNodeVoChannelDialog.class, R.id.dialog_list_main_channel, "西干渠").findViewById(R.id.tv_son_node_no_sure_channel).performClick();
        save(water, "getWaterReservoir");
        w.pause().stop().destroy();

        // building: its point from the position, an end building
        grid.performItemClick(null, 5, 5);
        ActivityController<BasicsInfoCollectFixityActivity> f = open(collect, BasicsInfoCollectFixityActivity.class, "fixity", 114.848, 38.021);
        Activity building = f.get();
        App.type(building, view(building, "fixity", "names").getId(), "1号渡槽");
        App.type(building, view(building, "fixity", "memos").getId(), "混凝土");
        ((CheckBox) building.findViewById(R.id.cb_basics_info_collect_fixity_end)).setChecked(true);
        // Ticking the end-building box before taking the point; the read-back expects it ticked
        // only on the building.
        touch(view(building, "fixity", "coordinates"));
        fillItems(building, "fixity");
        links(building, "fixity", "1号支渠", "西干渠");
        save(building, "getBuilding");
        f.pause().stop().destroy();

        // the node list has them, and each opens again with what was saved
        App.click(collect, R.id.im_basics_info_collect_right);
        BasicsInfoCollectListActivity list = App.next(collect, BasicsInfoCollectListActivity.class);
        App.click(list, R.id.tv_basics_info_collect_done);
        // Supplies the fix the list screen waits for before it shows saved rows.
        CollectTest.fix(114.848, 38.021);
        // Columns are: row label, part name, expected father, expected point, expected memo (null
        // where the screen has none).
        String[][] parts = {{"渠道 1号支渠", "channel", "1号闸门", "E:114.848,N:38.021", null},
                {"闸门 2号闸门", "gate", "1号支渠", "E:114.848,N:38.021", null},
                {"水源 2号机井", "head_waters", "1号支渠", "E:114.8485,N:38.0215", "深井120米"},
                {"建筑物 1号渡槽", "fixity", "1号支渠", "E:114.848,N:38.021", "混凝土"}};
        Class<?>[] screens = {BasicsInfoCollectChannelActivity.class, BasicsInfoCollectGateActivity.class,
                BasicsInfoCollectHeadWatersActivity.class, BasicsInfoCollectFixityActivity.class};
        App.waitFor("saved rows", () -> CollectTest.rows(list).containsAll(Arrays.asList("渠道 1号支渠", "闸门 2号闸门", "水源 2号机井", "建筑物 1号渡槽")));
        for (int k = 0; k < parts.length; k++) {
            String[] part = parts[k];
            ((ListView) list.findViewById(R.id.list_fragment_basics_info_collect)).performItemClick(null, CollectTest.rows(list).indexOf(part[0]), 0);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> again = open(list, (Class<Activity>) screens[k], part[1], 114.85, 38.022);
            Activity screen = again.get();
            // A row label is the kind followed by a space and the name, e.g. "闸门 2号闸门" ends with "
            // 2号闸门".
            App.waitFor(part[0], () -> part[0].endsWith(" " + text(screen, part[1], "names")));
            assertEquals(part[2], text(screen, part[1], "fathers"));
            assertEquals("西干渠", text(screen, part[1], "sons"));
            // Two item rows were filled on each screen, and each memo must still end with "值".
            assertEquals(2, items(screen, part[1]).size());
            for (EditText memo : items(screen, part[1])) {
                assertTrue(memo.getText().toString(), memo.getText().toString().endsWith("值"));
            }
            // A channel's point is shown in its first endpoint row; the other screens show it in
            // the coordinates field.
            assertEquals(part[3], (k == 0 ? endpoint(screen, 0).getText().toString() : text(screen, part[1], "coordinates")));
            if (part[4] != null) {
                assertEquals(part[4], text(screen, part[1], "memos"));
            }
            // Passes when the box exists and is checked only for k == 3, the building; elsewhere
            // it must be absent or unchecked.
            assertEquals(k == 3, screen.findViewById(R.id.cb_basics_info_collect_fixity_end) != null
                    && ((CheckBox) screen.findViewById(R.id.cb_basics_info_collect_fixity_end)).isChecked());
            again.pause().stop().destroy();
        }
    }

    static void toast(String text) {
        App.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSaveNeedsANameAndAPointAndACollectedPlaceIsNotCollectedAgain() {
        // Node count before the test; the last assertion requires it unchanged after the three
        // refused saves and the refused collect.
        int nodes = backend.table("nodes").size();
        BasicsInfoCollectActivity collect = CollectTest.collect(backend);
        AdapterView<?> grid = collect.findViewById(R.id.grid_basics_info_collect);
        grid.performItemClick(null, 3, 3);
        CollectTest.confirm();
        ActivityController<BasicsInfoCollectGateActivity> gate = open(collect, BasicsInfoCollectGateActivity.class, "gate", 114.848, 38.021);
        // Saving with an empty name is refused first.
        App.click(gate.get(), R.id.right);
        toast("名称不可为空！");
        App.type(gate.get(), R.id.tv_basics_info_collect_gate_names, "3号闸门");
        App.click(gate.get(), R.id.right);
        // With a name but no point taken, the save is refused for the missing coordinates.
        toast("位置坐标不可为空,请录取经纬度！");
        gate.pause().stop().destroy();

        grid.performItemClick(null, 7, 7);
        ActivityController<BasicsInfoCollectChannelActivity> channel = open(collect, BasicsInfoCollectChannelActivity.class, "channel", 114.848, 38.021);
        App.type(channel.get(), R.id.tv_basics_info_collect_channel_names, "2号支渠");
        App.click(channel.get(), R.id.right);
        // A channel with a name but no endpoint tapped is refused for having no endpoint.
        toast("端点坐标至少需要1个！");
        channel.pause().stop().destroy();

        // where the gate 1号闸门 stands a gate is collected already
        grid.performItemClick(null, 3, 3);
        // Built directly rather than through open(), whose wait for a loaded node id is not used
        // here.
        BasicsInfoCollectGateActivity again = Robolectric.buildActivity(BasicsInfoCollectGateActivity.class, CollectTest.started(collect, BasicsInfoCollectGateActivity.class)).setup().get();
        CollectTest.fix(114.852, 38.021);
        // 114.852, 38.021 is where gate 1号闸门 stands, so the screen shows the already-collected
        // alert instead of a form.
        App.waitFor("refusal", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "当前地区已存在固定物节点信息，无法多次采集，请您核实详情后再次尝试!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("closed", again::isFinishing);
        // Dismissing the alert finishes the screen, and the backend has no new node.
        assertEquals(nodes, backend.table("nodes").size());
    }

    /** The view shows a picture Glide loaded, not the placeholder. */
    static boolean loaded(ImageView view) {
        // With a crossfade the shown picture is layer 1 of the TransitionDrawable; otherwise the
        // drawable itself is inspected.
        Drawable shown = view.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) view.getDrawable()).getDrawable(1).getCurrent() : view.getDrawable();
        // Glide's own bitmap drawable is checked before the platform BitmapDrawable; anything else
        // counts as not loaded.
        Bitmap bitmap = shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        // Robolectric records the resource a bitmap was decoded from, which tells the placeholder
        // apart from a downloaded picture.
        return bitmap != null && shadowOf(bitmap).getCreatedFromResId() != R.drawable.ic_default_image;
    }

    @Test
    public void aNodesPicturesShowInTheGridAndTheViewer() {
        BasicsInfoCollectActivity collect = CollectTest.collect(backend);
        App.click(collect, R.id.im_basics_info_collect_right);
        BasicsInfoCollectListActivity list = App.next(collect, BasicsInfoCollectListActivity.class);
        App.click(list, R.id.tv_basics_info_collect_done);
        CollectTest.fix(114.848, 38.021);
        App.waitFor("gate row", () -> CollectTest.rows(list).contains("闸门 1号闸门"));
        ((ListView) list.findViewById(R.id.list_fragment_basics_info_collect)).performItemClick(null, CollectTest.rows(list).indexOf("闸门 1号闸门"), 0);
        Activity gate = open(list, BasicsInfoCollectGateActivity.class, "gate", 114.848, 38.021).get();
        // The pictures link shows only once the node's pictures are known; its text carries the
        // count, here 2.
        App.waitFor("pictures", () -> view(gate, "gate", "pictures").getVisibility() == View.VISIBLE);
        assertEquals("查看图片(2)", text(gate, "gate", "pictures"));
        App.click(gate, view(gate, "gate", "pictures").getId());

        ImageActivity images = App.next(gate, ImageActivity.class);
        GridView grid = images.findViewById(R.id.image_gride);
        // Both grid cells must exist before their image views are checked.
        App.waitFor("grid", () -> grid.getChildCount() == 2);
        App.waitFor("pictures in the grid", () -> loaded(grid.getChildAt(0).findViewById(R.id.iv_image_gride_item))
                && loaded(grid.getChildAt(1).findViewById(R.id.iv_image_gride_item)));
        assertEquals("闸门侧面", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_image_gride_item_name)).getText().toString());
        // Sorted because the two downloads may be logged in either order; exactly these two
        // picture requests are expected.
        assertEquals(Arrays.asList("GET /growers/pictures/N005-1.png", "GET /growers/pictures/N005-2.png"),
                Arrays.stream(backend.log.toArray(new String[0])).filter(l -> l.contains("/growers/pictures/")).sorted().collect(Collectors.toList()));

        // Opening from the second cell must start the viewer on that same picture, index 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ViewPager pager = App.next(images, ImageItemActivity.class).findViewById(R.id.viewPager);
        App.waitFor("pictures in the viewer", () -> pager.getChildCount() == 2 && loaded((ImageView) pager.getChildAt(0)) && loaded((ImageView) pager.getChildAt(1)));
        assertEquals(1, pager.getCurrentItem());
    }
}
