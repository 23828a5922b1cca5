/*
 * Robolectric tests for the configuration-record history: paging by pull-to-refresh gestures, a
 * keyword and date search that survives a visit to a record's detail, and the change rows the
 * detail shows. openHistory must run first in each test, because it fills the controller, history
 * and list fields that the other helpers read. Pages hold 10 records. Requests to the Backend are
 * checked through its log, one line per request.
 */
package obvinia.manong.com.obvinia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import obvinia.manong.com.obvinia.activity.HistoryConfigurationActivity;
import obvinia.manong.com.obvinia.activity.HistoryConfigurationParticularsActivity;
import obvinia.manong.com.obvinia.activity.MainActivity;
import obvinia.manong.com.obvinia.bean.EquipmentBean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryConfigurationTest {

    private Backend backend;
    /**
     * This controller is kept so a test can pause, stop, restart and resume the history screen
     * around a visit to a detail.
     */
    private ActivityController<HistoryConfigurationActivity> controller;
    private HistoryConfigurationActivity history;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
    }

    /** From the app's start: home → 配置记录, waiting for the first page. */
    private void openHistory() {
        MainActivity home = App.login(backend);
        App.click(home, R.id.tv_main_history);
        controller = App.open(HistoryConfigurationActivity.class, shadowOf(home).getNextStartedActivity());
        history = controller.get();
        list = history.findViewById(R.id.list_history_configuration);
        // A count of 10 means the first page of 10 has arrived.
        App.waitFor("first page", () -> list.getCount() == 10);
    }

    /** "time SN" of each listed record, in order. */
    private List<String> listed() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter's items are EquipmentBean.response objects, and each is listed as its
            // record time and device SN.
            EquipmentBean.response r = (EquipmentBean.response) list.getItemAtPosition(i);
            rows.add(r.getRecord_time() + " " + r.getDev_sn());
        }
        return rows;
    }

    /** A finger drag of dy pixels in 20 px moves over the pull-to-refresh layout, the list scrolled to the row. */
    private void drag(int row, int dy) {
        list.setSelection(row);
        // The shadow builds the row views for the new selection, so the layout knows the list is
        // scrolled before the touch events arrive.
        shadowOf(list).populateItems();
        PullToRefreshLayout pull = history.findViewById(R.id.incident_pullToRefresh);
        long t = SystemClock.uptimeMillis();
        // The drag is centred on the layout. For dy = -300, y starts 150 px below the middle,
        // makes 15 moves of -20, and lifts at y - 300.
        int y = pull.getHeight() / 2 - dy / 2;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // When dy is not a multiple of 20, the moves stop short and the lift makes up the rest. A
        // negative dy drags upward for the next page, and a positive one pulls down to refresh.
        for (int step = 1; step <= Math.abs(dy) / 20; step++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, 50, y + Integer.signum(dy) * 20 * step, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static void pickDate(Dialog select, int id, int year, int month, int day) {
        select.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date reach the search dialog before the next
        // field is picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesTheUsersRecordsNewestFirst() {
        openHistory();
        assertEquals("2019-06-01 08:00:00 SG0001-1", listed().get(0));
        assertEquals("2019-03-01 08:30:00 F0001", listed().get(9));
        assertEquals("灌溉系统", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_equipment_type)).getText().toString());

        // Dragging up at the last row loads page 2, which adds 2 records for 12 in all.
        drag(9, -300);
        App.waitFor("second page", () -> list.getCount() == 12);
        assertEquals("2019-03-01 08:30:00 SG0001-1", listed().get(11));

        // A further drag finds no more records, so a toast appears and the count stays at 12.
        drag(11, -300);
        App.waitFor("end of the records", () -> "没有更多配置记录了！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());

        // one slow pull, one request for page 1
        int sent = backend.log.size();
        drag(0, 300);
        App.waitFor("first page again", () -> list.getCount() == 10);
        int asked = 0;
        // The new log lines are copied before the loop, since a subList view would fail if the log
        // grew while it was being read. Only requests ending in "/1/10", page 1 of size 10, are
        // counted, so one pull must send exactly one.
        for (String line : new ArrayList<String>(backend.log.subList(sent, backend.log.size()))) {
            asked += line.contains("findConfigRecordLists/") && line.endsWith("/1/10") ? 1 : 0;
        }
        assertEquals(1, asked);
    }

    @Test
    public void searchNarrowsByKeywordAndDatesAndStaysAfterADetail() {
        openHistory();
        App.click(history, R.id.right);
        Dialog select = ShadowDialog.getLatestDialog();
        ((TextView) select.findViewById(R.id.ed_dialog_select_keyword)).setText("东区一号");
        pickDate(select, R.id.tv_dialog_select_start_time, 2019, 4, 1);
        pickDate(select, R.id.tv_dialog_select_end_time, 2019, 6, 1);
        select.findViewById(R.id.tv_dialog_select_sure).performClick();
        List<String> matches = new ArrayList<String>();
        matches.add("2019-06-01 08:00:00 SG0001-1");
        matches.add("2019-04-20 09:00:00 P0001");
        App.waitFor("matches", () -> listed().equals(matches));

        // a record's detail and back: the search stays
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The history screen is paused and stopped as it would be when covered by the detail, then
        // restarted and resumed.
        controller.pause().stop();
        HistoryConfigurationParticularsActivity detail = App.next(history, HistoryConfigurationParticularsActivity.class);
        detail.finish();
        controller.restart().resume();
        // The last request must be the fuzzy search again, not the plain list, for the matches to
        // stay.
        App.waitFor("the matches again", () -> backend.log.size() > 0 && backend.log.get(backend.log.size() - 1).contains("findConfigRecordFuzzyLists"));
        App.waitFor("matches", () -> listed().equals(matches));
    }

    @Test
    public void recordDetailShowsItsChanges() {
        openHistory();
        // the pump's second configuration (power and flow changed)
        assertEquals("2019-04-20 09:00:00 P0001", listed().get(3));
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        HistoryConfigurationParticularsActivity detail = App.next(history, HistoryConfigurationParticularsActivity.class);
        ListView rows = detail.findViewById(R.id.list_history_configuration_particulars);
        // Exactly two rows are expected, one for each changed field.
        App.waitFor("changes", () -> rows.getCount() == 2);
        assertEquals("东区一号灌溉单元", ((TextView) detail.findViewById(R.id.tv_history_comfiguration_particulars_name)).getText().toString());
        assertEquals("2019-04-20 09:00:00", ((TextView) detail.findViewById(R.id.tv_history_comfiguration_particulars_time)).getText().toString());
        assertEquals("水泵额定功率: 15 → 18", row(rows, 0));
        assertEquals("水泵额定流量: 30 → 36", row(rows, 1));
    }

    private static String row(ListView rows, int i) {
        View v = rows.getAdapter().getView(i, null, rows);
        // Each row reads as "type: before → after", built from the three text views of the
        // adapter's row view.
        return ((TextView) v.findViewById(R.id.tv_history_comfiguration_particulars_item_type)).getText() + ": "
                + ((TextView) v.findViewById(R.id.tv_history_comfiguration_particulars_item_befor)).getText() + " → "
                + ((TextView) v.findViewById(R.id.tv_history_comfiguration_particulars_item_after)).getText();
    }
}
