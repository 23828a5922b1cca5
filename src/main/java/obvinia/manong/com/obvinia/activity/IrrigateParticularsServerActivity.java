/*
 * Lets a user view and edit the configuration of one to four units, where each unit is a record of
 * pump, filter, fertilizer-unit and valve-controller fields. Values come from an HTTP service and
 * from a Bluetooth device, and edits are written back to both. initView builds one blank record
 * per unit in list and starts getInstallatConfigManage; that reply merges server data into list
 * and calls writeCharacteristic_SN, whose reply (myHandler3) starts writeCharacteristic for unit
 * num, and myHandler then chains the remaining unit reads. Picker dialogs replace objects in list
 * through the four listeners, and clearStatus redraws the selected tab from list. The accomplish
 * view sends every unit with writeCharacteristic_change, chained by myHandler1, and then
 * addHeadDeviceConfigRecord and postJson upload the records, with all exchanges sharing one
 * timeout Timer, the communication flag, the hex cursors start and end, and the reply buffers sb,
 * sb1 and sb3.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.BasicInfoGetBean;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.bean.WaterFilterIDBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.WaterFertilizerListDialog;
import obvinia.manong.com.obvinia.view.WaterFilterListDialog;
import obvinia.manong.com.obvinia.view.WaterPumpListDialog;
import obvinia.manong.com.obvinia.view.WaterValueControlListDialog;

/**
 * onClick is an override reached through the base class, which is why setOnClickListener(this)
 * compiles for every clickable view here; the OnEditorActionListener part serves only the
 * unit-name box. Every device exchange uses one frame shape as hex text: FFFF, a zero byte, the
 * function byte at index 3, a byte at index 4 that replies use as status, a two-byte length at
 * indexes 5 and 6, the payload from index 7, then a CRC with its two bytes swapped.
 */
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Static, so code outside this class can post to them. Each one gets a fresh handler in
     * initView and is set back to null in onDestroy. myHandler, myHandler1 and myHandler3 act only
     * on what 102011 and take the notified bytes from the bundle key "value"; myHandlers reacts to
     * what 0 and 2. This class never posts to any of them itself.
     */
    public static Handler myHandler;
    public static Handler myHandler1;
    public static Handler myHandler3;
    public static Handler myHandlers;
    /**
     * Candidate fixed numbers passed in by the caller. getBud_bhs is the number, getBud_name is
     * the name copied into a unit that takes the entry, getIsTrue is 1 once a unit claims it, and
     * getIndex (0 to 7) picks the image rotation in clearStatus. An entry is claimed in three
     * places: the detail reply, a unit read whose fixed number matches it, and
     * writeCharacteristic_change when a unit has no number. Each of these takes the first entry
     * whose flag is still 0.
     */
    private static List<TagBean> tagBeans;
    /**
     * Content type of the upload body that postJson sends.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Upload body. addHeadDeviceConfigRecord sets it right before calling postJson, whose
     * background thread reads it, so those two steps must stay in this order.
     */
    private String JsonString;
    private int WaterPumpFlow;
    private int WaterPumpLift;
    private int WaterPumpPower;
    private String WaterPumpProduction;
    private String WaterPumpSN;
    private int WaterPumpType;
    /**
     * Outgoing frame as hex text. writeCharacteristic, writeCharacteristic_change and
     * writeCharacteristic_SN each start a new builder before appending, so only the latest frame
     * is kept and the three never mix.
     */
    private StringBuilder builder;
    /**
     * Bluetooth characteristic and service UUID strings read from preferences. Every write method
     * refuses to send while either one is empty. myHandlers empties both on disconnect, and they
     * are loaded only in initView and onResume.
     */
    private String characterUUID;
    private String serviceUUID;
    /**
     * Choices for the pump, filter and fertilizer pickers, built only by the serial-number reply
     * in myHandler3. They stay null until that reply has been parsed.
     */
    List<WaterFertilizerIDBean> fertilizerIDBeans;
    List<WaterFilterIDBean> filterIDBeans;
    List<WaterPumpIDBean> waterPumpIDBeans;
    private String fertilizerName;
    private String fertilizerProduction;
    private String fertilizerSN;
    private String fertilizerSN1;
    private String fertilizerSN2;
    private String fertilizerSN3;
    private String fertilizerSN4;
    private int fertilizerSpeed;
    private String fertilizerStation;
    private int fertilizerType;
    private int filterBackWash;
    private int filterFlow;
    private int filterPreinstall;
    private String filterProduction;
    private int filterRank;
    private String filterSN1;
    private String filterSN2;
    private String filterSN3;
    private String filterSN4;
    /**
     * Fixed number for unit slots 1 to 4. A unit read with num 1 to 4 fills it, or
     * writeCharacteristic_change claims one from tagBeans when it is empty or "0". That unit's
     * write sends it as the second payload field.
     */
    private String fixedNumber1;
    private String fixedNumber2;
    private String fixedNumber3;
    private String fixedNumber4;
    /**
     * Passed through unchanged to the fertilizer picker dialog.
     */
    private List<FirstIrriUnitBean.staList> staLists;
    private String unitName;
    private int unitNum;
    /**
     * Number of units from the intent extra, used as 1 to 4. It sizes list in initList, decides
     * how many tab views are shown, ends the read chain (num <= unit_num) and ends the write chain
     * (indexs < unit_num).
     */
    private int unit_num;
    private int valueControlNum;
    private int valueControlType;
    private String waterPumpSN1;
    private String waterPumpSN2;
    private String waterPumpSN3;
    private String waterPumpSN4;
    private ImageView iv_irrigate_particulars_zhinan;
    private List<TextView> itemViews;
    private TitleActivity titleActivity;
    private EditText tv_irrigate_particulars_names;
    private TextView tv_irrigate_particulars_serial;
    private TextView tv_irrigate_particulars_serial1;
    private TextView tv_irrigate_particulars_serial2;
    private TextView tv_irrigate_particulars_serial3;
    private TextView tv_irrigate_particulars_ids;
    private TextView tv_irrigate_particulars_water_pumps;
    private TextView tv_irrigate_particulars_filters;
    private TextView tv_irrigate_particulars_fertilizer_drills;
    private TextView tv_irrigate_particulars_value_controls;
    /**
     * mpDialog covers the detail request, the upload, the serial-number read and the unit reads;
     * mpDialog1 covers unit writes. Both are made non-cancelable below, so only code closes them,
     * and each timeout code closes the dialog that its own exchange opened.
     */
    private ProgressDialog mpDialog;
    private ProgressDialog mpDialog1;
    private SwipeRefreshLayout swipe_irrigate_particulars;
    /**
     * Selected tab, 1 to 4; its record is list entry index - 1. It decides which record the picker
     * listeners, the name box, hideKeyboard and the redraws work on.
     */
    private int index;
    /**
     * 1-based unit that the running or next read targets. It starts at 1, the read handler
     * increments it after each stored unit, and the swipe refresh resets it so the read chain can
     * run again.
     */
    private int num = 1;
    /**
     * 0-based unit that the running write targets. The accomplish flow sets it to 0, myHandler1
     * advances it on success and resets it on failure.
     */
    private int indexs;
    /**
     * Tab whose name the name box currently shows. clearStatus uses it to save that text into the
     * right record before switching tabs, then sets it equal to index.
     */
    private int subscript;
    private IrriGateParticularsBean irriGateParticularsBean;
    private TextView tv_irrigate_particulars_accomplish;
    /**
     * One record per unit in unit order, built by initList. Server data, device reads, picker
     * choices and typed names are all stored here, and writes and the upload read from it. Its
     * size equals unit_num, so every index, num and indexs value must stay within that range.
     */
    private List<IrriGateParticularsBean.response> list;
    /**
     * Set to 1 only after the serial-number reply parses successfully; the accomplish view refuses
     * to continue while it is 0.
     */
    private int isOk;
    /**
     * Objects of the selected unit. They are re-pointed on every tab change, redraw and picker
     * choice, and are handed to the picker dialogs as the current value.
     */
    private IrriGateParticularsBean.filter filter;
    private IrriGateParticularsBean.fertilizer fertilizer;
    private IrriGateParticularsBean.value value;
    private IrriGateParticularsBean.waterPump waterPump;
    /**
     * Reply buffers as hex text: sb gathers the notifications of a unit read and sb1 the write
     * acknowledgement. The matching write method starts a new buffer before each send.
     */
    private StringBuilder sb = new StringBuilder();
    private StringBuilder sb1 = new StringBuilder();
    private double longitude;
    private double latitude;
    /**
     * The single pending timeout. Every send cancels any earlier one and schedules a task 5000 ms
     * later, so a new exchange also drops the previous exchange's timeout. Reply handlers cancel
     * it when they complete, and onKeyDown and onDestroy cancel it on leaving.
     */
    public Timer timerOut;
    private List<IrriGateParticularsBean.response> responseList;
    private IrriGateParticularsBean.filter filterService;
    private IrriGateParticularsBean.fertilizer fertilizerService;
    private IrriGateParticularsBean.value valueService;
    private IrriGateParticularsBean.waterPump waterPumpService;
    /**
     * Status byte of the last read reply; 1 means the device reported failure, and any other value
     * is treated as success.
     */
    private int isSuccess = 0;
    /**
     * Result code of the last detail request. It is 1 after success and 0 after a failed detail
     * reply or an upload exception. The accomplish view blocks while it is 0, including before any
     * reply has arrived.
     */
    private int code;
    /**
     * Number of notifications that completes a reply: sn for the serial-number read and round for
     * a unit read. initView sets them to 9 and 14.
     */
    private int sn;
    private int round;
    /**
     * sdf is the yyyy-MM-dd form stored in records and shown in summaries. sdfs parses device
     * dates once the century digits have been added in front.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
    private List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit;
    private String unitSN;
    private String bud_bh;
    private String dep_bh;
    /**
     * Serial-number reply buffer; writeCharacteristic_SN starts a new one before each request.
     */
    private StringBuilder sb3 = new StringBuilder();
    private boolean success = false;
    private boolean success_change = false;
    private boolean success_sn = false;
    private int size;
    private int fertilizerStore;
    private String filterType;
    private String filterSN;
    /**
     * 0 while an exchange is running, 1 after a timeout or when the screen is leaving. Every reply
     * handler returns at once while it is 1, so late notifications are dropped until the next send
     * sets it back to 0.
     */
    private int communication;
    /**
     * Hex-text cursors into the reply being parsed, shared by all three reply handlers. Each field
     * is read as substring(start, end), and then start takes the old end. Two hex characters make
     * one byte, so a 28-character field is 14 bytes.
     */
    private int start;
    private int end;
    /**
     * Notifications received so far for the current serial-number read and unit read. They are
     * reset only by the method that sends the matching request.
     */
    private int sns;
    private int rounds;

    // Handles timeouts, server replies and session loss while the activity is alive
    private Handler mHandler = new Handler() {
        // Bound to the looper of the thread that constructed the activity, so Timer threads and
        // the upload thread can post here safely. The isFinishing check drops anything that
        // arrives after finish. 100, 101 and 102 are the unit-read, write and serial-number
        // timeouts; 200, 201 and 505 come from upload results; 404 comes from the upload's
        // exception path.
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                // Unit-read timeout. Setting communication to 1 makes myHandler ignore the rest of
                // that reply, so the read chain stops on unit num. It runs again only when a
                // refresh resets num and repeats the detail and serial-number steps.
                if (msg.what == 100) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                // Write timeout: only mpDialog1 is closed. indexs keeps its value, but the next
                // accomplish press sets it back to 0 before writing.
                if (msg.what == 101) {
                    mpDialog1.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                // Serial-number timeout. isOk keeps whatever value it had, and the unit-read chain
                // that would follow this reply does not start.
                if (msg.what == 102) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                // The upload answered with a code other than 0 or -2. The details are fetched
                // again, which also repeats the serial-number read. The unit reads repeat only if
                // num is still within unit_num; after a full chain it is not, e.g. unit_num 2
                // leaves num at 3.
                if (msg.what == 200) {
                    getInstallatConfigManage();
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 201) {
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg.getData().getString("msg"));
                }
                // The upload threw. code is forced to 0, so the accomplish view blocks until a
                // refresh gets a successful detail reply again.
                if (msg.what == 404) {
                    code = 0;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01");
                }
                // The upload reported -2: mpDialog is closed and the server's message text is
                // handed to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    //水泵下拉框响应事件
    private WaterPumpListDialog.Listener listener = new WaterPumpListDialog.Listener() {
        // Receives the object chosen in the pump dialog. It becomes both the current pump and the
        // selected record's pump. The summary joins the non-empty parts with " 、" and puts the
        // date last without a separator, e.g. an id, type and power alone give "P1 、typeLabel 、75
        // 、".
        @Override
        public void send(IrriGateParticularsBean.waterPump s) {

            StringBuilder builder = new StringBuilder();
            waterPump = s;
            if (!CheckUtil.IsEmpty(s.getPump_id())) {
                builder.append(s.getPump_id() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getPump_type())) {
                builder.append(s.getPump_type() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getPump_power())) {
                builder.append(s.getPump_power() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getPump_flow())) {
                builder.append(s.getPump_flow() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getPump_lift())) {
                builder.append(s.getPump_lift() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getPump_time())) {
                builder.append(s.getPump_time());
            }
            // The dialog's object replaces the record's pump, so the record's current dev_bh is
            // copied onto it first; otherwise the device number from the detail reply would be
            // missing from the upload. This needs the selected record to already hold a pump
            // object, which initList provides.
            String dev_bh = list.get(index - 1).getWaterPump().getDev_bh();
            s.setDev_bh(dev_bh);
            list.get(index - 1).setWaterPump(s);
            for (int i = 0; i < list.size(); i++) {
                IrriGateParticularsBean.waterPump waterPump1 = list.get(i).getWaterPump();
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

        }
    };
    //水泵下拉框响应事件END
    private WaterFilterListDialog.Listener listener1 = new WaterFilterListDialog.Listener() {
        // Filter counterpart of the pump listener. After the rank it shows the stage types, joined
        // by "+" for ranks 2 to 4, e.g. rank "3" with stages A, B and C adds "A+B+C 、". A rank
        // outside "1" to "4" shows no stage types at all.
        @Override
        public void send(IrriGateParticularsBean.filter s) {
            StringBuilder builder = new StringBuilder();
            filter = s;
            if (!CheckUtil.IsEmpty(s.getFilter_id())) {
                builder.append(s.getFilter_id() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_rank())) {
                builder.append(s.getFilter_rank() + " " + "\u3001");
            }
           if("1".equals(filter.getFilter_rank())){
               builder.append(s.getFilter_type()+ " " + "\u3001");
           }
            if("2".equals(filter.getFilter_rank())){
                builder.append(s.getFilter_type()+"+");
                builder.append(s.getFilter_type1()+ " " + "\u3001");
            }
            if("3".equals(filter.getFilter_rank())){
                builder.append(s.getFilter_type()+"+");
                builder.append(s.getFilter_type1()+"+");
                builder.append(s.getFilter_type2()+ " " + "\u3001");
            }
            if("4".equals(filter.getFilter_rank())){
                builder.append(s.getFilter_type()+"+");
                builder.append(s.getFilter_type1()+"+");
                builder.append(s.getFilter_type2()+"+");
                builder.append(s.getFilter_type3()+ " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_flow())) {
                builder.append(s.getFilter_flow() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_wash())) {
                builder.append(s.getFilter_wash() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_preinstall())) {
                builder.append(s.getFilter_preinstall() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_time())) {
                builder.append(s.getFilter_time());
            }
            // Keeps the record's dev_bh on the replacement filter, the same way the pump listener
            // does.
            String dev_bh = list.get(index - 1).getFilter().getDev_bh();
            s.setDev_bh(dev_bh);
            list.get(index - 1).setFilter(s);
            for (int i = 0; i < list.size(); i++) {
                IrriGateParticularsBean.filter filter1 = list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder.toString());

        }
    };
    private WaterFertilizerListDialog.Listener listener2 = new WaterFertilizerListDialog.Listener() {
        // Fertilizer-unit counterpart. On this bean getFilter_time holds the production date, and
        // it is shown last. The summary order is id, type, speed, store, preparation, date.
        @Override
        public void send(IrriGateParticularsBean.fertilizer s) {
            StringBuilder builder = new StringBuilder();
            fertilizer = s;
            if (!CheckUtil.IsEmpty(s.getFertilizer_id())) {
                builder.append(s.getFertilizer_id() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFertilizer_type())) {
                builder.append(s.getFertilizer_type() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFertilizer_speed())) {
                builder.append(s.getFertilizer_speed() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFertilizer_store())) {
                builder.append(s.getFertilizer_store() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFertilizer_preparation())) {
                builder.append(s.getFertilizer_preparation() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getFilter_time())) {
                builder.append(s.getFilter_time());
            }

            // Same dev_bh carry-over before the chosen object replaces the record's fertilizer, so
            // the upload keeps the device number from the detail reply.
            String dev_bh = list.get(index - 1).getFertilizer().getDev_bh();
            s.setDev_bh(dev_bh);
            list.get(index - 1).setFertilizer(s);
            for (int i = 0; i < list.size(); i++) {
                IrriGateParticularsBean.fertilizer fertilizer1 = list.get(i).getFertilizer();
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder.toString());

        }
    };
    private WaterValueControlListDialog.Listener listener3 = new WaterValueControlListDialog.Listener() {
        // Valve listener. Unlike the other three it copies no dev_bh before replacing the record's
        // value object, and its summary is only the type followed by the count.
        @Override
        public void send(IrriGateParticularsBean.value s) {
            StringBuilder builder = new StringBuilder();
            value = s;
            if (!CheckUtil.IsEmpty(s.getValue_type())) {
                builder.append(s.getValue_type() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getValue_num())) {
                builder.append(s.getValue_num());
            }

            list.get(index - 1).setValue(s);
            for (int i = 0; i < list.size(); i++) {
                IrriGateParticularsBean.value fertilizer1 = list.get(i).getValue();
            }

            tv_irrigate_particulars_value_controls.setText(builder.toString());

        }

    };

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = (TitleActivity) $(R.id.title_irrigate_particulars);
        list = new ArrayList<>();
        Intent intent = getIntent();
        // Every extra is read through getExtras() without checks, so the caller must supply them.
        // firstIrriUnitBeanResponseIrriUnit must be non-null because its size is taken below.
        // longitude and latitude fall back to 0.0 when absent, which the check below treats as no
        // position.
        unit_num = intent.getExtras().getInt("unit_num");
        tagBeans = (List<TagBean>) intent.getExtras().getSerializable("tagBeans");
        firstIrriUnitBeanResponseIrriUnit = (List<FirstIrriUnitBean.IrriUnit>) intent.getExtras().getSerializable("firstIrriUnitBeanResponseIrriUnit");
        staLists = (List<FirstIrriUnitBean.staList>) intent.getExtras().getSerializable("staLists");//地块id
        unitSN = intent.getExtras().getString("unitSN");//灌溉单元sn
        bud_bh = intent.getExtras().getString("bud_bh");//地块id
        dep_bh = intent.getExtras().getString("dep_bh");//部门id
        longitude = getIntent().getExtras().getDouble("longitude");
        latitude = getIntent().getExtras().getDouble("latitude");
        size = firstIrriUnitBeanResponseIrriUnit.size();
        tv_irrigate_particulars_serial = (TextView) $(R.id.tv_irrigate_particulars_serial);
        tv_irrigate_particulars_serial1 = (TextView) $(R.id.tv_irrigate_particulars_serial1);
        tv_irrigate_particulars_serial2 = (TextView) $(R.id.tv_irrigate_particulars_serial2);
        tv_irrigate_particulars_serial3 = (TextView) $(R.id.tv_irrigate_particulars_serial3);
        tv_irrigate_particulars_names = (EditText) $(R.id.tv_irrigate_particulars_names);
        /**设置触摸显示光标或隐藏*/
        tv_irrigate_particulars_names.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_irrigate_particulars_names.setCursorVisible(true);// 再次点击显示光标
                return false;
            }
        });
        // The cursor starts hidden and appears only after the first touch on the box.
        tv_irrigate_particulars_names.setCursorVisible(false);
        tv_irrigate_particulars_names.setOnEditorActionListener(this);
        tv_irrigate_particulars_ids = (TextView) $(R.id.tv_irrigate_particulars_ids);
        tv_irrigate_particulars_ids.setText(unitSN);
        tv_irrigate_particulars_accomplish = (TextView) $(R.id.tv_irrigate_particulars_accomplish);
        tv_irrigate_particulars_accomplish.setOnClickListener(this);
        itemViews = new ArrayList<>();
        itemViews.add(tv_irrigate_particulars_serial);
        itemViews.add(tv_irrigate_particulars_serial1);
        itemViews.add(tv_irrigate_particulars_serial2);
        itemViews.add(tv_irrigate_particulars_serial3);
        // Both dialogs ignore back presses and outside taps. Each exchange must therefore close
        // its own dialog on success, on failure or through its timeout code.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        mpDialog1 = new ProgressDialog(this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog1.setTitle("提示");
        mpDialog1.setMessage("正在连接");
        mpDialog1.setCancelable(false);
        mpDialog1.setIndeterminate(false);
        mpDialog1.setCanceledOnTouchOutside(false);
        // Empty strings when nothing is stored, which makes every write method refuse to send
        // until onResume reads saved values.
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        // Pauses the calling thread for 200 ms before the first request is started.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The detail request is skipped when the network is down or either coordinate is 0.0. Both
        // coordinates become path segments of the request, so without a position nothing is
        // fetched, and therefore neither the serial-number read nor any unit read starts. The
        // swipe refresh applies the same check.
        if (NetStatusUtil.isNetValid(this)) {
            if (0.0 == longitude || CheckUtil.IsEmpty(longitude) || 0.0 == latitude || CheckUtil.IsEmpty(latitude)) {
                MToastUtils.showToast(this, "当前未获取到经纬度信息，请确保您正处于宽阔地带！");
            } else {
                getInstallatConfigManage();
            }
        } else {
            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前网络不可用！");
        }

        // Shows one tab view per unit. INVISIBLE keeps the space of unused tabs in the layout, so
        // the visible tabs do not shift. For a unit_num outside 1 to 4 the layout's own visibility
        // stays.
        if (1 == unit_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (2 == unit_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (3 == unit_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (4 == unit_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.VISIBLE);
        }
        // The click listener is set on all four tabs; the visibility chosen above decides which
        // ones the user can see.
        tv_irrigate_particulars_serial.setOnClickListener(this);
        tv_irrigate_particulars_serial1.setOnClickListener(this);
        tv_irrigate_particulars_serial2.setOnClickListener(this);
        tv_irrigate_particulars_serial3.setOnClickListener(this);
        tv_irrigate_particulars_water_pumps = (TextView) $(R.id.tv_irrigate_particulars_water_pumps);
        tv_irrigate_particulars_filters = (TextView) $(R.id.tv_irrigate_particulars_filters);
        tv_irrigate_particulars_fertilizer_drills = (TextView) $(R.id.tv_irrigate_particulars_fertilizer_drills);
        tv_irrigate_particulars_value_controls = (TextView) $(R.id.tv_irrigate_particulars_value_controls);
        iv_irrigate_particulars_zhinan = (ImageView) $(R.id.iv_irrigate_particulars_zhinan);
        tv_irrigate_particulars_water_pumps.setOnClickListener(this);
        tv_irrigate_particulars_filters.setOnClickListener(this);
        tv_irrigate_particulars_fertilizer_drills.setOnClickListener(this);
        tv_irrigate_particulars_value_controls.setOnClickListener(this);
        swipe_irrigate_particulars = (SwipeRefreshLayout) $(R.id.swipe_irrigate_particulars);
        // Moves the end position of the refresh spinner to 24 dp, converted to pixels for this
        // screen's density.
        swipe_irrigate_particulars.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The spinner is hidden at once because mpDialog shows progress instead. Resetting num to
        // 1 lets the read chain, which the serial-number reply starts, run from the first unit
        // again.
        swipe_irrigate_particulars.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 刷新
            @Override
            public void onRefresh() {//下拉刷新
                swipe_irrigate_particulars.setRefreshing(false);// 显示或隐藏刷新进度条
                num = 1;
                if (NetStatusUtil.isNetValid(IrrigateParticularsServerActivity.this)) {
                    if (0.0 == longitude || CheckUtil.IsEmpty(longitude) || 0.0 == latitude || CheckUtil.IsEmpty(latitude)) {
                        MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前未获取 到经纬度信息，请确保您正处于宽阔地带！");
                    } else {
                        getInstallatConfigManage();
                    }
                } else {
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前网络不可用！");
                }
            }
        });
        // initData does nothing. initList then creates unit_num blank records, which clearStatus
        // and every later step index into.
        initData();
        initList();
        // Starts on tab 1 with subscript equal to index, so the first clearStatus has no earlier
        // name to save. clearStatus needs tagBeans to hold at least one entry here.
        index = 1;
        subscript = index;
        clearStatus();
        // Connection-state handler. On what 0 it closes mpDialog, forgets the UUIDs in memory and
        // in preferences so every write refuses to send, and asks for a reconnect. Both toasts
        // appear only when Utils.Frontdesk returns false. Any other code only reaches the default
        // handling.
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://连接断开
                        Log.i("ContentValues", "设备已断开连接");
                        if (!Utils.Frontdesk(IrrigateParticularsServerActivity.this)) {//APP是否退到后台
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // Clearing the preferences too means onResume cannot restore the old
                        // values; the fields stay empty until something stores new ones.
                        SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "characterUUID", "");
                        IrrigateParticularsServerActivity.this.serviceUUID = "";
                        IrrigateParticularsServerActivity.this.characterUUID = "";
                        // Reconnects through the static members of MainListDialog, so its
                        // bluetoothUtils and device must already be set when a disconnect arrives.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2://连接成功
                        if (!Utils.Frontdesk(IrrigateParticularsServerActivity.this)) {//APP是否退到后台
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "设备连接成功");
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Unit-read reply handler. One reply arrives as several notifications: each adds to
        // rounds, those before the round-th are only appended to sb, and the round-th completes sb
        // and triggers the check and parse. The timeout is cancelled only at that point, so a
        // reply cut short is ended by the 5000 ms timer.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        // After a timeout or a back press the message is ignored entirely and not
                        // even counted. writeCharacteristic resets communication, rounds and sb
                        // for the next read.
                        if (communication == 1) {
                            return;
                        } else {
                            rounds++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (rounds == round) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success = true;
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The checked bytes run from the FFFF header up to the received
                                // CRC. e.g. when CRC16.getCRC returns "1A2B" for those bytes, the
                                // reply must end in "2B1A", compared without regard to case.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                //CRC16Modbus验证 除去后四位 和高低位不同
                                String crc = CRC16.getCRC(crcs);
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    // Byte 4 (hex characters 8 and 9) is the status. A value of 1
                                    // ends the chain with num unchanged and shows which unit
                                    // failed; any other value is parsed as success.
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccess) {//失败
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(IrrigateParticularsServerActivity.this, "查询0" + num + "单元配置失败,请重试!");
                                    } else {
                                        isSuccess = 0;
                                        // Fresh beans for this unit, so no field that this reply
                                        // leaves unset is carried over from the previously read
                                        // unit.
                                        waterPump = new IrriGateParticularsBean.waterPump();
                                        filter = new IrriGateParticularsBean.filter();
                                        fertilizer = new IrriGateParticularsBean.fertilizer();
                                        value = new IrriGateParticularsBean.value();
                                        // The payload starts at byte 7 (hex 14), after the two
                                        // length bytes. Each step below moves start to the
                                        // previous end, so the widths must match the device layout
                                        // exactly: 2, 32, 128, then the pump's 28, 2, 4, 4, 4 and
                                        // 12, and so on. That is 536 hex characters in all, in the
                                        // same order writeCharacteristic_change sends.
                                        start = 14;
                                        end = start + 2;
                                        unitNum = Integer.parseInt(sb.substring(start, end), 16);//获取灌溉单元个数
                                        start = end;
                                        end = start + 32;
                                        // num decides which fixed-number field this unit fills.
                                        // Any tag whose number matches it, ignoring case, is
                                        // marked as claimed, so writeCharacteristic_change will
                                        // not hand that tag to another unit.
                                        if (1 == num) {
                                            fixedNumber1 = DataUtil.hexStringToString(sb.substring(start, end));
                                            for (int k = 0; k < tagBeans.size(); k++) {
                                                if (fixedNumber1.equalsIgnoreCase(tagBeans.get(k).getBud_bhs())) {
                                                    tagBeans.get(k).setIsTrue(1);
                                                }
                                            }
                                        }
                                        if (2 == num) {
                                            fixedNumber2 = DataUtil.hexStringToString(sb.substring(start, end));
                                            for (int k = 0; k < tagBeans.size(); k++) {
                                                if (fixedNumber2.equalsIgnoreCase(tagBeans.get(k).getBud_bhs())) {
                                                    tagBeans.get(k).setIsTrue(1);
                                                }
                                            }
                                        }
                                        if (3 == num) {
                                            fixedNumber3 = DataUtil.hexStringToString(sb.substring(start, end));
                                            for (int k = 0; k < tagBeans.size(); k++) {
                                                if (fixedNumber3.equalsIgnoreCase(tagBeans.get(k).getBud_bhs())) {
                                                    tagBeans.get(k).setIsTrue(1);
                                                }
                                            }
                                        }
                                        if (4 == num) {
                                            fixedNumber4 = DataUtil.hexStringToString(sb.substring(start, end));
                                            for (int k = 0; k < tagBeans.size(); k++) {
                                                if (fixedNumber4.equalsIgnoreCase(tagBeans.get(k).getBud_bhs())) {
                                                    tagBeans.get(k).setIsTrue(1);
                                                }
                                            }
                                        }
                                        // 64-byte unit name. It is always stored into the record
                                        // below, so the device's name replaces any name that came
                                        // from the detail reply or from tagBeans.
                                        start = end;
                                        end = start + 128;
                                        unitName = DataUtil.hexStringToString(sb.substring(start, end));//灌溉单元名称
                                        start = end;
                                        end = start + 28;
                                        // 14-byte pump serial number. An empty value or "0" leaves
                                        // the fresh bean's id unset, so the summary omits it.
                                        WaterPumpSN = DataUtil.hexStringToString(sb.substring(start, end));//水泵SN
                                        if (!CheckUtil.IsEmpty(WaterPumpSN) && !"0".equalsIgnoreCase(WaterPumpSN)) {
                                            waterPump.setPump_id(WaterPumpSN);
                                        }
                                        start = end;
                                        end = start + 2;
                                        // When DataUtil.isLetterDigitOrChinese rejects the decimal
                                        // text the type becomes empty; otherwise codes 1 and 2 map
                                        // to the two pump-type labels and any other code leaves
                                        // the type unset.
                                        WaterPumpType = Integer.parseInt(sb.substring(start, end), 16);//水泵类型
                                        if (!DataUtil.isLetterDigitOrChinese(WaterPumpType + "")) {
                                            waterPump.setPump_type("");
                                        } else {
                                            if (1 == WaterPumpType) {
                                                waterPump.setPump_type("离心泵");
                                            }
                                            if (2 == WaterPumpType) {
                                                waterPump.setPump_type("潜水泵");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        // Two-byte numbers are stored as decimal text, e.g. "004B"
                                        // parses to 75 and is stored as "75". Zero leaves the
                                        // field unset. Values above 999 become empty even though
                                        // four hex digits reach 65535. Flow and lift below follow
                                        // the same rule.
                                        WaterPumpPower = Integer.parseInt(sb.substring(start, end), 16);//水泵功率
                                        if (!CheckUtil.IsEmpty(WaterPumpPower) && 0 != WaterPumpPower) {
                                            if (!DataUtil.isLetterDigitOrChinese(WaterPumpPower + "") || WaterPumpPower > 999) {
                                                waterPump.setPump_power("");
                                            } else {
                                                waterPump.setPump_power(WaterPumpPower + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        WaterPumpFlow = Integer.parseInt(sb.substring(start, end), 16);//水泵流量
                                        if (!CheckUtil.IsEmpty(WaterPumpFlow) && 0 != WaterPumpFlow) {
                                            if (!DataUtil.isLetterDigitOrChinese(WaterPumpFlow + "") || WaterPumpFlow > 999) {
                                                waterPump.setPump_flow("");
                                            } else {
                                                waterPump.setPump_flow(WaterPumpFlow + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        WaterPumpLift = Integer.parseInt(sb.substring(start, end), 16);//水泵扬程
                                        if (!CheckUtil.IsEmpty(WaterPumpLift) && 0 != WaterPumpLift) {
                                            if (!DataUtil.isLetterDigitOrChinese(WaterPumpLift + "") || WaterPumpLift > 999) {
                                                waterPump.setPump_lift("");
                                            } else {
                                                waterPump.setPump_lift(WaterPumpLift + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 12;
                                        // Decodes to six characters. "20" is put in front to
                                        // complete the year, the text is parsed with sdfs
                                        // (yyyyMMdd) and stored in sdf's yyyy-MM-dd form. A
                                        // ParseException is only printed, and the date stays
                                        // unset.
                                        WaterPumpProduction = DataUtil.hexStringToString(sb.substring(start, end));//水泵生产日期
                                        if (!CheckUtil.IsEmpty(WaterPumpProduction)) {
                                            WaterPumpProduction = "20" + WaterPumpProduction;
                                            Date date;
                                            try {
                                                date = sdfs.parse(WaterPumpProduction);
                                                waterPump.setPump_time(sdf.format(date));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        start = end;
                                        end = start + 28;
                                        // Filter serial number, with the same 28-character width
                                        // and the same empty-or-"0" rule as the pump's.
                                        filterSN = DataUtil.hexStringToString(sb.substring(start, end));//过滤器SN
                                        if (!CheckUtil.IsEmpty(filterSN) && !"0".equalsIgnoreCase(filterSN)) {
                                            filter.setFilter_id(filterSN);
                                        }
                                        start = end;
                                        end = start + 64;
                                        // A 32-byte field that holds the stage types back to back,
                                        // two characters each. The trimmed length, not the rank,
                                        // decides how many stages are filled, e.g. 6 characters
                                        // fill type, type1 and type2. Any other length clears all
                                        // four.
                                        filterType = DataUtil.hexStringToString(sb.substring(start, end)).trim();//过滤器整类型
                                        if (filterType.length() == 2) {
                                            filter.setFilter_type(filterType.substring(0, 2));
                                        } else if (filterType.length() == 4) {
                                            filter.setFilter_type(filterType.substring(0, 2));
                                            filter.setFilter_type1(filterType.substring(2, 4));
                                        } else if (filterType.length() == 6) {
                                            filter.setFilter_type(filterType.substring(0, 2));
                                            filter.setFilter_type1(filterType.substring(2, 4));
                                            filter.setFilter_type2(filterType.substring(4, 6));
                                        } else if (filterType.length() == 8) {
                                            filter.setFilter_type(filterType.substring(0, 2));
                                            filter.setFilter_type1(filterType.substring(2, 4));
                                            filter.setFilter_type2(filterType.substring(4, 6));
                                            filter.setFilter_type3(filterType.substring(6, 8));
                                        } else {
                                            filter.setFilter_type("");
                                            filter.setFilter_type1("");
                                            filter.setFilter_type2("");
                                            filter.setFilter_type3("");
                                        }
                                        start = end;
                                        end = start + 2;
                                        // Stage count. Zero leaves it unset, and anything above 4
                                        // is stored as "1", e.g. a raw 7 becomes "1".
                                        filterRank = Integer.parseInt(sb.substring(start, end), 16);//过滤器阶数
                                        if (!CheckUtil.IsEmpty(filterRank) && 0 != filterRank) {
                                            if (!DataUtil.isLetterDigitOrChinese(filterRank + "") || filterRank > 4) {
                                                filter.setFilter_rank("1");
                                            } else {
                                                filter.setFilter_rank(filterRank + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        // Filter flow, with the same decimal rule and 999 limit as
                                        // the pump numbers.
                                        filterFlow = Integer.parseInt(sb.substring(start, end), 16);//过滤器流量
                                        if (!CheckUtil.IsEmpty(filterFlow) && 0 != filterFlow) {
                                            if (!DataUtil.isLetterDigitOrChinese(filterFlow + "") || filterFlow > 999) {
                                                filter.setFilter_flow("");
                                            } else {
                                                filter.setFilter_flow(filterFlow + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 2;
                                        // Wash-mode code: 1 and 2 map to the two wash labels. It
                                        // also decides how the preset that follows is scaled.
                                        filterBackWash = Integer.parseInt(sb.substring(start, end), 16);//过滤器反冲洗
                                        if (!DataUtil.isLetterDigitOrChinese(filterBackWash + "")) {
                                            filter.setFilter_wash("");
                                        } else {
                                            if (1 == filterBackWash) {
                                                filter.setFilter_wash("压差");
                                            }
                                            if (2 == filterBackWash) {
                                                filter.setFilter_wash("定时");
                                            }
                                        }
                                        start = end;
                                        end = start + 8;
                                        // Four-byte preset whose meaning follows the wash mode. In
                                        // mode 1 it is hundredths, e.g. raw 50 becomes "0.5", and
                                        // raw values above 99 become empty. In mode 2 it is kept
                                        // as is up to 999, e.g. raw 30 stays "30". Zero, or any
                                        // other mode, leaves it unset; writeCharacteristic_change
                                        // scales the other way.
                                        filterPreinstall = Integer.parseInt(sb.substring(start, end), 16);//过滤器预设
                                        if ((!CheckUtil.IsEmpty(filterPreinstall) && 0 != filterPreinstall)) {
                                            //判断是否为数字字母文字
                                            if (1 == filterBackWash && (!DataUtil.isLetterDigitOrChinese(filterPreinstall + "") || filterPreinstall > 99)) {
                                                filter.setFilter_preinstall("");
                                            } else if (1 == filterBackWash) {
                                                filter.setFilter_preinstall(BigDecimal.valueOf(filterPreinstall).divide(BigDecimal.valueOf(100)) + "");
                                            }
                                            if (2 == filterBackWash && (!DataUtil.isLetterDigitOrChinese(filterPreinstall + "") || filterPreinstall > 999)) {
                                                filter.setFilter_preinstall("");
                                            } else if (2 == filterBackWash) {
                                                filter.setFilter_preinstall(filterPreinstall + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 12;
                                        filterProduction = DataUtil.hexStringToString(sb.substring(start, end));//过滤器生产日期
                                        if (!CheckUtil.IsEmpty(filterProduction)) {
                                            filterProduction = "20" + filterProduction;
                                            Date date;
                                            try {
                                                date = sdfs.parse(filterProduction);
                                                filter.setFilter_time(sdf.format(date));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        start = end;
                                        end = start + 28;
                                        // Fertilizer-unit serial number, with the same rule as the
                                        // other serial fields.
                                        fertilizerSN = DataUtil.hexStringToString(sb.substring(start, end));//施肥机SN
                                        if (!CheckUtil.IsEmpty(fertilizerSN) && !"0".equalsIgnoreCase(fertilizerSN)) {
                                            fertilizer.setFertilizer_id(fertilizerSN);
                                        }
                                        start = end;
                                        end = start + 2;
                                        // Codes 1 and 2 map to the two fertilizer-type labels; a
                                        // rejected text gives an empty type.
                                        fertilizerType = Integer.parseInt(sb.substring(start, end), 16);//施肥机类型
                                        if (!DataUtil.isLetterDigitOrChinese(fertilizerType + "")) {
                                            fertilizer.setFertilizer_type("");
                                        } else {
                                            if (1 == fertilizerType) {
                                                fertilizer.setFertilizer_type("自吸");
                                            }
                                            if (2 == fertilizerType) {
                                                fertilizer.setFertilizer_type("加压");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        // Two-byte speed, with the same decimal rule and 999
                                        // limit.
                                        fertilizerSpeed = Integer.parseInt(sb.substring(start, end), 16);//施肥机功率
                                        if (!CheckUtil.IsEmpty(fertilizerSpeed) && 0 != fertilizerSpeed) {
                                            if (!DataUtil.isLetterDigitOrChinese(fertilizerSpeed + "") || fertilizerSpeed > 999) {
                                                fertilizer.setFertilizer_speed("");
                                            } else {
                                                fertilizer.setFertilizer_speed(fertilizerSpeed + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 2;
                                        // Codes 1 and 2 map to the two store labels, the same
                                        // table the detail reply uses.
                                        fertilizerStore = Integer.parseInt(sb.substring(start, end), 16);//施肥机库存
                                        if (!DataUtil.isLetterDigitOrChinese(fertilizerStore + "")) {
                                            fertilizer.setFertilizer_store("");
                                        } else {
                                            if (1 == fertilizerStore) {
                                                fertilizer.setFertilizer_store("固定");
                                            }
                                            if (2 == fertilizerStore) {
                                                fertilizer.setFertilizer_store("移动");
                                            }
                                        }
                                        start = end;
                                        // Nine-byte station field; an empty value or "0" leaves it
                                        // unset. No summary shows it, but
                                        // writeCharacteristic_change sends it back in the same
                                        // width.
                                        end = start + 18;
                                        fertilizerStation = DataUtil.hexStringToString(sb.substring(start, end));//施肥机站号
                                        if (!CheckUtil.IsEmpty(fertilizerStation) && !"0".equalsIgnoreCase(fertilizerStation)) {
                                            fertilizer.setFertilizer_station(fertilizerStation);
                                        }
                                        start = end;
                                        end = start + 128;
                                        // 64-byte text stored as the preparation. It appears in
                                        // the summary and is sent back in the same 128-character
                                        // field.
                                        fertilizerName = DataUtil.hexStringToString(sb.substring(start, end));//施肥机型号
                                        if (!CheckUtil.IsEmpty(fertilizerName) && !"0".equalsIgnoreCase(fertilizerName)) {
                                            fertilizer.setFertilizer_preparation(fertilizerName);
                                        }
                                        start = end;
                                        end = start + 12;
                                        // Same date handling as the pump's, stored through
                                        // setFilter_time on the fertilizer bean.
                                        fertilizerProduction = DataUtil.hexStringToString(sb.substring(start, end));//施肥机生产日期
                                        if (!CheckUtil.IsEmpty(fertilizerProduction)) {
                                            fertilizerProduction = "20" + fertilizerProduction;
                                            Date date;
                                            try {
                                                date = sdfs.parse(fertilizerProduction);
                                                fertilizer.setFilter_time(sdf.format(date));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        start = end;
                                        end = start + 2;
                                        // Codes 0 to 5 map to the six valve-controller labels;
                                        // writeCharacteristic_change and addHeadDeviceConfigRecord
                                        // use the same table in reverse. A code above 5 leaves the
                                        // type unset.
                                        valueControlType = Integer.parseInt(sb.substring(start, end), 16);//阀控类型
                                        if (!DataUtil.isLetterDigitOrChinese(valueControlType + "")) {
                                            value.setValue_type("未知阀控器");
                                        } else {
                                            if (0 == valueControlType) {
                                                value.setValue_type("未知阀控器");
                                            }
                                            if (1 == valueControlType) {
                                                value.setValue_type("有线阀控器");
                                            }
                                            if (2 == valueControlType) {
                                                value.setValue_type("无线阀控器");
                                            }
                                            if (3 == valueControlType) {
                                                value.setValue_type("短信阀控器");
                                            }
                                            if (4 == valueControlType) {
                                                value.setValue_type("Lora阀控器");
                                            }
                                            if (5 == valueControlType) {
                                                value.setValue_type("杠二阀控器");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        // The count is capped at 255 even though the field holds
                                        // four hex digits, and 0 leaves it unset. This is the last
                                        // field; it ends at hex 550, right before the CRC.
                                        valueControlNum = Integer.parseInt(sb.substring(start, end), 16);//阀控个数
                                        if (!DataUtil.isLetterDigitOrChinese(valueControlNum + "") || valueControlNum > 255) {
                                            value.setValue_num("");
                                        } else if (!CheckUtil.IsEmpty(valueControlNum) && 0 != valueControlNum) {
                                            value.setValue_num(valueControlNum + "");
                                        }
                                        // Stored in the record of the unit that was read (num),
                                        // whatever tab is selected. The objects built above
                                        // replace the record's objects, so server values for this
                                        // unit are replaced by the device's.
                                        list.get(num - 1).setUnit_name(unitName);
                                        list.get(num - 1).setWaterPump(waterPump);
                                        list.get(num - 1).setFilter(filter);
                                        list.get(num - 1).setFertilizer(fertilizer);
                                        list.get(num - 1).setValue(value);
                                        // Points the current objects and the name box at the
                                        // selected tab's record, which may be a different unit
                                        // from the one just read. This way the summaries below
                                        // always describe the visible tab.
                                        if (index == 1) {//第一个
                                            if (CheckUtil.IsEmpty(list.get(0).getUnit_name())) {
                                                tv_irrigate_particulars_names.setText("");
                                            } else {
                                                tv_irrigate_particulars_names.setText(list.get(0).getUnit_name());
                                            }
                                            waterPump = list.get(0).getWaterPump();
                                            filter = list.get(0).getFilter();
                                            fertilizer = list.get(0).getFertilizer();
                                            value = list.get(0).getValue();
                                        }
                                        if (index == 2) {//第二个
                                            if (CheckUtil.IsEmpty(list.get(1).getUnit_name())) {
                                                tv_irrigate_particulars_names.setText("");
                                            } else {
                                                tv_irrigate_particulars_names.setText(list.get(1).getUnit_name());
                                            }
                                            waterPump = list.get(1).getWaterPump();
                                            filter = list.get(1).getFilter();
                                            fertilizer = list.get(1).getFertilizer();
                                            value = list.get(1).getValue();
                                        }
                                        if (index == 3) {//第三个
                                            if (CheckUtil.IsEmpty(list.get(2).getUnit_name())) {
                                                tv_irrigate_particulars_names.setText("");
                                            } else {
                                                tv_irrigate_particulars_names.setText(list.get(2).getUnit_name());
                                            }
                                            waterPump = list.get(2).getWaterPump();
                                            filter = list.get(2).getFilter();
                                            fertilizer = list.get(2).getFertilizer();
                                            value = list.get(2).getValue();
                                        }
                                        if (index == 4) {//第4个
                                            if (CheckUtil.IsEmpty(list.get(3).getUnit_name())) {
                                                tv_irrigate_particulars_names.setText("");
                                            } else {
                                                tv_irrigate_particulars_names.setText(list.get(3).getUnit_name());
                                            }
                                            waterPump = list.get(3).getWaterPump();
                                            filter = list.get(3).getFilter();
                                            fertilizer = list.get(3).getFertilizer();
                                            value = list.get(3).getValue();
                                        }
                                        // Summaries are rebuilt exactly as clearStatus builds
                                        // them: non-empty parts joined by " 、", with the filter
                                        // stages joined by "+" according to the rank.
                                        StringBuilder builder1 = new StringBuilder();
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_id())) {
                                            builder1.append(waterPump.getPump_id());
                                            builder1.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_type())) {
                                            builder1.append(waterPump.getPump_type());
                                            builder1.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_power())) {
                                            builder1.append(waterPump.getPump_power());
                                            builder1.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_flow())) {
                                            builder1.append(waterPump.getPump_flow());
                                            builder1.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_lift())) {
                                            builder1.append(waterPump.getPump_lift());
                                            builder1.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(waterPump.getPump_time())) {
                                            builder1.append(waterPump.getPump_time());
                                        }
                                        tv_irrigate_particulars_water_pumps.setText(builder1.toString());//水泵
                                        StringBuilder builder11 = new StringBuilder();
                                        if (!CheckUtil.IsEmpty(filter.getFilter_id())) {
                                            builder11.append(filter.getFilter_id());
                                            builder11.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(filter.getFilter_rank())) {
                                            builder11.append(filter.getFilter_rank());
                                            builder11.append(" 、");
                                        }
                                        if ("1".equals(filter.getFilter_rank())) {
                                            builder11.append(filter.getFilter_type());
                                            builder11.append(" 、");
                                        } else if ("2".equals(filter.getFilter_rank())) {
                                            builder11.append(filter.getFilter_type());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type1());
                                            builder11.append(" 、");
                                        } else if ("3".equals(filter.getFilter_rank())) {
                                            builder11.append(filter.getFilter_type());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type1());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type2());
                                            builder11.append(" 、");
                                        } else if ("4".equals(filter.getFilter_rank())) {
                                            builder11.append(filter.getFilter_type());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type1());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type2());
                                            builder11.append("+");
                                            builder11.append(filter.getFilter_type3());
                                            builder11.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(filter.getFilter_flow())) {
                                            builder11.append(filter.getFilter_flow());
                                            builder11.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(filter.getFilter_wash())) {
                                            builder11.append(filter.getFilter_wash());
                                            builder11.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(filter.getFilter_preinstall())) {
                                            builder11.append(filter.getFilter_preinstall());
                                            builder11.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(filter.getFilter_time())) {
                                            builder11.append(filter.getFilter_time());
                                        }
                                        tv_irrigate_particulars_filters.setText(builder11.toString());//过滤器
                                        StringBuilder builder2 = new StringBuilder();
                                        if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())) {
                                            builder2.append(fertilizer.getFertilizer_id());
                                            builder2.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())) {
                                            builder2.append(fertilizer.getFertilizer_type());
                                            builder2.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())) {
                                            builder2.append(fertilizer.getFertilizer_speed());
                                            builder2.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())) {
                                            builder2.append(fertilizer.getFertilizer_store());
                                            builder2.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation())) {
                                            builder2.append(fertilizer.getFertilizer_preparation());
                                            builder2.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizer.getFilter_time())) {
                                            builder2.append(fertilizer.getFilter_time());
                                        }
                                        tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());//施肥机
                                        StringBuilder builder3 = new StringBuilder();
                                        if (!CheckUtil.IsEmpty(value.getValue_type())) {
                                            builder3.append(value.getValue_type());
                                            builder3.append(" 、");
                                        }
                                        if (!CheckUtil.IsEmpty(value.getValue_num())) {
                                            builder3.append(value.getValue_num());
                                        }
                                        tv_irrigate_particulars_value_controls.setText(builder3.toString());//阀控
                                        // Marks the unit as read and advances num. If another unit
                                        // exists, its read is sent at once, and that resets sb and
                                        // rounds. After the last unit num is unit_num + 1, which
                                        // stops later chains until a refresh resets it.
                                        list.get(num - 1).setIsRead(1);
                                        mpDialog.dismiss();
                                        num++;
                                        if (num <= unit_num) {
                                            writeCharacteristic(num);
                                        }
                                    }
                                } else {
                                    // A checksum mismatch ends the chain, and num stays on the
                                    // failed unit.
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "校验失败0" + num + "灌溉系统读取失败,请重试!");
                                    mpDialog.dismiss();
                                }
                            } else {
                                // Not the last notification yet, so it is only kept for the final
                                // check.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };
        // round ends at 14. A full read reply is 7 header bytes, 268 payload bytes and 2 CRC
        // bytes, 277 in all, which fills 14 notifications of 20 bytes (280). This count must
        // change whenever the layout does.
        round = 13;
        round++;
        // Write-acknowledgement handler. It counts nothing: the first notification cancels the
        // timeout and the buffer is checked at once, so the whole acknowledgement has to arrive in
        // that one notification.
        myHandler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication == 1) {
                            return;
                        } else {
                            if (!CheckUtil.IsEmpty(timerOut)) {
                                timerOut.cancel();
                                timerOut = null;
                            }
                            success_change = true;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            sb1.append(DataUtil.bytesToHexString(notify_value));
                            byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0, sb1.length() - 4));
                            //CRC16Modbus验证 除去后四位 和高低位不同
                            String crc = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                start = 8;
                                end = start + 2;
                                // Byte 4 is the status, and 0 means success for writes. This local
                                // shadows the success field.
                                int success = Integer.parseInt(sb1.substring(start, end), 16);
                                if (0 == success) {//成功
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "修改成功");
                                    // Advances to the next 0-based unit. While one remains, its
                                    // write is sent after a 500 ms pause on this handler's thread.
                                    indexs++;
                                    if (indexs < unit_num) {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        writeCharacteristic_change(indexs);
                                    } else {
                                        // After the last unit the records are uploaded, but only
                                        // when the network is available. Otherwise only a toast is
                                        // shown, although the device already holds the new values.
                                        mpDialog1.dismiss();
                                        if (NetStatusUtil.isNetValid(IrrigateParticularsServerActivity.this)) {
                                            addHeadDeviceConfigRecord();
                                        } else {
                                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前网络不可用！");
                                        }
                                    }
                                } else {//失败
                                    // Any failure resets indexs, so the next accomplish press
                                    // starts again from the first unit.
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "修改失败,请重试!");
                                    mpDialog1.dismiss();
                                    indexs = 0;
                                }
                            } else {
                                // The checksum failed for the acknowledgement; the chain stops
                                // and, as on a status failure, restarts from unit 0 next time.
                                MToastUtils.showToast(IrrigateParticularsServerActivity.this, "校验失败,请重试!");
                                mpDialog1.dismiss();
                                indexs = 0;
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // sn ends at 9. The serial-number reply is 7 header bytes, twelve 14-byte IDs (168 bytes)
        // and 2 CRC bytes, 177 in all, which fills 9 notifications of 20 bytes.
        sn = 8;
        sn++;
        // Serial-number reply handler. Like myHandler it counts notifications, here in sns against
        // sn, and assembles the text in sb3.
        myHandler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication == 1) {
                            return;
                        } else {
                            // Counted before the completeness check, so the sn-th notification,
                            // and only that one, triggers the parse.
                            sns++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            if (sn == sns) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                success_sn = true;
                                sb3.append(DataUtil.bytesToHexString(notify_value));
                                byte[] crcs = DataUtil.HexString2Bytes(sb3.substring(0, sb3.length() - 4));
                                //CRC16Modbus验证 除去后四位 和高低位不同
                                String crc = CRC16.getCRC(crcs);
                                // Same checksum rule as the unit read: the received trailer must
                                // equal the computed CRC with its two bytes swapped.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb3.substring(sb3.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(sb3.substring(start, end), 16);
                                    // Status 1 ends here: isOk stays unchanged and no unit read is
                                    // started.
                                    if (1 == isSuccess) {//失败
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(IrrigateParticularsServerActivity.this, "查询首部序列号失败,请重试!");
                                    } else {
                                        //成功

                                        isSuccess = 0;
                                        // From hex 14 the payload holds four slots of three
                                        // 28-character IDs each, in the order pump, filter,
                                        // fertilizer unit. So slot 2's pump ID starts at hex 14 +
                                        // 3 × 28 = 98.
                                        start = 14;
                                        end = start + 28;
                                        waterPumpSN1 = DataUtil.hexStringToString(sb3.substring(start, end));//水泵id
                                        start = end;
                                        end = start + 28;
                                        filterSN1 = DataUtil.hexStringToString(sb3.substring(start, end));//过滤器id
                                        start = end;
                                        end = start + 28;
                                        fertilizerSN1 = DataUtil.hexStringToString(sb3.substring(start, end));//施肥机id
                                        start = end;
                                        end = start + 28;
                                        waterPumpSN2 = DataUtil.hexStringToString(sb3.substring(start, end));//水泵id
                                        start = end;
                                        end = start + 28;
                                        filterSN2 = DataUtil.hexStringToString(sb3.substring(start, end));//过滤器id
                                        start = end;
                                        end = start + 28;
                                        fertilizerSN2 = DataUtil.hexStringToString(sb3.substring(start, end));//施肥机id
                                        start = end;
                                        end = start + 28;
                                        waterPumpSN3 = DataUtil.hexStringToString(sb3.substring(start, end));//水泵id
                                        start = end;
                                        end = start + 28;
                                        filterSN3 = DataUtil.hexStringToString(sb3.substring(start, end));//过滤器id
                                        start = end;
                                        end = start + 28;
                                        fertilizerSN3 = DataUtil.hexStringToString(sb3.substring(start, end));//施肥机id
                                        start = end;
                                        end = start + 28;
                                        waterPumpSN4 = DataUtil.hexStringToString(sb3.substring(start, end));//水泵id
                                        start = end;
                                        end = start + 28;
                                        filterSN4 = DataUtil.hexStringToString(sb3.substring(start, end));//过滤器id
                                        start = end;
                                        end = start + 28;
                                        fertilizerSN4 = DataUtil.hexStringToString(sb3.substring(start, end));//施肥机id
                                        // Builds the three picker lists with one entry per ID that
                                        // is neither empty nor "0", each with a label prefix. An
                                        // absent slot is skipped rather than listed as blank.
                                        waterPumpIDBeans = new ArrayList<>();
                                        if (!CheckUtil.IsEmpty(waterPumpSN1) && !"0".equalsIgnoreCase(waterPumpSN1)) {
                                            WaterPumpIDBean waterPumpIDBean = new WaterPumpIDBean();
                                            waterPumpIDBean.setId("水泵ID: " + waterPumpSN1);
                                            waterPumpIDBeans.add(waterPumpIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(waterPumpSN2) && !"0".equalsIgnoreCase(waterPumpSN2)) {
                                            WaterPumpIDBean waterPumpIDBean = new WaterPumpIDBean();
                                            waterPumpIDBean.setId("水泵ID: " + waterPumpSN2);
                                            waterPumpIDBeans.add(waterPumpIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(waterPumpSN3) && !"0".equalsIgnoreCase(waterPumpSN3)) {
                                            WaterPumpIDBean waterPumpIDBean = new WaterPumpIDBean();
                                            waterPumpIDBean.setId("水泵ID: " + waterPumpSN3);
                                            waterPumpIDBeans.add(waterPumpIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(waterPumpSN4) && !"0".equalsIgnoreCase(waterPumpSN4)) {
                                            WaterPumpIDBean waterPumpIDBean = new WaterPumpIDBean();
                                            waterPumpIDBean.setId("水泵ID: " + waterPumpSN4);
                                            waterPumpIDBeans.add(waterPumpIDBean);
                                        }
                                        filterIDBeans = new ArrayList<>();
                                        if (!CheckUtil.IsEmpty(filterSN1) && !"0".equalsIgnoreCase(filterSN1)) {
                                            WaterFilterIDBean waterFilterIDBean = new WaterFilterIDBean();
                                            waterFilterIDBean.setId("过滤器ID: " + filterSN1);
                                            filterIDBeans.add(waterFilterIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(filterSN2) && !"0".equalsIgnoreCase(filterSN2)) {
                                            WaterFilterIDBean waterFilterIDBean = new WaterFilterIDBean();
                                            waterFilterIDBean.setId("过滤器ID: " + filterSN2);
                                            filterIDBeans.add(waterFilterIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(filterSN3) && !"0".equalsIgnoreCase(filterSN3)) {
                                            WaterFilterIDBean waterFilterIDBean = new WaterFilterIDBean();
                                            waterFilterIDBean.setId("过滤器ID: " + filterSN3);
                                            filterIDBeans.add(waterFilterIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(filterSN4) && !"0".equalsIgnoreCase(filterSN4)) {
                                            WaterFilterIDBean waterFilterIDBean = new WaterFilterIDBean();
                                            waterFilterIDBean.setId("过滤器ID: " + filterSN4);
                                            filterIDBeans.add(waterFilterIDBean);
                                        }
                                        fertilizerIDBeans = new ArrayList<>();
                                        if (!CheckUtil.IsEmpty(fertilizerSN1) && !"0".equalsIgnoreCase(fertilizerSN1)) {
                                            WaterFertilizerIDBean fertilizerIDBean = new WaterFertilizerIDBean();
                                            fertilizerIDBean.setId("施肥机ID: " + fertilizerSN1);
                                            fertilizerIDBeans.add(fertilizerIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizerSN2) && !"0".equalsIgnoreCase(fertilizerSN2)) {
                                            WaterFertilizerIDBean fertilizerIDBean = new WaterFertilizerIDBean();
                                            fertilizerIDBean.setId("施肥机ID: " + fertilizerSN2);
                                            fertilizerIDBeans.add(fertilizerIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizerSN3) && !"0".equalsIgnoreCase(fertilizerSN3)) {
                                            WaterFertilizerIDBean fertilizerIDBean = new WaterFertilizerIDBean();
                                            fertilizerIDBean.setId("施肥机ID: " + fertilizerSN3);
                                            fertilizerIDBeans.add(fertilizerIDBean);
                                        }
                                        if (!CheckUtil.IsEmpty(fertilizerSN4) && !"0".equalsIgnoreCase(fertilizerSN4)) {
                                            WaterFertilizerIDBean fertilizerIDBean = new WaterFertilizerIDBean();
                                            fertilizerIDBean.setId("施肥机ID: " + fertilizerSN4);
                                            fertilizerIDBeans.add(fertilizerIDBean);
                                        }
                                        // isOk = 1 unlocks the accomplish view. The three lists
                                        // are also stored in preferences under water_pump_id,
                                        // water_filter_id and water_fertilizer_id.
                                        isOk = 1;
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, waterPumpIDBeans, "water_pump_id");
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, filterIDBeans, "water_filter_id");
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, fertilizerIDBeans, "water_fertilizer_id");
                                        mpDialog.dismiss();
                                        // Starts the unit-read chain at num. After a completed
                                        // chain num is past unit_num, so a later serial-number
                                        // read, such as the one after an upload error, does not
                                        // read the units again.
                                        if (num <= unit_num) {
                                            writeCharacteristic(num);
                                        }
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                sb3.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /*
     * Screen that holds one editable record per irrigation unit of a plot; the number of records comes
     * from unit_num and is built by initList.
     */
    // Adds one blank unit record per unit, for unit counts 1 to 4.
    private void initList() {
        // Each record gets unit_id 1 to n in order, one empty angular point, and "" for every
        // string instead of null. Later code calls trim() on the unit name and reads dev_bh
        // through these sub-objects, so they must exist. A unit_num outside 1 to 4 leaves list
        // empty.
        if(1==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
        }
        if (2==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
        }
        if(3==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
            IrriGateParticularsBean.response response2=new IrriGateParticularsBean.response();
            response2.setUnit_id(3);
            response2.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints2=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint2=new IrriGateParticularsBean.angularPoint();
            angularPoint2.setAngularPoints("");
            angularPoint2.setAngularPointsE("");
            angularPoint2.setAngularPointsN("");
            angularPoints2.add(angularPoint2);
            response2.setAngularPoints(angularPoints2);
            IrriGateParticularsBean.waterPump waterPump2=new IrriGateParticularsBean.waterPump();
            waterPump2.setPump_id("");
            waterPump2.setPump_type("");
            waterPump2.setPump_power("");
            waterPump2.setPump_flow("");
            waterPump2.setPump_lift("");
            waterPump2.setPump_time("");
            response2.setWaterPump(waterPump2);
            IrriGateParticularsBean.filter filter2=new IrriGateParticularsBean.filter();
            filter2.setFilter_id("");
            filter2.setFilter_rank("");
            filter2.setFilter_type("");
            filter2.setFilter_type1("");
            filter2.setFilter_type2("");
            filter2.setFilter_type3("");
            filter2.setFilter_flow("");
            filter2.setFilter_wash("");
            filter2.setFilter_preinstall("");
            filter2.setFilter_time("");
            response2.setFilter(filter2);
            IrriGateParticularsBean.fertilizer fertilizer2=new IrriGateParticularsBean.fertilizer();
            fertilizer2.setFertilizer_id("");
            fertilizer2.setFertilizer_type("");
            fertilizer2.setFertilizer_speed("");
            fertilizer2.setFertilizer_store("");
            fertilizer2.setFertilizer_preparation("");
            fertilizer2.setFilter_time("");
            response2.setFertilizer(fertilizer2);
            IrriGateParticularsBean.value value2=new IrriGateParticularsBean.value();
            value2.setValue_type("");
            value2.setValue_num("");
            response2.setValue(value2);
            list.add(response2);

        }
        if(4==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
            IrriGateParticularsBean.response response2=new IrriGateParticularsBean.response();
            response2.setUnit_id(3);
            response2.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints2=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint2=new IrriGateParticularsBean.angularPoint();
            angularPoint2.setAngularPoints("");
            angularPoint2.setAngularPointsE("");
            angularPoint2.setAngularPointsN("");
            angularPoints2.add(angularPoint2);
            response2.setAngularPoints(angularPoints2);
            IrriGateParticularsBean.waterPump waterPump2=new IrriGateParticularsBean.waterPump();
            waterPump2.setPump_id("");
            waterPump2.setPump_type("");
            waterPump2.setPump_power("");
            waterPump2.setPump_flow("");
            waterPump2.setPump_lift("");
            waterPump2.setPump_time("");
            response2.setWaterPump(waterPump2);
            IrriGateParticularsBean.filter filter2=new IrriGateParticularsBean.filter();
            filter2.setFilter_id("");
            filter2.setFilter_rank("");
            filter2.setFilter_type("");
            filter2.setFilter_type1("");
            filter2.setFilter_type2("");
            filter2.setFilter_type3("");
            filter2.setFilter_flow("");
            filter2.setFilter_wash("");
            filter2.setFilter_preinstall("");
            filter2.setFilter_time("");
            response2.setFilter(filter2);
            IrriGateParticularsBean.fertilizer fertilizer2=new IrriGateParticularsBean.fertilizer();
            fertilizer2.setFertilizer_id("");
            fertilizer2.setFertilizer_type("");
            fertilizer2.setFertilizer_speed("");
            fertilizer2.setFertilizer_store("");
            fertilizer2.setFertilizer_preparation("");
            fertilizer2.setFilter_time("");
            response2.setFertilizer(fertilizer2);
            IrriGateParticularsBean.value value2=new IrriGateParticularsBean.value();
            value2.setValue_type("");
            value2.setValue_num("");
            response2.setValue(value2);
            list.add(response2);
            IrriGateParticularsBean.response response3=new IrriGateParticularsBean.response();
            response3.setUnit_id(4);
            response3.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints3=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint3=new IrriGateParticularsBean.angularPoint();
            angularPoint3.setAngularPoints("");
            angularPoint3.setAngularPointsE("");
            angularPoint3.setAngularPointsN("");
            angularPoints3.add(angularPoint3);
            response3.setAngularPoints(angularPoints3);
            IrriGateParticularsBean.waterPump waterPump3=new IrriGateParticularsBean.waterPump();
            waterPump3.setPump_id("");
            waterPump3.setPump_type("");
            waterPump3.setPump_power("");
            waterPump3.setPump_flow("");
            waterPump3.setPump_lift("");
            waterPump3.setPump_time("");
            response3.setWaterPump(waterPump3);
            IrriGateParticularsBean.filter filter3=new IrriGateParticularsBean.filter();
            filter3.setFilter_id("");
            filter3.setFilter_rank("");
            filter3.setFilter_type("");
            filter3.setFilter_type1("");
            filter3.setFilter_type2("");
            filter3.setFilter_type3("");
            filter3.setFilter_flow("");
            filter3.setFilter_wash("");
            filter3.setFilter_preinstall("");
            filter3.setFilter_time("");
            response3.setFilter(filter3);
            IrriGateParticularsBean.fertilizer fertilizer3=new IrriGateParticularsBean.fertilizer();
            fertilizer3.setFertilizer_id("");
            fertilizer3.setFertilizer_type("");
            fertilizer3.setFertilizer_speed("");
            fertilizer3.setFertilizer_store("");
            fertilizer3.setFertilizer_preparation("");
            fertilizer3.setFilter_time("");
            response3.setFertilizer(fertilizer3);
            IrriGateParticularsBean.value value3=new IrriGateParticularsBean.value();
            value3.setValue_type("");
            value3.setValue_num("");
            response3.setValue(value3);
            list.add(response3);

        }

    }

    private void initData(){

    }


    /**
     * desc:清除所有标签的状态，再选择对应的标签状态
     */
    private void clearStatus()  {
        // Highlights the selected tab with red text and the irri_par_true background, and greys
        // the others. For that tab's record it then saves the old name, turns the image, shows the
        // name and rebuilds the four summaries. Tab i uses list entry i - 1 and tagBeans entry i -
        // 1, so both must be at least i long.
        if (index==1){
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));

            //背景样式
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            // When switching from another tab, the name box still shows that tab's name, so the
            // name is saved to that record first. It is saved only if non-empty, so clearing the
            // box does not wipe a stored name.
            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }

            // getIndex values 0 to 7 each select one of eight rotation animations lasting 500 ms,
            // and setFillAfter keeps the image at its end angle. Any other value leaves the image
            // as the last animation left it.
            if (tagBeans.get(0).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }



            // Shows the record's name, or clears the box so the previous tab's text does not stay
            // on screen.
            if(CheckUtil.IsEmpty(list.get(0).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(0).getUnit_name());
            }


            // waterPump, filter, fertilizer and value are re-pointed at this record here, and the
            // picker dialogs receive exactly these objects.
            waterPump = list.get(0).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(0).getFilter();
            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            // The stage types shown follow the rank; a rank outside "1" to "4" shows none.
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            StringBuilder builder2 = new StringBuilder();
            fertilizer = list.get(0).getFertilizer();


            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(0).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        } else if (index==2) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));

            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            if(CheckUtil.IsEmpty(list.get(1).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(1).getUnit_name());
            }

            if (tagBeans.get(1).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }

            waterPump = list.get(1).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(1).getFilter();
            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }

            tv_irrigate_particulars_filters.setText(builder1.toString());
            fertilizer = list.get(1).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(1).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }else if (index==3) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));


            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            if(CheckUtil.IsEmpty(list.get(2).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(2).getUnit_name());
            }

            if (tagBeans.get(2).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }


            waterPump = list.get(2).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(2).getFilter();

            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            fertilizer = list.get(2).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(2).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }else if (index==4) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.red));

            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_true);

            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            if(CheckUtil.IsEmpty(list.get(3).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(3).getUnit_name());
            }

            if (tagBeans.get(3).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }


            waterPump = list.get(3).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(3).getFilter();

            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            fertilizer = list.get(3).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(3).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }
    }

    /**
     * ADJUST_PAN makes the window slide so the focused name box stays visible while the keyboard
     * is open, instead of resizing the layout.
     */
    @Override
    public int bindLayout() {
        // 页面默认弹出软键盘方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_irrigate_particulars;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("灌溉系统详情");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //串口号1
            case R.id.tv_irrigate_particulars_serial:
                index = 1;
                clearStatus();
                break;
            //串口号2
            case R.id.tv_irrigate_particulars_serial1:
                index = 2;
                clearStatus();
                break;
            //串口号3
            case R.id.tv_irrigate_particulars_serial2:
                index = 3;
                clearStatus();
                break;
            //串口号4
            case R.id.tv_irrigate_particulars_serial3:
                index = 4;
                clearStatus();
                break;
            //水泵
            case R.id.tv_irrigate_particulars_water_pumps:
                // The pump, filter and fertilizer pickers also receive the ID lists from the
                // serial-number read, and the fertilizer picker additionally gets staLists. The
                // valve picker gets no ID list.
                WaterPumpListDialog mainListDialog = new WaterPumpListDialog(this, R.style.Dialog, listener, waterPump, index - 1, list, waterPumpIDBeans);
                mainListDialog.show();
                break;
            //过滤器
            case R.id.tv_irrigate_particulars_filters:
                WaterFilterListDialog filterListDialog = new WaterFilterListDialog(this, R.style.Dialog, listener1, filter, index - 1, list, filterIDBeans);
                filterListDialog.show();
                break;
            //施肥器
            case R.id.tv_irrigate_particulars_fertilizer_drills:
                WaterFertilizerListDialog fertilizerListDialog = new WaterFertilizerListDialog(this, R.style.Dialog, listener2, fertilizer, index - 1, list, fertilizerIDBeans, staLists);
                fertilizerListDialog.show();
                break;
            //阀控
            case R.id.tv_irrigate_particulars_value_controls:
                WaterValueControlListDialog valueControlListDialog = new WaterValueControlListDialog(this, R.style.Dialog, listener3, value, index - 1, list);
                valueControlListDialog.show();
                break;
            //完成录入
            case R.id.tv_irrigate_particulars_accomplish:
                // Checks in order: the serial-number read must have succeeded (isOk), the detail
                // request must not have failed (code), and every unit needs a name. After that,
                // incomplete records only lead to a confirmation dialog.
                if (isOk == 0) {
                    MToastUtils.showToast(this, "未获取到首部信息，请刷新重试！");
                } else if (isOk == 1) {
                    if (code == 0) {
                        MToastUtils.showToast(this, "未获取到固定物节点编号，请刷新重试！");
                    } else {
                        // Collects the 1-based numbers of units without a name, e.g. units 1 and 3
                        // give "1、3、".
                        StringBuilder builders = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            if (CheckUtil.IsEmpty(list.get(i).getUnit_name())) {
                                builders.append((i + 1) + "、");
                            }
                        }
                        if (CheckUtil.IsEmpty(builders) || "".equalsIgnoreCase(builders.toString())) {
                            int isAll = 0;
                            // Complete means 17 fields are non-empty in every record: pump type,
                            // power, flow, lift and date; filter rank, flow, wash, first type,
                            // preset and date; fertilizer type, speed, store, preparation and
                            // date; and the valve count. IDs, station, valve type and the extra
                            // stage types are not checked, and the first incomplete record ends
                            // the scan.
                            for (int i = 0; i < list.size(); i++) {
                                if (CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_power()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_flow()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_lift()) ||
                                        CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_flow()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_preinstall()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_speed()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_preparation()) ||
                                        CheckUtil.IsEmpty(list.get(i).getFertilizer().getFilter_time()) ||
                                        CheckUtil.IsEmpty(list.get(i).getValue().getValue_num())) {
                                    isAll = 1;
                                    break;
                                }
                            }
                            if (1 == isAll) {
                                AlertDialog.Builder builder4 = new AlertDialog.Builder(IrrigateParticularsServerActivity.this);
                                builder4.setMessage("当前首部信息尚未完全，是否开始录入？");
                                builder4.setCancelable(false);
                                builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Writes always start from unit 0 and are chained by
                                        // myHandler1.
                                        indexs = 0;
                                        writeCharacteristic_change(indexs);
                                        dialog.dismiss();
                                    }
                                });
                                builder4.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder4.create().show();
                            } else {
                                indexs = 0;
                                writeCharacteristic_change(indexs);
                            }
                        } else {
                            AlertDialog.Builder builder4 = new AlertDialog.Builder(IrrigateParticularsServerActivity.this);
                            // substring drops the trailing separator, e.g. "1、3、" becomes "1、3".
                            builder4.setMessage("当前灌溉系统" + builders.substring(0, builders.length() - 1) + "名称尚未填写，请填写后再次执行此操作！");
                            builder4.setCancelable(false);
                            builder4.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder4.create().show();
                        }
                    }
                }
                break;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies strictly outside its
        // bounds. getLocationInWindow and the event's coordinates are both window-relative here,
        // and a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Does nothing without a window token. Otherwise it hides the keyboard, hides the cursor
        // again and stores the trimmed text as the selected record's name. It stores even an empty
        // name, unlike clearStatus, which keeps the old name when the box is blank.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_irrigate_particulars_names.setCursorVisible(false);
            list.get(index - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
        }
    }

    // 监听软键盘完成事件
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed: it stores the name and hides the keyboard. Returning
        // false for every other action leaves it to the default handling.
        boolean isOK = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                list.get(index - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                //隐藏键盘
                hideKeyboard(v.getWindowToken());
                break;
            default:
                isOK = false;
                break;
        }
        return isOK;
    }

    public void writeCharacteristic(int index) {
        // Asks the device for the configuration of 1-based unit index. It first resets everything
        // myHandler relies on (communication, rounds, sb and success), because the reply is
        // assembled from several notifications into sb.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            communication = 0;
            success = false;
            rounds = 0;
            sb = new StringBuilder();
            // 显示进度弹窗
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }
            builder = new StringBuilder();
            // Function 23 with length 0001 and a one-byte payload naming the unit. Together with
            // the CRC the frame is 10 bytes.
            builder.append("FFFF");
            builder.append("00");
            builder.append("23");
            builder.append("00");
            builder.append("0001");
            // "0" + index gives two hex digits only for 1 to 9, e.g. unit 3 gives "03"; units here
            // are 1 to 4.
            builder.append("0" + index);

            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());

            // The CRC covers the whole frame so far and is appended with its bytes swapped, e.g.
            // "1A2B" is appended as "2B1A". The reply handlers check replies the same way.
            String crc = CRC16.getCRC(crcs);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // Only logs the length of the text after the first 12 hex characters, without the CRC.
            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            // Each piece from DataUtil.splitPacketFor20Byte is written with a 50 ms pause on the
            // caller's thread. The last argument 0x19 (25) is passed to BluetoothUtils as is,
            // while the serial-number and change writes pass 27 and 14.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 0x19);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Replaces any pending timeout with a new one that posts 100 to mHandler after 5000
            // ms; both branches schedule the same task.
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }

        } else {
            MToastUtils.showToast(this, "当前设备已断开连接！请检查设备状态！");
        }
    }


    // Builds a configuration packet for an irrigation unit, fills in pump, filter,
    // fertilizer and valve fields from the bound list, sends it over Bluetooth in
    // 20-byte pieces and starts a timeout timer.
    public void writeCharacteristic_change(int index){
        // Refuses to send without both UUIDs. Otherwise the parameter index is the 0-based unit
        // being written, while this.index, used once below, is the selected tab. The reply goes to
        // myHandler1, and the timeout posts 101.
        if(CheckUtil.IsEmpty(serviceUUID)||CheckUtil.IsEmpty(characterUUID)){
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }else {
            // Resets the state myHandler1 relies on; it starts a fresh sb1 because every
            // notification is checked as a complete reply.
            communication = 0;
            success_change = false;
            sb1 = new StringBuilder();
            if (!isFinishing()&&!mpDialog1.isShowing()){
                mpDialog1.show();
            }
            builder = new StringBuilder();
            // Function 22 with length 010C, i.e. 268 bytes, which is exactly the payload appended
            // below: 2 + 32 + 128 + pump 54 + filter 120 + fertilizer 194 + valve 6 = 536 hex
            // characters. With the 7 header bytes and the CRC the frame is 277 bytes, the same
            // layout a unit read returns.
            builder.append("FFFF");
            builder.append("00");
            builder.append("22");//功能码
            //数据包长度
            builder.append("00");
            builder.append("010C");
            //设备网络id
            for (int q = 0; q < 2-(Integer.toHexString(index + 1)).length(); q++) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(index + 1));
            // Fixed number of the unit being written. When it is empty or "0", the first unclaimed
            // tagBeans entry is taken and marked, so units claim free tags in write order. The
            // value is then left-padded with '0' to 32 hex characters (16 bytes). Units 0 to 3 use
            // fixedNumber1 to fixedNumber4.
            if (index==0){
                if (CheckUtil.IsEmpty(fixedNumber1)||"0".equalsIgnoreCase(fixedNumber1)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber1 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber1).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber1));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber1).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber1));
                }

            }
            //给不同的传值
            if (1==index){
                if (CheckUtil.IsEmpty(fixedNumber2)||"0".equalsIgnoreCase(fixedNumber2)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber2 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber2).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber2));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber2).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber2));
                }
            }
            if (2==index){
                if (CheckUtil.IsEmpty(fixedNumber3)||"0".equalsIgnoreCase(fixedNumber3)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber3 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber3).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber3));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber3).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber3));
                }
            }
            if (3==index){
                if (CheckUtil.IsEmpty(fixedNumber4)||"0".equalsIgnoreCase(fixedNumber4)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber4 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber4).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber4));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber4).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber4));
                }
            }
            //单元名字
            if (!list.get(this.index-1).getUnit_name().equalsIgnoreCase(tv_irrigate_particulars_names.getText().toString().trim())){
                list.get(this.index-1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
            }
            // Name field of 128 hex characters (64 bytes), hex-encoded with DataUtil.str2HexStr
            // and left-padded with '0'; an empty name sends all zeros. Every text field below is
            // encoded and padded the same way.
            if (CheckUtil.IsEmpty(list.get(index).getUnit_name().trim())) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128- DataUtil.str2HexStr(list.get(index).getUnit_name().trim()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getUnit_name().trim()));
            }
            //水泵id
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getWaterPump().getPump_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getWaterPump().getPump_id()));
            }
            //水泵种类
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("离心泵".equalsIgnoreCase(list.get(index).getWaterPump().getPump_type())){
                    builder.append("01");
                }
                if ("潜水泵".equalsIgnoreCase(list.get(index).getWaterPump().getPump_type())){
                    builder.append("02");
                }
            }
            //水泵功率
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_power())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_power())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_power())));
            }
            //水泵流量
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_flow())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_flow())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_flow())));
            }
            //水泵扬程
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_lift())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_lift())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_lift())));
            }
            //水泵时间
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                try {
                    WaterPumpProduction = dateFormatStr(sdf.parse(list.get(index).getWaterPump().getPump_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < 12- DataUtil.str2HexStr(WaterPumpProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(WaterPumpProduction.substring(2)));
            }

            //filter过滤器
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getFilter().getFilter_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_id()));
            }
            //过滤器类型
            if (!(CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_rank()))) {
                if ("1".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type()));
                }if ("2".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1())));
                } if ("3".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2())));
                }if ("4".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type3()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type3())));
                }
            }else {
                for (int i = 0; i < 64; i++) {
                    builder.append(0);
                }
            }
            //过滤器级别
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_rank())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 2-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_rank())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_rank())));
            }
            //过滤器流量
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_flow())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_flow())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_flow())));
            }
            //过滤器冲洗方式
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_wash())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("压差".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    builder.append("01");
                }
                if ("定时".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    builder.append("02");
                }
            }
            //过滤器冲洗预设值
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_preinstall())) {
                for (int i = 0; i < 8; i++) {
                    builder.append(0);
                }
            } else {
                if ("压差".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    for (int i = 0; i < 8-(Integer.toHexString((int) (Double.valueOf(list.get(index).getFilter().getFilter_preinstall())*100))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(Integer.toHexString((int) (Double.valueOf(list.get(index).getFilter().getFilter_preinstall())*100)));
                }
                if ("定时".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    for (int i = 0; i < 8-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_preinstall())).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_preinstall())));
                }
            }
            //时间
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                try {
                    filterProduction = dateFormatStr(sdf.parse(list.get(index).getFilter().getFilter_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < 12- DataUtil.str2HexStr(filterProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(filterProduction.substring(2)));
            }
            //施肥id
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_id()));
            }
            //施肥类型
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("自吸".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_type())){
                    builder.append("01");
                }
                if ("加压".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_type())){
                    builder.append("02");
                }
            }
            //施肥速度
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_speed())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getFertilizer().getFertilizer_speed())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFertilizer().getFertilizer_speed())));
            }
            //施肥装置状态
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_store())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("固定".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_store())){
                    builder.append("01");
                }
                if ("移动".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_store())){
                    builder.append("02");
                }
            }
            //施肥站点
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_station())) {
                for (int i = 0; i < 18; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 18- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_station()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_station()));
            }
            //肥料配置
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_preparation())) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_preparation()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_preparation()));
            }
            //时间
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFilter_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                try {
                    fertilizerProduction = dateFormatStr(sdf.parse(list.get(index).getFertilizer().getFilter_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < 12- DataUtil.str2HexStr(fertilizerProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(fertilizerProduction.substring(2)));
            }
            //阀控器描述
            if (CheckUtil.IsEmpty(list.get(index).getValue().getValue_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if("未知阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("00");
                }
                if("有线阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("01");
                }
                if("无线阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("02");
                }
                if("短信阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("03");
                }
                if("Lora阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("04");
                }
                if("杠二阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("05");
                }
            }
            //阀控器数量
            if (CheckUtil.IsEmpty(list.get(index).getValue().getValue_num())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getValue().getValue_num())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getValue().getValue_num())));
            }

            //计算CRC
            byte[] bytes = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(bytes);
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            String substring = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++",substring.length()+"");
            //发送数据
            Queue<byte[]> work = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            Log.i("发送的实际数据为++++++", builder.toString());
            for (byte[] bytes1 : work) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), bytes1, 14);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //超时计时：5秒后通知handler
            if (!CheckUtil.IsEmpty(timerOut)) {

                //清除之前的timer
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessage(msg);
                    }

                }, 5000);
            } else {
                // Timeout 101 after 5000 ms closes mpDialog1. Only the first acknowledgement
                // notification cancels it.
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessage(msg);
                    }

                }, 5000);
            }
        }
    }

    /*
     * 功能说明：编辑完保存后，将编辑的数据上传到服务器。
     */
    public static String dateFormatStr(Date date) {
        // Formats a date as yyyyMMdd with a new formatter on every call, so it shares no state
        // with the instance formatters. writeCharacteristic_change then drops the first two year
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        return sdf.format(date);
    }

    /**
     * Back cancels the timeout, closes both dialogs and sets communication to 1 so notifications
     * still arriving are ignored, then finishes with the zoom transition. The method returns false
     * for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //取消超时计时
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //清除等待的对话框
            if (!CheckUtil.IsEmpty(mpDialog)) {
                mpDialog.dismiss();
            }
            if (!CheckUtil.IsEmpty(mpDialog1)) {
                mpDialog1.dismiss();
            }
            communication = 1;
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    // 写数据到SN
    public void writeCharacteristic_SN() {
        // Requests the 168-byte ID table: function 20 with length 0000 and no payload, so the
        // frame is 7 bytes plus the CRC. It resets sns, sb3, communication and success_sn, which
        // myHandler3 relies on; the timeout posts 102.
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            success_sn = false;
            communication = 0;
            this.sns = 0;
            sb3 = new StringBuilder();

            // 对话框提醒用户
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }

            builder = new StringBuilder();
            // 帧头
            builder.append("FFFF");
            builder.append("00");
            // 功能号 0x20
            builder.append("20");
            builder.append("00");
            builder.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            // CRC低字节在前
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));

            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            // Pieces are written with 27 as the last argument and a 50 ms pause between them.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID),
                        byte1, 27);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 开启超时计时器
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;

                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        serviceUUID = (String) SharedPreferencesUtil.getData(
                IrrigateParticularsServerActivity.this, "serviceUUID", "");// 服务UUID
        characterUUID = (String) SharedPreferencesUtil.getData(
                IrrigateParticularsServerActivity.this, "characterUUID", "");// 特征UUID
        BluetoothUtils.tags = 11;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler = null;
        myHandler1 = null;
        myHandler3 = null;
        myHandlers = null;
        if (!CheckUtil.IsEmpty(timerOut)) {
            timerOut.cancel();
            timerOut = null;
        }
    }

    //提交数据到服务器
    private void addHeadDeviceConfigRecord() {
        // Builds the upload from the account fields, unitSN, dep_bh and the coordinates, plus the
        // records with their labels turned back into the numeric codes that the detail reply uses.
        // postJson then sends it.
        IrriGateParticularsBean irriGateParticularsBean = new IrriGateParticularsBean();
        // 基础字段
        irriGateParticularsBean.setUser_bh(user_bh); // 用户编号
        irriGateParticularsBean.setPj_bh(pj_bh);     // 项目编号
        irriGateParticularsBean.setEquipment_id(unitSN); // 设备SN
        irriGateParticularsBean.setDep_bh(dep_bh);// 片区编号
        irriGateParticularsBean.setCoor_x(longitude);//经度
        irriGateParticularsBean.setCoor_y(latitude);// 纬度
        // 其他字段
        // 上传用的副本，界面数据保持原样
        List<IrriGateParticularsBean.response> list = new Gson().fromJson(new Gson().toJson(this.list), new TypeToken<List<IrriGateParticularsBean.response>>() {}.getType());

        // Each mapping is the reverse of the one in the detail reply: pump type 1 or 2, filter
        // stages 1 to 4, wash 1 or 2, store 1 or 2, fertilizer type 1 or 2, valve type 0 to 5.
        // Labels that are not in a table are sent unchanged.
        for (int i = 0; i < list.size(); i++) {
            // 水泵类型
            if (!CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type())) {
                if ("离心泵".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                    list.get(i).getWaterPump().setPump_type("1");

                }
                if ("潜水泵".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                    list.get(i).getWaterPump().setPump_type("2");

                }
            }
            /**
             * 过滤器级别和类型的转换
             */
            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank())) {
                // Stage types are converted only in the positions the rank uses, e.g. rank "2"
                // converts type and type1 and leaves type2 and type3 as they are.
                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                }
                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                }
                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2 ("1");

                    }

                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("2");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("3");

                    }

                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("4");

                    }
                }
                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2 ("1");

                    }

                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3 ("1");

                    }

                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("2");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("3");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("3");

                    }

                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("4");

                    }
                }
            }

            // Wash is converted whether or not a rank is set, while the detail reply maps it only
            // inside its rank check.
            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash())) {
                if ("压差".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                    list.get(i).getFilter().setFilter_wash("1");

                }
                if ("定时".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                    list.get(i).getFilter().setFilter_wash("2");

                }
            }
            // 化肥罐
            if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store())) {
                if ("固定".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                    list.get(i).getFertilizer().setFertilizer_store("1");

                }
                if ("移动".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                    list.get(i).getFertilizer().setFertilizer_store("2");
                }
            }

            // 进肥类型
            if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type())) {
                if ("自吸".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                    list.get(i).getFertilizer().setFertilizer_type("1");

                }
                if ("加压".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                    list.get(i).getFertilizer().setFertilizer_type("2");

                }
            }
            if (!CheckUtil.IsEmpty(list.get(i).getValue().getValue_type())) {
                if ("未知阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("0");

                }
                if ("有线阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("1");

                }
                if ("无线阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("2");

                }
                if ("短信阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("3");

                }
                if ("Lora阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("4");

                }
                if ("杠二阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("5");

                }
            }
        }
        // setList is skipped when the copy is empty, e.g. when unit_num was outside 1 to 4.
        if (!CheckUtil.IsEmpty(list)) {
            irriGateParticularsBean.setList(list);// 设备信息集合

        }
        Gson gson = new Gson();
        // Serialised into JsonString, the field that postJson's thread reads.
        JsonString = gson.toJson(irriGateParticularsBean);// 构造json

        postJson();// 提交json

    }

    private void postJson() {
        // Shows mpDialog, then runs the blocking POST on a new thread. The result reaches the
        // screen only through messages posted to mHandler.
        if (!isFinishing() && !mpDialog.isShowing()) {

            mpDialog.show(); // 显示等待对话框
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // 10-second connect timeout. The JSON body is posted to the
                    // configuration-record endpoint together with the session Cookie header.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo","jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://server.example:8088/growers/rest/configRecordManage/addHeadDeviceConfigRecord")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // execute() blocks this background thread until the response or an exception
                    // arrives.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    BasicInfoGetBean basicInfoGetBean = gson.fromJson(resultInfo, BasicInfoGetBean.class);
                    // This local code shadows the field, so only the exception path (404) changes
                    // the field code. For this endpoint 0 means success, while the detail request
                    // uses 1.
                    int code = basicInfoGetBean.getCode();
                    String msg = basicInfoGetBean.getMsg(); // 服务器返回的信息
                    mpDialog.dismiss();// 提示框消失
                    // 0 posts 201, which only shows the message; -2 posts 505; any other code
                    // posts 200, which also fetches the details again.
                    if(code==0){
                        //配置成功就对服务器返回的消息进行提示
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else{
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 200;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 提示框消失
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    // Any failure, including a reply that Gson cannot parse or that lacks a code,
                    // posts 404.
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }


    /*
     * 灌溉单元器件详情
     */
    /**
     * 单元详情
     */
    private void getInstallatConfigManage() {
        // Fetches the server's stored records for this plot and merges them into list by position.
        // On code 1 it assigns tags, redraws the selected tab and starts the serial-number read.
        // Code -2 resets the saved login and opens LoginActivity. Any other code sets code to 0.
        if (!this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        // GET with longitude, latitude, bud_bh and user_bh as path segments and the session
        // cookie, with a 10000 ms connect timeout.
        OkHttpUtils
                .get()
                .url("http://irrigation.example:8088/growers/rest/installatConfigManage/findIrriUnitDetails/" + longitude + "/" + latitude + "/" + bud_bh + "/" + user_bh)

                .addHeader("Cookie", Cookie)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "网络请求超时！");
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        // code is kept in the field because the accomplish view checks it.
                        irriGateParticularsBean = gson.fromJson(result, IrriGateParticularsBean.class);
                        code = irriGateParticularsBean.getCode();
                        String msg = irriGateParticularsBean.getMsg();
                        mpDialog.dismiss();
                        if (1 == code) {
                            responseList = irriGateParticularsBean.getList();
                            if (!CheckUtil.IsEmpty(responseList)) {
                                // Reply record i goes into list entry i, so the reply must not
                                // have more entries than unit_num. Scalars are copied only when
                                // non-empty, and sub-objects replace the blank ones as a whole.
                                // Their numeric codes are then turned into the labels that the
                                // pickers, summaries and writes use.
                                for (int i = 0; i < responseList.size(); i++) {
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getDev_bh())) {
                                        list.get(i).setDev_bh(responseList.get(i).getDev_bh());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getUnit_id())) {
                                        list.get(i).setUnit_id(responseList.get(i).getUnit_id());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getUnit_name())) {
                                        list.get(i).setUnit_name(responseList.get(i).getUnit_name());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getBud_bh())) {
                                        list.get(i).setBud_bh(responseList.get(i).getBud_bh());
                                    }

                                    // Pump type "1" or "2" becomes its label; other values stay as
                                    // the server sent them.
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getWaterPump())) {
                                        waterPumpService = responseList.get(i).getWaterPump();
                                        //水泵

                                        list.get(i).setWaterPump(waterPumpService);
                                        //水泵类型
                                        if (!CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                                                list.get(i).getWaterPump().setPump_type("离心泵");
                                            } else if ("2".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                                                list.get(i).getWaterPump().setPump_type("潜水泵");
                                            }
                                        }
                                    }

                                    // Filter stage codes 1 to 4 become the four stage labels, but
                                    // only in the positions the rank uses. The wash code is mapped
                                    // only when a rank is present.
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getFilter())) {
                                        filterService = responseList.get(i).getFilter();
                                        //过滤器
                                        list.get(i).setFilter(filterService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank())) {

                                            if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                            }
                                            if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("离心");
                                                }
                                            }
                                            if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("离心");
                                                }
                                            }
                                            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                                                    list.get(i).getFilter().setFilter_wash("压差");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                                                    list.get(i).getFilter().setFilter_wash("定时");
                                                }
                                            }
                                        }

                                    }

                                    // The fertilizer type and store codes "1" and "2" become their
                                    // labels.
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getFertilizer())) {
                                        fertilizerService = responseList.get(i).getFertilizer();
                                        //施肥机
                                        list.get(i).setFertilizer(fertilizerService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                                                list.get(i).getFertilizer().setFertilizer_type("自吸");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                                                list.get(i).getFertilizer().setFertilizer_type("加压");
                                            }
                                        }

                                        if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                                                list.get(i).getFertilizer().setFertilizer_store("固定");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                                                list.get(i).getFertilizer().setFertilizer_store("移动");
                                            }
                                        }

                                    }

                                    // Valve type "0" to "5" becomes one of the six labels.
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getValue())) {
                                        valueService = responseList.get(i).getValue();
                                        //阀门
                                        list.get(i).setValue(valueService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getValue().getValue_type())) {
                                            if ("0".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("未知阀控器");
                                            }
                                            if ("1".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("有线阀控器");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("无线阀控器");
                                            }
                                            if ("3".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("短信阀控器");
                                            }
                                            if ("4".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("Lora阀控器");
                                            }
                                            if ("5".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("杠二阀控器");

                                            }
                                        }


                                    }


                                }
                                // For each reply record, the first tag whose number equals its
                                // bud_bh, ignoring case, is marked claimed, and the tag's spelling
                                // is copied into the record.
                                for (int i = 0; i < responseList.size(); i++) {
                                    for (int j = 0; j < tagBeans.size(); j++) {
                                        if (!CheckUtil.IsEmpty(responseList.get(i).getBud_bh()) && responseList.get(i).getBud_bh().equalsIgnoreCase(tagBeans.get(j).getBud_bhs())) {
                                            tagBeans.get(j).setIsTrue(1);
                                            list.get(i).setBud_bh(tagBeans.get(j).getBud_bhs());
                                            break;
                                        }
                                    }

                                }

                                // Records still without bud_bh take the next unclaimed tags in
                                // order, along with each tag's name as unit name. e.g. with 3
                                // units and only unit 1 matched, units 2 and 3 get the first two
                                // free tags. A record stays without bud_bh when no tag is left.
                                for (int i = 0; i < list.size(); i++) {
                                    if (CheckUtil.IsEmpty(list.get(i).getBud_bh())) {
                                        for (int x = 0; x < tagBeans.size(); x++) {
                                            if (0 == tagBeans.get(x).getIsTrue()) {
                                                tagBeans.get(x).setIsTrue(1);
                                                list.get(i).setBud_bh(tagBeans.get(x).getBud_bhs());
                                                list.get(i).setUnit_name(tagBeans.get(x).getBud_name());
                                                break;
                                            }

                                        }

                                    }
                                }
                            } else {
                                // No stored records: every unit takes the next unclaimed tag and
                                // its name, in unit order.
                                for (int i = 0; i < list.size(); i++) {
                                    for (int x = 0; x < tagBeans.size(); x++) {
                                        if (0 == tagBeans.get(x).getIsTrue()) {
                                            tagBeans.get(x).setIsTrue(1);
                                            list.get(i).setBud_bh(tagBeans.get(x).getBud_bhs());
                                            list.get(i).setUnit_name(tagBeans.get(x).getBud_name());
                                            break;
                                        }

                                    }

                                }
                            }

                            // Points the current objects at the selected tab's record. The name
                            // box is overwritten only when that record has a name.
                            if (1 == index) {
                                waterPump = list.get(0).getWaterPump();
                                filter = list.get(0).getFilter();
                                fertilizer = list.get(0).getFertilizer();
                                value = list.get(0).getValue();
                                if (!CheckUtil.IsEmpty(list.get(0).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(0).getUnit_name());
                                }

                            }
                            if (2 == index) {
                                waterPump = list.get(1).getWaterPump();
                                filter = list.get(1).getFilter();
                                fertilizer = list.get(1).getFertilizer();
                                value = list.get(1).getValue();
                                if (!CheckUtil.IsEmpty(list.get(1).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(1).getUnit_name());
                                }


                            }
                            if (3 == index) {
                                waterPump = list.get(2).getWaterPump();
                                filter = list.get(2).getFilter();
                                fertilizer = list.get(2).getFertilizer();
                                value = list.get(2).getValue();
                                if (!CheckUtil.IsEmpty(list.get(2).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(2).getUnit_name());
                                }

                            }
                            if (4 == index) {
                                waterPump = list.get(3).getWaterPump();
                                filter = list.get(3).getFilter();
                                fertilizer = list.get(3).getFertilizer();
                                value = list.get(3).getValue();
                                if (!CheckUtil.IsEmpty(list.get(3).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(3).getUnit_name());
                                }
                            }

                            // Same summary format as clearStatus: non-empty parts joined by " 、",
                            // with the stages joined by "+".
                            StringBuilder builder = new StringBuilder();
                            //水泵编号
                            if (!CheckUtil.IsEmpty(waterPump.getPump_id())) {
                                builder.append(waterPump.getPump_id() + " " + "、");
                            }
                            //水泵类型
                            if (!CheckUtil.IsEmpty(waterPump.getPump_type())) {
                                builder.append(waterPump.getPump_type() + " " + "、");
                            }
                            //水泵功率
                            if (!CheckUtil.IsEmpty(waterPump.getPump_power())) {
                                builder.append(waterPump.getPump_power() + " " + "、");
                            }
                            //水泵流量
                            if (!CheckUtil.IsEmpty(waterPump.getPump_flow())) {
                                builder.append(waterPump.getPump_flow() + " " + "、");
                            }
                            //水泵扬程
                            if (!CheckUtil.IsEmpty(waterPump.getPump_lift())) {
                                builder.append(waterPump.getPump_lift() + " " + "、");
                            }
                            //水泵时间
                            if (!CheckUtil.IsEmpty(waterPump.getPump_time())) {
                                builder.append(waterPump.getPump_time());
                            }
                            tv_irrigate_particulars_water_pumps.setText(builder.toString());

                            StringBuilder builder1 = new StringBuilder();
                            //过滤器编号
                            if (!CheckUtil.IsEmpty(filter.getFilter_id())) {
                                builder1.append(filter.getFilter_id() + " " + "、");
                            }
                            //过滤级数
                            if (!CheckUtil.IsEmpty(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_rank() + " " + "、");
                            }
                            //过滤类型
                            if ("1".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + " " + "、");
                            } else if ("2".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + " " + "、");
                            } else if ("3".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + "+" + filter.getFilter_type2() + " " + "、");
                            } else if ("4".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + "+" + filter.getFilter_type2() + "+" + filter.getFilter_type3() + " " + "、");
                            }
                            //过滤器流量
                            if (!CheckUtil.IsEmpty(filter.getFilter_flow())) {
                                builder1.append(filter.getFilter_flow() + " " + "、");
                            }
                            //过滤器反洗方法
                            if (!CheckUtil.IsEmpty(filter.getFilter_wash())) {
                                builder1.append(filter.getFilter_wash() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(filter.getFilter_preinstall())) {
                                builder1.append(filter.getFilter_preinstall() + " " + "、");
                            }
                            //过滤时间
                            if (!CheckUtil.IsEmpty(filter.getFilter_time())) {
                                builder1.append(filter.getFilter_time());
                            }
                            tv_irrigate_particulars_filters.setText(builder1.toString());

                            StringBuilder builder2 = new StringBuilder();
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())) {
                                builder2.append(fertilizer.getFertilizer_id() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())) {
                                builder2.append(fertilizer.getFertilizer_type() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())) {
                                builder2.append(fertilizer.getFertilizer_speed() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())) {
                                builder2.append(fertilizer.getFertilizer_store() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation())) {
                                builder2.append(fertilizer.getFertilizer_preparation() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFilter_time())) {
                                builder2.append(fertilizer.getFilter_time());
                            }
                            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());

                            StringBuilder builder3 = new StringBuilder();
                            if (!CheckUtil.IsEmpty(value.getValue_type())) {
                                builder3.append(value.getValue_type() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(value.getValue_num())) {
                                builder3.append(value.getValue_num());
                            }
                            tv_irrigate_particulars_value_controls.setText(builder3.toString());
                            // Only a successful reply continues the chain: first the serial-number
                            // read, then the unit reads while num is within unit_num.
                            writeCharacteristic_SN();
                        } else if (-2 == code) {
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg);
                            SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "user_bh", 0);
                            SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "user_name", "");
                            Intent intent = new Intent(IrrigateParticularsServerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other code blocks the accomplish view until a refresh gets a
                            // successful reply.
                            code = 0;
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg);
                        }

                    }
                });
    }
}
