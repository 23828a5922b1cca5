/*
 * Runs a configuration screen for a valve controller reached through a Bluetooth GATT
 * characteristic. On creation it writes a query frame; the static myHandler gathers the reply's
 * notification chunks, checks their CRC and slices the hex text into fixed-width fields that fill
 * the form and a set of shadow fields. A GET request then loads pipe data for the decoded
 * coordinates, and the user edits pipe count, lengths and per-channel zones through dialogs whose
 * listener writes back into list and the zone labels. The confirm button rebuilds a full write
 * frame from the form, list and the echoed device fields, and myHandler1 checks its reply. A
 * successful write is posted as JSON on a worker thread whose outcome returns through mHandler,
 * while a shared Timer posts a timeout five seconds after each write.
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
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.ValueControlConfigurationAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.PipeNumBean;
import obvinia.manong.com.obvinia.bean.ValueControlConfigBean;
import obvinia.manong.com.obvinia.bean.ValueControlConfigBeans;
import obvinia.manong.com.obvinia.bean.ValueControlConfigurationBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.ValueControlConfigurationDialog;

/**
 * Shares one set of parse cursors, reply buffers, flags and the timeout timer between the query
 * path and the change path. Starting a change write therefore cancels any query timeout still
 * pending. It also resets sb1, values and communication, but leaves sb and rounds as they were, so
 * the two exchanges are kept apart only by their separate buffers and counters.
 */
public class ValueControlConfigurationNewActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Static so that code outside this class can reach it through the class name. It accepts what
     * 102011 messages whose bundle key "value" holds one notification chunk of the query reply;
     * any other what is ignored. initView assigns it before the query is written, and onDestroy
     * sets it back to null.
     */
    public static Handler myHandler;
    /**
     * Static receiver for connection events. what 0 handles a dropped link by blanking the saved
     * UUIDs and asking for a reconnect; what 2 only shows a connected toast. Like the other two
     * handlers it is created inside initView and cleared in onDestroy.
     */
    public static Handler myHandlers;
    /**
     * Static receiver for the reply to the frame built by writeCharacteristic_change. It uses the
     * same what 102011 and "value" bundle contract as myHandler, but it counts against value
     * instead of round and accumulates into sb1 instead of sb.
     */
    public static Handler myHandler1;
    /**
     * Hex text of the query reply, grown one chunk at a time until round chunks have arrived.
     * writeCharacteristic replaces it with a fresh builder before every query, so chunks of an
     * older reply never mix into the text that is checked and parsed.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Hex text of the change reply. writeCharacteristic_change replaces it with a fresh builder
     * before every write, and myHandler1 checks its CRC once value chunks have arrived.
     */
    StringBuilder sb1 = new StringBuilder();

    private ListView listView_new;
    private TextView tv_value_control_config_irrigate_id_new;
    private TextView tv_value_control_config_irrigate_id1_new;
    private TextView tv_value_control_config_irrigate_id2_new;
    private TextView tv_value_control_config_irrigate_id3_new;
    private TextView tv_value_control_config_irrigate_id4_new;
    private TextView tv_value_control_config_irrigate_id5_new;
    private TextView tv_value_control_config_irrigate_id6_new;
    private TextView tv_value_control_config_irrigate_id7_new;
    private TextView tv_value_control_config_new;
    private TextView tv_value_control_config_pipeline_nums_new;
    private ImageView iv_value_control_config_zhinan_new;
    private ImageView iv_value_control_config_subtracts_new;
    private ImageView iv_value_control_config_pluss_new;
    private Button btn_value_control_config_sure_new;
    private EditText tv_value_control_config_ids_new;
    private EditText tv_value_control_config_water_hoses_new;
    private EditText tv_value_control_config_hollow_billets_new;
    private TitleActivity title_value_control_configuration_new;
    /**
     * Per-channel rows shown by the adapter. initData seeds it with two entries for channels 1 and
     * 2, the query parser copies decoded directions into them, dialog callbacks set their zone,
     * description and location, and both writeCharacteristic_change and addValueDeviceConfigRecord
     * read them back.
     */
    private List<ValueControlConfigBean.response> list;
    private ValueControlConfigurationAdapter adapter;
    /**
     * Zone number from the last show 1 or show 2 dialog callback. The show 3 and show 4 branches
     * of listener reuse this stored value instead of the numb they receive, so their result
     * depends on the order in which dialogs were answered.
     */
    private String config_irrigated;
    /**
     * Address text taken from the launching Intent's "address" extra. writeCharacteristic appends
     * it to the query frame unchanged, so it has to consist of hex digits for HexString2Bytes to
     * convert the frame.
     */
    private String value_address;
    /**
     * Shared list, empty when created, handed by reference to every
     * ValueControlConfigurationDialog. listener counts entries whose aisle is "1" or "2" to choose
     * between the one-sided and the two-sided labels for that channel.
     */
    private List<ValueControlConfigurationBean.response> valueControlConfigurationBeans;
    /**
     * Device address decoded from chars 14 to 18 of the query reply. Its default of 0 makes the
     * confirm button refuse to write, and a rejected change writes it back into the address field.
     */
    private int address;
    /**
     * Status value decoded from chars 8 to 10 of the query reply; the value 1 is handled as a
     * failed query.
     */
    private int isSuccess;
    private int code;
    /**
     * 0 while a write is waiting for its reply, 1 once that write has timed out or the back key
     * was pressed. Both reply handlers drop every chunk while it is 1, so a late reply cannot
     * overwrite the form or count toward a finished exchange.
     */
    private int communication;
    /**
     * Character cursors into the reply hex, shared by both parsers. Each field is read as
     * substring(start, end), and the next field begins where the previous one ended.
     */
    private int start;
    private int end;
    /**
     * Spinner shown during both Bluetooth writes and the record upload. mpDialog1 covers only the
     * pipe-data GET, so closing one leaves the other as it is.
     */
    private ProgressDialog mpDialog;
    private ProgressDialog mpDialog1;
    /**
     * GATT service and characteristic UUID strings, loaded from SharedPreferences in initView and
     * again in onResume. Both must be non-empty for either write method to send anything, and the
     * disconnect branch of myHandlers blanks them.
     */
    private String serviceUUID;
    private String characterUUID;
    private int valueControlType;//设备类型
    private int valueControlState;//当前工作状态
    private int valueControlElementNumber;//当前设备占用寻址器编号
    private String valueControlSN = "";//SN
    /**
     * Longitude, latitude and elevation start as "0". addValueDeviceConfigRecord refuses to upload
     * while either coordinate is "0" or empty, so the upload needs a query reply that replaced
     * them.
     */
    private String valueLongitude = "0";//经度
    private String valueLatitude = "0";//纬度
    private String valueElevation = "0";//海拔
    private String valueControlChanneDirection = "";//1通道所在支管设置方向
    private String valueControlChanneDirection1 = "";//2通道所在支管设置方向
    private String valueControlChanneDirection2 = "";//3通道所在支管设置方向
    private String valueControlChanneDirection3 = "";//4通道所在支管设置方向
    private String valueControlChanneLocation = "";//1通道所在支管设置位置
    private String valueControlChanneLocation1 = "";//2通道所在支管设置位置
    private String valueControlChanneLocation2 = "";//3通道所在支管设置位置
    private String valueControlChanneLocation3 = "";//4通道所在支管设置位置
    private String valueControlChanneBewrite = "";//1通道所在支管浇灌添加描述
    private String valueControlChanneBewrite1 = "";//2通道所在支管浇灌添加描述
    private String valueControlChanneBewrite2 = "";//3通道所在支管浇灌添加描述
    private String valueControlChanneBewrite3 = "";//4通道所在支管浇灌添加描述
    private String valueControlChanneArea = "";//1通道所在浇灌区
    private String valueControlChanneArea1 = "";//2通道所在浇灌区
    private String valueControlChanneArea2 = "";//3通道所在浇灌区
    private String valueControlChanneArea3 = "";//4通道所在浇灌区
    /**
     * Written into the 32-char slot after the pipe direction in the change frame. The query parser
     * skips that slot of the reply, so this value comes only from getBud_bh in the pipe-data
     * response, and it is empty when the response has none.
     */
    private String valueControlFixedNodeNumber = "";//轮灌小区编号
    private String valueControlFixedNodeSN = "";//1通道轮灌小区设备编号
    private String valueControlFixedNodeSN1 = "";//2通道轮灌小区设备编号
    private String valueControlFixedNodeSN2 = "";//3通道轮灌小区设备编号
    private String valueControlFixedNodeSN3 = "";//4通道轮灌小区设备编号
    /**
     * Hose and capillary lengths decoded from the reply, 4 hex chars each. The change frame takes
     * both lengths from the two EditTexts instead, and those fields are filled from the pipe-data
     * response.
     */
    private int valueControlWaterHose;//软管长度
    private int valueControlHollowBillet;//毛管长度
    private int valueControlPipelineDirection;//当前阀控器方位
    private int valueControlChannelNumber;//通道数量
    private int valueControlPipelineNumber;//共有管数量


    private List<PipeNumBean.response> responses;
    private PipeNumBean pipeNumBean;
    private boolean success = false;
    private boolean success_change = false;

    /**
     * The single pending timeout for both write paths. Each write cancels any previous timer
     * before scheduling a new 5000 ms one, and a complete reply or the back key cancels it and
     * sets it to null.
     */
    public Timer timerOut;

    /**
     * JSON body produced by addValueDeviceConfigRecord and read by the worker thread that postJson
     * starts, so it has to be assigned before postJson is called.
     */
    private String JsonString;
    /**
     * Content type used for the record POST body in postJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The value 1 blocks the confirm button. It is set when the pipe-data GET fails, when no
     * network is available after the query, and when the server's config status is 1 or missing.
     */
    private int config_status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 处理通讯超时与网络请求结果
    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that creates the
        // activity, so the timer thread and the upload worker can post here and have their toasts
        // and spinner changes run on that thread.
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so a late timeout or upload result
            // cannot show a toast on a closing screen.
            if(!isFinishing()) {
                // what 0 comes from the query timeout and what 1 from the change timeout. Both
                // close the spinner and set communication to 1, so any reply chunks that still
                // arrive afterwards are ignored.
                if (msg.what == 0) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "通讯异常,请重试!");
                }
                if (msg.what == 1) {
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    communication = 1;
                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "通讯异常,请重试!"); }
                // 200 and 201 both carry the server's msg text under the "msg" bundle key and show
                // it the same way; postJson sends 201 for code 0 and 200 for any code other than 0
                // and -2.
                if (msg.what == 200) {
                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 201) {
                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this,msg.getData().getString("msg"));
                }
                // Posted by postJson when anything in its request, reading or parsing throws,
                // including a connect timeout.
                if (msg.what == 404) {
                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"网络请求超时！");
                }
                // Posted by postJson for server code -2; the server message is handed to
                // Application.loseActivity after the spinner is closed.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Wires every view and listener, seeds list, builds both spinners and creates the three static
     * handlers, and only then sends the query. The order matters: reply chunks are delivered to
     * myHandler, so it has to exist before writeCharacteristic runs. The final 200 ms sleep blocks
     * the calling thread right before that write.
     */
    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this); // 添加到Activity栈中

        //设置标题栏
        title_value_control_configuration_new = (TitleActivity) $(R.id.title_value_control_configuration_new);

        //当前设备地址
        tv_value_control_config_ids_new = (EditText) $(R.id.tv_value_control_config_ids_new);

        //设置目前拥有几条灌溉通道
        tv_value_control_config_new = (TextView) $(R.id.tv_value_control_config_new);

        //设置确定按钮
        btn_value_control_config_sure_new = (Button) $(R.id.btn_value_control_config_sure_new);
        // The activity itself is the click listener for the button, the two stepper images and the
        // eight zone labels; onClick dispatches on the view id.
        btn_value_control_config_sure_new.setOnClickListener(this);

        //设置当前指向
        iv_value_control_config_zhinan_new = (ImageView) $(R.id.iv_value_control_config_zhinan_new);

        //设置共有管数量(*)
        iv_value_control_config_subtracts_new = (ImageView) $(R.id.iv_value_control_config_subtracts_new);
        iv_value_control_config_pluss_new = (ImageView) $(R.id.iv_value_control_config_pluss_new);
        iv_value_control_config_subtracts_new.setOnClickListener(this);
        iv_value_control_config_pluss_new.setOnClickListener(this);

        //设置每条管的喷洒软管长度(*)
        tv_value_control_config_water_hoses_new = (EditText) $(R.id.tv_value_control_config_water_hoses_new);
        // Both length fields share textWatcher_extent, which strips a leading zero, and the
        // activity's onTouch, which shows the cursors again after hideKeyboard has hidden them.
        tv_value_control_config_water_hoses_new.addTextChangedListener(textWatcher_extent);
        tv_value_control_config_water_hoses_new.setOnTouchListener(this);

        //设置每条管的喷洒毛管长度(*)
        tv_value_control_config_hollow_billets_new = (EditText) $(R.id.tv_value_control_config_hollow_billets_new);
        tv_value_control_config_hollow_billets_new.addTextChangedListener(textWatcher_extent);
        tv_value_control_config_hollow_billets_new.setOnTouchListener(this);

        //设置当前时浇灌的共有管数量
        tv_value_control_config_pipeline_nums_new = (TextView) $(R.id.tv_value_control_config_pipeline_nums_new);

        valueControlConfigurationBeans = new ArrayList<>();

        // The launching Intent must carry extras or this call throws; a missing "address" extra
        // leaves value_address null.
        value_address = getIntent().getExtras().getString("address");

        // Not cancelable by back or by a touch outside, so it stays up until a reply, a timeout
        // message, a validation failure or onKeyDown dismisses it.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转盘
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);

        // Configured the same way as mpDialog but kept separate, so the pipe-data request and the
        // Bluetooth exchange show and dismiss their own spinners.
        mpDialog1 = new ProgressDialog(this);
        mpDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转盘
        mpDialog1.setTitle("提示");
        mpDialog1.setMessage("正在连接");
        mpDialog1.setCancelable(false);
        mpDialog1.setIndeterminate(false);
        mpDialog1.setCanceledOnTouchOutside(false);

        // Eight zone labels. onClick gives each one its own set of values for the dialog, and
        // listener writes the text "count-zone" back into the label whose values match.
        tv_value_control_config_irrigate_id_new = (TextView) $(R.id.tv_value_control_config_irrigate_id_new);
        tv_value_control_config_irrigate_id1_new = (TextView) $(R.id.tv_value_control_config_irrigate_id1_new);
        tv_value_control_config_irrigate_id2_new = (TextView) $(R.id.tv_value_control_config_irrigate_id2_new);
        tv_value_control_config_irrigate_id3_new = (TextView) $(R.id.tv_value_control_config_irrigate_id3_new);
        tv_value_control_config_irrigate_id4_new = (TextView) $(R.id.tv_value_control_config_irrigate_id4_new);
        tv_value_control_config_irrigate_id5_new = (TextView) $(R.id.tv_value_control_config_irrigate_id5_new);
        tv_value_control_config_irrigate_id6_new = (TextView) $(R.id.tv_value_control_config_irrigate_id6_new);
        tv_value_control_config_irrigate_id7_new = (TextView) $(R.id.tv_value_control_config_irrigate_id7_new);

        tv_value_control_config_irrigate_id_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id1_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id2_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id3_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id4_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id5_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id6_new.setOnClickListener(this);
        tv_value_control_config_irrigate_id7_new.setOnClickListener(this);

        // Not focusable, so the list cannot take focus from the EditTexts.
        listView_new = (ListView) $(R.id.list_value_control_config_new);
        listView_new.setFocusable(false);

        // The pipe count starts at 1; the minus and plus branches keep it within 1 to 99, and the
        // pipe-data response sets it back to 1.
        tv_value_control_config_pipeline_nums_new.setText("1");

        list = new ArrayList<>();
        adapter = new ValueControlConfigurationAdapter(this);

        //初始化列表
        initData();
        adapter.addData(list, true);
        adapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(listView_new);
        listView_new.setAdapter(adapter);

        // Read here, before myHandlers can blank them, so that the query written at the end of
        // initView has a service and characteristic to use.
        serviceUUID = (String) SharedPreferencesUtil.getData(this,"serviceUUID","");
        characterUUID = (String) SharedPreferencesUtil.getData(this,"characterUUID","");

        // Created inside initView on the activity's thread, so the toasts and the reconnect run on
        // that thread too.
        myHandlers = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 蓝牙结束
                        Log.i("ContentValues","设备已断开连接");
                        // Each toast in this handler is shown only when Utils.Frontdesk returns
                        // false for this activity.
                        if(!Utils.Frontdesk(ValueControlConfigurationNewActivity.this)){
                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"设备已断开连接,尝试重新连接！");
                        }
                        if(!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // Blanking the UUIDs both in memory and in the stored preferences makes
                        // both write methods refuse with the disconnected toast until non-empty
                        // values are loaded again.
                        SharedPreferencesUtil.saveData(ValueControlConfigurationNewActivity.this,"serviceUUID","");
                        SharedPreferencesUtil.saveData(ValueControlConfigurationNewActivity.this,"characterUUID","");
                        serviceUUID = "";
                        characterUUID = "";
                        // Starts a reconnect at once with the device held in MainListDialog's
                        // static fields; this handler does not wait for the outcome.
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    case 2:
                        if(!Utils.Frontdesk(ValueControlConfigurationNewActivity.this)){
                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"设备连接成功");
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        //主要是用于判断设备后台返回数据是否结束
        round = 14;

        // round becomes 15, so the query reply is expected as exactly 15 notifications. myHandler
        // parses only when its counter rounds reaches this number, and it only appends the first
        // 14 chunks.
        round++;

        // Collects the query reply. Each what 102011 message adds one chunk and increases rounds;
        // the chunk that brings rounds up to round completes the text, stops the timeout, checks
        // the CRC and decodes every field in a fixed order.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:// 数据返回成功
                        // While communication is 1 a chunk is discarded without advancing rounds,
                        // so a reply that arrives after a timeout cannot complete a frame.
                        if (communication != 1) {
                            rounds = rounds + 1;
                            Bundle data = msg.getData();
                            byte[] notify_value = (byte[]) data.get("value");

                            // Example: with round at 15, notifications 1 to 14 take the else
                            // branch and are only appended, while the 15th is appended below and
                            // the whole text is parsed. A 16th chunk makes rounds 16 and is only
                            // appended, until the next query resets sb and rounds.
                            if (rounds == round) {
                                // Stops the 5000 ms timer first, so its what 0 message cannot
                                // later mark this completed exchange as failed.
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }

                                success = true;

                                sb.append(DataUtil.bytesToHexString(notify_value));

                                // The last 4 hex chars of the reply are its CRC; the CRC is
                                // recomputed over everything in front of them.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));

                                String crc = CRC16.getCRC(crcs);

                                // The computed 4-char CRC is compared with its two byte pairs
                                // swapped, matching how the write methods append it: a computed
                                // "1A2B" has to arrive as "2B1A". The comparison ignores case, so
                                // upper- or lower-case hex both match.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    // Chars 8 to 10 hold the fifth byte of the reply; 1 is handled
                                    // as a failure that shows a toast and disables the confirm
                                    // button.
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccess) {
                                        mpDialog.dismiss();

                                        MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "查询阀控器地址失败,请重试!");
                                        btn_value_control_config_sure_new.setEnabled(false);
                                    } else {
                                        //设备地址
                                        start = 14;
                                        end = start + 4;
                                        // The address is the 2-byte field at chars 14 to 18, read
                                        // as an unsigned hex number: "001A" gives 26.
                                        address = Integer.parseInt(sb.substring(start, end), 16);


                                        // Single-digit addresses get one leading zero: 7 is shown
                                        // as "07", and 26 stays "26".
                                        if (address < 10) {
                                            tv_value_control_config_ids_new.setText("0" + address);
                                        } else {
                                            tv_value_control_config_ids_new.setText(address + "");
                                        }

                                        //设备SN
                                        start = end;
                                        // From here on each field starts where the previous one
                                        // ended. The widths in hex chars are 28, 2, 2, 2, 28, 30,
                                        // 28, 2, 2, 32, 2, 4, 4, followed by 32, 12, 18, 30 and 10
                                        // for each pipe, which are the same widths
                                        // writeCharacteristic_change pads to. Device state
                                        // therefore goes back unchanged unless the form overrides
                                        // it.
                                        end = start + 28;
                                        // 28 hex chars are 14 bytes; DataUtil.hexStringToString
                                        // turns them into the SN text that the change frame and
                                        // the upload later send back.
                                        valueControlSN = DataUtil.hexStringToString(sb.substring(start, end));

                                        //设备类型
                                        start = end;
                                        end = start + 2;
                                        // Type, state and addresser number are one byte each; the
                                        // change frame writes them back unchanged, padded to 2
                                        // chars.
                                        valueControlType = Integer.parseInt(sb.substring(start, end), 16);

                                        //设备当前工作状态
                                        start = end;
                                        end = start + 2;
                                        valueControlState = Integer.parseInt(sb.substring(start, end), 16);
                                        //设备当前占用寻址器编号
                                        start = end;
                                        end = start + 2;
                                        valueControlElementNumber = Integer.parseInt(sb.substring(start, end), 16);

                                        //设备纬度
                                        start = end;
                                        end = start + 28;
                                        // Latitude is read before longitude, and longitude is one
                                        // byte wider at 30 chars; the change frame writes them in
                                        // the same order and widths. The pipe-data URL and the
                                        // upload use both values.
                                        valueLatitude = DataUtil.hexStringToString(sb.substring(start, end));

                                        //设备经度
                                        start = end;
                                        end = start + 30;
                                        valueLongitude = DataUtil.hexStringToString(sb.substring(start, end));

                                        //设备海拔
                                        start = end;
                                        end = start + 28;
                                        valueElevation = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获取当前设备共有几条通道管
                                        start = end;
                                        end = start + 2;
                                        // The channel count is shown in the view, and the change
                                        // frame later reads that view's text, so the view has to
                                        // keep holding a decimal number.
                                        valueControlChannelNumber = Integer.parseInt(sb.substring(start, end), 16);

                                        if (!CheckUtil.IsEmpty(valueControlChannelNumber)) {
                                            tv_value_control_config_new.setText(valueControlChannelNumber + "");
                                        }

                                        //管道方位
                                        start = end;
                                        end = start + 2;
                                        // Direction values 3 through 10 each pick one rotation
                                        // animation for the compass image. Any other value leaves
                                        // the image as it is, and the byte itself is written back
                                        // unchanged.
                                        valueControlPipelineDirection = Integer.parseInt(sb.substring(start, end), 16);
                                        if(3 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_d);
                                            operatingAnim.setDuration(800);
                                            // setFillAfter keeps the image at the animation's end
                                            // angle after the 800 ms run instead of snapping back.
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(4 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_dn);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(5 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_n);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(6 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_xn);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(7 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_x);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(8 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_xb);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(9 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotation);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        if(10 == valueControlPipelineDirection){
                                            Animation operatingAnim = AnimationUtils.loadAnimation(ValueControlConfigurationNewActivity.this, R.anim.rotate_db);
                                            operatingAnim.setDuration(800);
                                            operatingAnim.setFillAfter(true);
                                            iv_value_control_config_zhinan_new.startAnimation(operatingAnim);
                                        }
                                        //跳过轮灌小区编号字段
                                        start = end;
                                        // Skips 32 chars without reading them. On write this slot
                                        // is filled from valueControlFixedNodeNumber, which comes
                                        // from the pipe-data response.
                                        end = start + 32;

                                        //共有管数量
                                        start = end;
                                        end = start + 2;
                                        // Pipe count, hose length and capillary length are decoded
                                        // here, but the form fields are filled from the pipe-data
                                        // response, and the change frame reads the form.
                                        valueControlPipelineNumber = Integer.parseInt(sb.substring(start, end), 16);

                                        //软管长度
                                        start = end;
                                        end = start + 4;
                                        valueControlWaterHose = Integer.parseInt(sb.substring(start, end), 16);

                                        //毛管长度
                                        start = end;
                                        end = start + 4;
                                        valueControlHollowBillet = Integer.parseInt(sb.substring(start, end), 16);

                                        //获取管1轮灌小区设备编号
                                        start = end;
                                        end = start + 32;
                                        // Pipe blocks repeat for pipes 1 to 4 with the same widths
                                        // of 32, 12, 18, 30 and 10 hex chars. That is 102 chars,
                                        // or 51 bytes, per pipe and 408 chars for all four.
                                        valueControlFixedNodeSN = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获去管1设置方向
                                        start = end;
                                        end = start + 12;
                                        valueControlChanneDirection = DataUtil.hexStringToString(sb.substring(start, end));

                                        // Only pipes 1 and 2 copy their direction into list, which
                                        // initData fills with two entries. The remaining decoded
                                        // fields stay in the shadow strings, and the change frame
                                        // echoes them back.
                                        if (!CheckUtil.IsEmpty(valueControlChanneDirection)) {
                                            list.get(0).setConfig_direction(valueControlChanneDirection);
                                        }

                                        //获去管1设置位置
                                        start = end;
                                        end = start + 18;
                                        valueControlChanneLocation = DataUtil.hexStringToString(sb.substring(start, end));
                                        //管1浇灌描述
                                        start = end;
                                        end = start + 30;
                                        valueControlChanneBewrite = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获取管1浇灌区
                                        start = end;
                                        end = start + 10;
                                        valueControlChanneArea = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获取管2轮灌小区设备编号
                                        start = end;
                                        end = start + 32;
                                        valueControlFixedNodeSN1 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获去管2设置方向
                                        start = end;
                                        end = start + 12;
                                        valueControlChanneDirection1 = DataUtil.hexStringToString(sb.substring(start, end));

                                        if (!CheckUtil.IsEmpty(valueControlChanneDirection1)) {
                                            list.get(1).setConfig_direction(valueControlChanneDirection1);
                                        }

                                        //获去管2设置位置
                                        start = end;
                                        end = start + 18;
                                        valueControlChanneLocation1 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //管2浇灌描述
                                        start = end;
                                        end = start + 30;
                                        valueControlChanneBewrite1 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获取管2浇灌区
                                        start = end;
                                        end = start + 10;
                                        valueControlChanneArea1 = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获取管3轮灌小区设备编号
                                        start = end;
                                        end = start + 32;
                                        valueControlFixedNodeSN2 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获去管3设置方向
                                        start = end;
                                        end = start + 12;
                                        valueControlChanneDirection2 = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获去管3设置位置
                                        start = end;
                                        end = start + 18;
                                        valueControlChanneLocation2 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //管3浇灌描述
                                        start = end;
                                        end = start + 30;
                                        valueControlChanneBewrite2 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获取管3浇灌区
                                        start = end;
                                        end = start + 10;
                                        valueControlChanneArea2 = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获取管4轮灌小区设备编号
                                        start = end;
                                        end = start + 32;
                                        valueControlFixedNodeSN3 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获去管4设置方向
                                        start = end;
                                        end = start + 12;
                                        valueControlChanneDirection3 = DataUtil.hexStringToString(sb.substring(start, end));

                                        //获去管4设置位置
                                        start = end;
                                        end = start + 18;
                                        valueControlChanneLocation3 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //管4浇灌描述
                                        start = end;
                                        end = start + 30;
                                        valueControlChanneBewrite3 = DataUtil.hexStringToString(sb.substring(start, end));
                                        //获取管4浇灌区
                                        start = end;
                                        end = start + 10;
                                        valueControlChanneArea3 = DataUtil.hexStringToString(sb.substring(start, end));

                                        // The pipe-data request needs the coordinates that were
                                        // just decoded, so it can only start after the parse.
                                        // Without network config_status becomes 1, which blocks
                                        // the confirm button.
                                        if(NetStatusUtil.isNetValid(ValueControlConfigurationNewActivity.this)) {
                                            getProvAndCities();
                                        }else{
                                            config_status = 1;
                                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"当前网络不可用！");
                                        }
                                        // The confirm button is enabled only on this path, after a
                                        // CRC-valid reply whose status is not 1.
                                        btn_value_control_config_sure_new.setEnabled(true);
                                        mpDialog.dismiss();
                                    }
                                } else {
                                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "校验失败,请重试!");
                                    btn_value_control_config_sure_new.setEnabled(false);
                                    mpDialog.dismiss();
                                }
                            } else {
                                // Chunks before the last one are appended with no check at all;
                                // only the complete text is verified.
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        //定义变量用于判断是修改蓝牙回调
        value = 0;
        // value ends as 1, so the change reply is expected in a single notification.
        value++;

        // Collects the change reply the same way myHandler collects the query reply. Because value
        // is 1, the first chunk after a write completes it, and a status of 0 at chars 8 to 10
        // means success.
        myHandler1 = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:// 数据返回成功
                        if (communication != 1) {
                            values = values + 1;
                            Bundle data = msg.getData();
                            byte[] notify_value = (byte[]) data.get("value");

                            // Stops the change timeout before checking, so its what 1 message
                            // cannot follow a reply that has already arrived.
                            if (values == value) {
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }

                                success_change = true;

                                sb1.append(DataUtil.bytesToHexString(notify_value));

                                byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0, sb1.length() - 4));

                                String crc = CRC16.getCRC(crcs);

                                // Same swapped-pair CRC check as in myHandler, applied to sb1.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    // Status 0: the write succeeded, and the record is uploaded
                                    // only when the network is available; otherwise a toast says
                                    // the network is unavailable. Any other status is handled
                                    // below as a rejected change.
                                    if (Integer.parseInt(sb1.substring(start, end), 16) == 0) {
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "修改成功");

                                        if(NetStatusUtil.isNetValid(ValueControlConfigurationNewActivity.this)){
                                            addValueDeviceConfigRecord();
                                        }else{
                                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "当前网络不可用！");
                                        }
                                    } else {
                                        // Puts back the address decoded by the query, without
                                        // padding (7 shows as "7"), so a rejected new address does
                                        // not stay in the field.
                                        tv_value_control_config_ids_new.setText(address+"");
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "修改失败,请重试!");
                                    }
                                } else {
                                    mpDialog.dismiss();
                                    MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "校验失败,请重试!");
                                }
                            } else {
                                sb1.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // writeCharacteristic is called only here in this class, so the device is queried once per
        // initView.
        writeCharacteristic();
    }

    /**
     * Seeds two channel rows numbered "1" and "2", with the placeholder text in every string field
     * and config_near set to 1. The placeholder is what onClick, listener and
     * writeCharacteristic_change test against to tell an unset field from a user choice.
     */
    private void initData() {
        ValueControlConfigBean.response response = new ValueControlConfigBean.response();
        response.setConfig_aisle(1+"");
        response.setConfig_direction("暂无");
        response.setConfig_location("暂无");
        response.setConfig_bewrite("暂无");
        response.setConfig_irrigated("暂无");
        response.setConfig_near(1);
        list.add(response);

        ValueControlConfigBean.response response1 = new ValueControlConfigBean.response();
        response1.setConfig_aisle(2+"");
        response1.setConfig_direction("暂无");
        response1.setConfig_location("暂无");
        response1.setConfig_bewrite("暂无");
        response1.setConfig_irrigated("暂无");
        response1.setConfig_near(1);
        list.add(response1);
    }

    /**
     * Sets ADJUST_PAN so the window pans instead of resizing when the keyboard opens, then returns
     * the layout id.
     */
    @Override
    public int bindLayout() {
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_value_control_configuration_new;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
        title_value_control_configuration_new.setTitle("阀控器配置");
    }

    /**
     * The minus and plus branches change the pipe count and re-prefix every zone label and list
     * zone with it. The label branches open the zone dialog, and the confirm branch validates the
     * form and then writes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_value_control_config_subtracts_new:
                // The lower bound is 1: at a count of 1 a press shows a toast and leaves the count
                // at 1, but the re-prefixing below still runs with the unchanged count.
                if (Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString())-1 <1) {
                    MToastUtils.showToast(this, "不可小于最小序号数量");
                } else {
                    tv_value_control_config_pipeline_nums_new.setText((Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString())-1)+"");
                }
                // Each non-empty label holds "count-zone". strings[1] keeps the part after the
                // first '-', so "3-5" becomes "4-5" when the count rises from 3 to 4.
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id1_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id1_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id1_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id2_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id2_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id2_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id3_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id3_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id3_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id4_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id4_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id4_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id5_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id5_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id5_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id6_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id6_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id6_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id7_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id7_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id7_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                // List entries that still hold the placeholder are left alone; chosen zones get
                // the same new prefix, so "3-5" becomes "4-5", and the adapter is refreshed for
                // each non-null entry.
                for(int i=0;i<list.size();i++) {
                    if (!CheckUtil.IsEmpty(list.get(i))) {
                        if (CheckUtil.IsEmpty(config_irrigated)) {
                            config_irrigated = "";
                        }
                        if (!CheckUtil.IsEmpty(list.get(i).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(i).getConfig_irrigated())
                                ) {
                            list.get(i).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + list.get(i).getConfig_irrigated().split("-")[1]);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
                break;
            case R.id.iv_value_control_config_pluss_new:
                // The upper bound is 99. At 99 a press shows a toast and keeps the count, and the
                // change frame's 2-char pipe-count field, which holds up to 0xFF, always fits it.
                if (Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString())+1 > 99) {
                    MToastUtils.showToast(this, "不可超出最大序号数量");
                } else {
                    tv_value_control_config_pipeline_nums_new.setText((Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString())+1)+"");
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id1_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id1_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id1_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id2_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id2_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id2_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id3_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id3_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id3_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id4_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id4_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id4_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id5_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id5_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id5_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id6_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id6_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id6_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                if(!CheckUtil.IsEmpty(tv_value_control_config_irrigate_id7_new.getText().toString())){
                    String[] strings = tv_value_control_config_irrigate_id7_new.getText().toString().split("-");
                    tv_value_control_config_irrigate_id7_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString()+"-"+strings[1]);
                }
                for(int i=0;i<list.size();i++) {
                    if (!CheckUtil.IsEmpty(list.get(i))) {
                        if (CheckUtil.IsEmpty(config_irrigated)) {
                            config_irrigated = "";
                        }
                        if (!CheckUtil.IsEmpty(list.get(i).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(i).getConfig_irrigated())
                                ) {
                            list.get(i).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + list.get(i).getConfig_irrigated().split("-")[1]);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
                break;

            case R.id.tv_value_control_config_water_hoses_new:
                tv_value_control_config_water_hoses_new.setCursorVisible(true);
                break;
            case R.id.tv_value_control_config_hollow_billets_new:
                tv_value_control_config_hollow_billets_new.setCursorVisible(true);
                break;
            // Each label passes its own three values before listener; for this first label they
            // are -2, 1 and 1. listener maps a row argument from 1 to 8, or the pair
            // irrigate_id_row and irrigate_id_item_position, back to the label that was given the
            // same values.
            case R.id.tv_value_control_config_irrigate_id_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,-2,1,1,listener,1);
                valueControlConfigurationDialog.show();
                break;
            case R.id.tv_value_control_config_irrigate_id1_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog1 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,-1,1,2,listener,1);
                valueControlConfigurationDialog1.show();
                break;
            case R.id.tv_value_control_config_irrigate_id4_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog4 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,-2,-1,5,listener,1);
                valueControlConfigurationDialog4.show();
                break;
            case R.id.tv_value_control_config_irrigate_id5_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog5 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,-1,-1,6,listener,1);
                valueControlConfigurationDialog5.show();
                break;
            case R.id.tv_value_control_config_irrigate_id2_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog2 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,1,1,3,listener,1);
                valueControlConfigurationDialog2.show();
                break;
            case R.id.tv_value_control_config_irrigate_id3_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog3 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,2,1,4,listener,1);
                valueControlConfigurationDialog3.show();
                break;
            case R.id.tv_value_control_config_irrigate_id6_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog6 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,1,-1,7,listener,1);
                valueControlConfigurationDialog6.show();
                break;
            case R.id.tv_value_control_config_irrigate_id7_new:
                ValueControlConfigurationDialog valueControlConfigurationDialog7 = new ValueControlConfigurationDialog(this, R.style.Dialog, 2, valueControlConfigurationBeans,2,-1,8,listener,1);
                valueControlConfigurationDialog7.show();
                break;
            case R.id.btn_value_control_config_sure_new:
                // The checks run in this order: config status, device address, hose length,
                // capillary length, then address text. The first one that fails shows a toast and
                // stops the write.
                if(1 == config_status){
                    MToastUtils.showToast(this,"当前未获取到阀控器完成状态，无法进行此操作，请返回重试！");
                }else{
                    // address stays 0 until a valid query reply sets it, so a screen whose query
                    // failed cannot write.
                    if(CheckUtil.IsEmpty(address) || address == 0){
                        MToastUtils.showToast(this,"当前未获取到设备地址，请返回重试！");
                    }else {
                        // An empty field or the value 0 stops the write; textWatcher_extent has
                        // already reduced text like "00" to "0", so it is rejected here.
                        if (CheckUtil.IsEmpty(tv_value_control_config_water_hoses_new.getText().toString())
                                || Integer.valueOf(tv_value_control_config_water_hoses_new.getText().toString().trim()) == 0) {
                            MToastUtils.showToast(this, "水带长度不可为0m");
                            mpDialog.dismiss();
                            return;
                        }
                        if (CheckUtil.IsEmpty(tv_value_control_config_hollow_billets_new.getText().toString())
                                || Integer.valueOf(tv_value_control_config_hollow_billets_new.getText().toString().trim()) == 0) {
                            MToastUtils.showToast(this, "毛管长度不可为0m ");
                            mpDialog.dismiss();
                            return;
                        }
                        // Parsing the address here means the Integer.valueOf calls on it in
                        // writeCharacteristic_change cannot fail; non-numeric text stops the write
                        // with a toast.
                        try {
                            Integer.valueOf(tv_value_control_config_ids_new.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            MToastUtils.showToast(this, "设备地址格式不正确");
                            return;
                        }

                        // Collects the 1-based numbers of channels whose zone is unset, each
                        // followed by the separator. With both rows unset the text is "1、2、", and
                        // the prompt shows "1、2" after the trailing separator is dropped.
                        final StringBuilder builders = new StringBuilder();
                        int i;
                        for(i=0; i<list.size();i++){
                            if (CheckUtil.IsEmpty(list.get(i).getConfig_irrigated()) || "暂无".equalsIgnoreCase(list.get(i).getConfig_irrigated())){
                                builders.append((i+1)+"、");
                            }
                        }
                        // With no unset channel the write starts at once; otherwise the user is
                        // asked first and the write runs only from the positive button. Both paths
                        // refuse to write without network, and a successful write is followed by
                        // the record upload.
                        if(CheckUtil.IsEmpty(builders) || "".equalsIgnoreCase(builders.toString())){
                            if(NetStatusUtil.isNetValid(ValueControlConfigurationNewActivity.this)) {
                                writeCharacteristic_change();
                            }else{
                                MToastUtils.showToast(this, "当前网络不可用！");
                            }
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(ValueControlConfigurationNewActivity.this);
                            builder.setMessage("您当前"+builders.substring(0,builders.length()-1)+"通道所对应的轮灌小区尚未配置，是否确认上传？");
                            builder.setCancelable(false);

                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(NetStatusUtil.isNetValid(ValueControlConfigurationNewActivity.this)) {
                                        writeCharacteristic_change();
                                    }else{
                                        MToastUtils.showToast(ValueControlConfigurationNewActivity.this, "当前网络不可用！");
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
                break;
        }
    }

    //用于配置前判断当前设备回传信息
    private int round,rounds;

    /**
     * Sends the device query. It resets the reply counter, buffer and flags, shows the spinner,
     * builds a header plus value_address frame, appends the swapped CRC, writes the frame in
     * chunks, and arms a 5000 ms timeout that posts what 0 to mHandler. Without both UUIDs it only
     * shows the disconnected toast.
     */
    public void writeCharacteristic() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            // Resetting these before the write means a late chunk of an earlier reply cannot count
            // toward this one, and communication 0 lets myHandler accept chunks again.
            communication = 0;
            success = false;
            rounds = 0;
            sb = new StringBuilder();
            if (!isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            StringBuilder builder = new StringBuilder();
            // The header is made of fixed hex pairs as labelled below; the whole frame stays hex
            // text until HexString2Bytes converts it for the CRC.
            builder.append("FFFF");
            //Address
            builder.append("00");
            //Order
            builder.append("41");
            //Length
            builder.append("00");
            //Data
            builder.append("0002");

            //ADDRESS
            builder.append(value_address);

            // The CRC covers every byte of the frame built so far, header included.
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());

            String crc = CRC16.getCRC(crcs);

            // The two byte pairs of the 4-char CRC are swapped before they are appended, "1A2B"
            // going out as "2B1A", which is the order myHandler checks on the reply.
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // The frame is split into a queue of chunks that are written one after another; the 50
            // ms sleep between writes runs on the calling thread.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 6);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Both branches end with exactly one new 5000 ms timer; the first branch cancels the
            // old one first, so an earlier timeout cannot fire into this exchange.
            if(!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    //定义变量用于每次修改时的回传数据
    private int values,value;
    /**
     * A field, not a local, and replaced with a new builder on every call to
     * writeCharacteristic_change.
     */
    StringBuilder builder;
    /**
     * Builds and sends the full configuration frame. A header comes first, then the device fields
     * in the same order and widths the reply was parsed with, with address, channel count, pipe
     * count and both lengths taken from the form. Four 102-char pipe blocks follow, in which list
     * entries can override the echoed values. Each field is left-padded with '0' chars to its
     * width; a longer value is appended whole.
     */
    public void writeCharacteristic_change() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            // Same reset as in writeCharacteristic, but for the change counter and buffer; the
            // query's sb and rounds are left untouched.
            values = 0;
            communication = 0;
            success_change = false;
            sb1 = new StringBuilder();
            if (!isFinishing()) {
                if (!mpDialog.isShowing()) {
                    mpDialog.show();
                }
            }
            builder = new StringBuilder();
            // Same header layout as the query frame but with its own order and data values; these
            // 14 header chars match the offset at which the query parser began reading the
            // address.
            builder.append("FFFF");
            //Address
            builder.append("00");
            //Order
            builder.append("40");
            //Length
            builder.append("00");
            //Data
            builder.append("0121");

            //地址
            for (int i = 0; i < 4 - Integer.toHexString(Integer.valueOf(tv_value_control_config_ids_new.getText().toString().trim())).length(); i++) {
                builder.append(0);
            }
            // The loop above adds '0' chars until the hex text reaches 4: 26 is "1a", so two zeros
            // are added and the field is "001a". The loop bound is recomputed on each pass but
            // does not change.
            builder.append(Integer.toHexString(Integer.valueOf(tv_value_control_config_ids_new.getText().toString().trim())));

            //SN
            for(int i=0; i<28-DataUtil.str2HexStr(valueControlSN).length();i++){
                builder.append(0);
            }
            // Text fields are padded the same way: the hex form of the string is preceded by '0'
            // chars up to 28. The padding loop does nothing once the hex form is 28 chars or
            // longer.
            builder.append(DataUtil.str2HexStr(valueControlSN));

            //设备类型
            for (int i = 0; i < 2 - Integer.toHexString(valueControlType).length(); i++) {
                builder.append(0);
            }
            // One-byte fields pad to 2 chars, so a type of 5 goes out as "05".
            builder.append(Integer.toHexString(valueControlType));

            //设备状态
            for (int i = 0; i < 2 - Integer.toHexString(valueControlState).length(); i++) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(valueControlState));

            //寻址编号
            for (int i = 0; i < 2 - Integer.toHexString(valueControlElementNumber).length(); i++) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(valueControlElementNumber));

            //设备纬度
            for(int i=0; i<28-DataUtil.str2HexStr(valueLatitude).length();i++){
                builder.append(0);
            }
            builder.append(DataUtil.str2HexStr(valueLatitude));

            //设备经度
            for(int i=0; i<30-DataUtil.str2HexStr(valueLongitude).length();i++){
                builder.append(0);
            }
            builder.append(DataUtil.str2HexStr(valueLongitude));

            //设备海拔
            for(int i=0; i<28-DataUtil.str2HexStr(valueElevation).length();i++){
                builder.append(0);
            }
            builder.append(DataUtil.str2HexStr(valueElevation));

            //通道数量
            for (int i = 0; i < 2 - Integer.toHexString(Integer.valueOf(tv_value_control_config_new.getText().toString().trim())).length(); i++) {
                builder.append(0);
            }
            // The channel count comes from the view that the query reply filled, not from
            // valueControlChannelNumber, so that view must hold decimal text.
            builder.append(Integer.toHexString(Integer.valueOf(tv_value_control_config_new.getText().toString().trim())));

            //管道方位
            for (int i = 0; i < 2 - Integer.toHexString(valueControlPipelineDirection).length(); i++) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(valueControlPipelineDirection));

            //轮灌小区编号
            for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeNumber).length();i++){
                builder.append(0);
            }
            // valueControlFixedNodeNumber comes from the pipe-data response and is empty when that
            // response had no number.
            builder.append(DataUtil.str2HexStr(valueControlFixedNodeNumber));

            //共有管数量
            for (int i = 0; i < 2 - Integer.toHexString(Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString().trim())).length(); i++) {
                builder.append(0);
            }
            // Pipe count from the form, kept between 1 and 99, so 2 chars are always enough: 12
            // goes out as "0c".
            builder.append(Integer.toHexString(Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString().trim())));

            //水带长度
            for (int i = 0; i < 4 - Integer.toHexString(Integer.valueOf(tv_value_control_config_water_hoses_new.getText().toString().trim())).length(); i++) {
                builder.append(0);
            }
            // Hose length from the form in 4 hex chars: 150 goes out as "0096". The confirm branch
            // has already rejected empty text and 0.
            builder.append(Integer.toHexString(Integer.valueOf(tv_value_control_config_water_hoses_new.getText().toString().trim())));

            //毛管长度
            for (int i = 0; i < 4 - Integer.toHexString(Integer.valueOf(tv_value_control_config_hollow_billets_new.getText().toString().trim())).length(); i++) {
                builder.append(0);
            }
            // Capillary length uses the same 4-char rule as the hose length, so for example 300
            // goes out as "012c".
            builder.append(Integer.toHexString(Integer.valueOf(tv_value_control_config_hollow_billets_new.getText().toString().trim())));

            //管1 轮灌小区编号
            if(list.size() == 1){
                // Only one of the four pipe-block branches runs, chosen by list.size(); with the
                // two entries initData creates, the size-2 block is the one that runs. A list
                // whose size is outside 1 to 4 adds no pipe block at all. For each field of a pipe
                // that has a list entry, a non-empty, non-placeholder list value wins; otherwise
                // the decoded device value is echoed back.
                if(!CheckUtil.IsEmpty(list.get(0).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(0).getValueControlFixedNodeSN())){
                    for(int i=0; i<32-DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()));
                }else{
                    for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管1设置方向
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(0).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection));
                }
                //管1设置位置
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(0).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation));
                }

                //管1描述
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(0).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite));
                }

                //管1浇灌区
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(0).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea));
                }

                //管2 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN1).length(); i++){
                    builder.append(0);
                }
                // Pipes without a list entry always send their decoded shadow values, so a field
                // the user never touched reaches the device unchanged.
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN1));

                //管2设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection1).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection1));

                //管2设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation1).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation1));

                //管2描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite1).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite1));

                //管2浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea1).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea1));

                //管3 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN2));

                //管3设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection2));

                //管3设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation2));

                //管3描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite2));

                //管3浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea2));

                //管4 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN3));

                //管4设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection3));

                //管4设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation3));

                //管4描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite3));

                //管4浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea3));
            }
            // With two entries, pipes 1 and 2 may be overridden from list, while pipes 3 and 4
            // always echo their decoded values.
            if(list.size() == 2){
                //管1 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(0).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(0).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管1设置方向
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(0).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection));
                }
                //管1设置位置
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(0).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation));
                }

                //管1描述
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(0).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite));
                }

                //管1浇灌区
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(0).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea));
                }

                //管2 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(1).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(1).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN1).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN1));
                }
                //管2设置方向
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(1).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection1));
                }
                //管2设置位置
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(1).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation1));
                }

                //管2描述
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(1).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite1));
                }

                //管2浇灌区
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(1).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea1));
                }

                //管3 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN2));

                //管3设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection2));

                //管3设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation2));

                //管3描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite2));

                //管3浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea2).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea2));

                //管4 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN3));

                //管4设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection3));

                //管4设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation3));

                //管4描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite3));

                //管4浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea3));
            }
            // With three entries, pipes 1 to 3 may be overridden from list, and pipe 4 echoes its
            // decoded values.
            if(list.size() == 3){
                //管1 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(0).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(0).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管1设置方向
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(0).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection));
                }
                //管1设置位置
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(0).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation));
                }

                //管1描述
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(0).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite));
                }

                //管1浇灌区
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(0).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea));
                }

                //管2 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(1).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(1).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN1).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN1));
                }
                //管2设置方向
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(1).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection1));
                }
                //管2设置位置
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(1).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation1));
                }

                //管2描述
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(1).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite1));
                }

                //管2浇灌区
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(1).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea1));
                }

                //管3 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(2).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(2).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(2).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN2).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN2));
                }
                //管3设置方向
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(2).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection2));
                }
                //管3设置位置
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(2).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation2));
                }

                //管3描述
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(2).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite2));
                }

                //管3浇灌区
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(2).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea2));
                }

                //管4 轮灌小区编号
                for(int i=0; i<32-DataUtil.str2HexStr(valueControlFixedNodeSN3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN3));

                //管4设置方向
                for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneDirection3));

                //管4设置位置
                for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneLocation3));

                //管4描述
                for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneBewrite3));

                //管4浇灌区
                for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea3).length(); i++){
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(valueControlChanneArea3));
            }
            // With four entries, every pipe may be overridden from its own list entry.
            if(list.size() == 4){
                //管1 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(0).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(0).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管1设置方向
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(0).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection));
                }
                //管1设置位置
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(0).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation));
                }

                //管1描述
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(0).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite));
                }

                //管1浇灌区
                if(!CheckUtil.IsEmpty(list.get(0).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(0).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(0).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(0).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea));
                }

                //管2 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(1).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(1).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN1).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN1));
                }
                //管2设置方向
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(1).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection1));
                }
                //管2设置位置
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(1).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation1));
                }

                //管2描述
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(1).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite1));
                }

                //管2浇灌区
                if(!CheckUtil.IsEmpty(list.get(1).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(1).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(1).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(1).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea1).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea1));
                }

                //管3 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(2).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(2).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(2).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管3设置方向
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(2).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection2));
                }
                //管3设置位置
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(2).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation2));
                }

                //管3描述
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(2).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite2));
                }

                //管3浇灌区
                if(!CheckUtil.IsEmpty(list.get(2).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(2).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(2).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(2).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea2).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea2));
                }

                //管4 轮灌小区编号
                if(!CheckUtil.IsEmpty(list.get(3).getValueControlFixedNodeSN()) && !"暂无".equalsIgnoreCase(list.get(3).getValueControlFixedNodeSN())) {
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(list.get(3).getValueControlFixedNodeSN()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(3).getValueControlFixedNodeSN()));
                }else{
                    for (int i = 0; i < 32 - DataUtil.str2HexStr(valueControlFixedNodeSN).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlFixedNodeSN));
                }
                //管4设置方向
                if(!CheckUtil.IsEmpty(list.get(3).getConfig_direction()) && !"暂无".equalsIgnoreCase(list.get(3).getConfig_direction())){
                    for(int i=0; i<12-DataUtil.str2HexStr(list.get(3).getConfig_direction()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(3).getConfig_direction()));
                }else{
                    for(int i=0; i<12-DataUtil.str2HexStr(valueControlChanneDirection3).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneDirection3));
                }
                //管4设置位置
                if(!CheckUtil.IsEmpty(list.get(3).getConfig_location()) && !"暂无".equalsIgnoreCase(list.get(3).getConfig_location())){
                    for(int i=0; i<18-DataUtil.str2HexStr(list.get(3).getConfig_location()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(3).getConfig_location()));
                }else{
                    for(int i=0; i<18-DataUtil.str2HexStr(valueControlChanneLocation3).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneLocation3));
                }

                //管4描述
                if(!CheckUtil.IsEmpty(list.get(3).getConfig_bewrite()) && !"暂无".equalsIgnoreCase(list.get(3).getConfig_bewrite())){
                    for(int i=0; i<30-DataUtil.str2HexStr(list.get(3).getConfig_bewrite()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(3).getConfig_bewrite()));
                }else{
                    for(int i=0; i<30-DataUtil.str2HexStr(valueControlChanneBewrite3).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneBewrite3));
                }

                //管4浇灌区
                if(!CheckUtil.IsEmpty(list.get(3).getConfig_irrigated()) && !"暂无".equalsIgnoreCase(list.get(3).getConfig_irrigated())){
                    for(int i=0; i<10-DataUtil.str2HexStr(list.get(3).getConfig_irrigated()).length();i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(3).getConfig_irrigated()));
                }else{

                    for(int i=0; i<10-DataUtil.str2HexStr(valueControlChanneArea3).length(); i++){
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(valueControlChanneArea3));
                }
            }
            // The CRC covers the complete frame, header and all pipe blocks, and is appended with
            // its byte pairs swapped as in the query.
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);

            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // Logs the length of the frame from index 12 up to the CRC. With all four pipe blocks
            // at their widths this is 580 chars: the last 2 header chars plus 578 field chars.
            String string = builder.substring(12,builder.length() - 4);

            Log.i("+++++++++++++++++++",string.length()+"");

            // Chunks are written in order, 50 ms apart as in writeCharacteristic, but with 21 as
            // the last argument instead of 6.
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), byte1, 21);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Replaces any pending timeout, including one left over from the query, with a 5000 ms
            // timer that posts what 1.
            if(!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }else{
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,"当前设备已断开连接！请检查设备状态！");
        }
    }

    // listview高度自适应
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter nothing is measured, and the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is inflated and measured with measure(0, 0), which is an unspecified spec, so
        // each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence the count minus 1: two 60 px rows with a 1 px
        // divider give 121 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    /**
     * Receives a dialog's choice. numb is the chosen zone; row picks a label by index 1 to 8;
     * irrigate_id_row with irrigate_id_item_position picks a label by pair; and show picks the
     * list entry, 1 to 4, that gets the zone. Every label text written here is the current pipe
     * count, a '-', then numb.
     */
    private ValueControlConfigurationDialog.Listener listener = new ValueControlConfigurationDialog.Listener() {
        @Override
        public void send(String numb, int row, int show, int irrigate_id_row, int irrigate_id_item_position) {

            // The row chain and the pair chain are independent, so a callback that matches both
            // writes the same text into a label twice.
            if(1==row) {
                tv_value_control_config_irrigate_id_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(2 == row) {
                tv_value_control_config_irrigate_id1_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(3 == row){
                tv_value_control_config_irrigate_id2_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(4 == row){
                tv_value_control_config_irrigate_id3_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(5 == row){
                tv_value_control_config_irrigate_id4_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(6 == row){
                tv_value_control_config_irrigate_id5_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(7 == row){
                tv_value_control_config_irrigate_id6_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }else if(8 == row){
                tv_value_control_config_irrigate_id7_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }
            // The pairs in this chain match the ones onClick passes for each label: -2 and 1 for
            // the first label, -2 and -1 for the fifth.
            if (-2 == irrigate_id_row && 1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (-1 == irrigate_id_row && 1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id1_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (1 == irrigate_id_row && 1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id2_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (2 == irrigate_id_row && 1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id3_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (-2 == irrigate_id_row && -1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id4_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (-1 == irrigate_id_row && -1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id5_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (1 == irrigate_id_row && -1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id6_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            } else if (2 == irrigate_id_row && -1 == irrigate_id_item_position) {
                tv_value_control_config_irrigate_id7_new.setText(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + numb);
            }
            // show 1 and show 2 store numb in config_irrigated and set the zone of list entry 0 or
            // 1 to "count-numb"; with a count of 3 and zone "5" the result is "3-5".
            if (1 == show) {
                config_irrigated = numb;
                list.get(0).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + config_irrigated);
                int tag = 0;
                // Counts entries of the shared dialog list whose aisle equals "1". Two or more
                // select the two-sided description with the midpoint location, and fewer select
                // the one-sided description with the endpoint location.
                for(int i=0;i<valueControlConfigurationBeans.size();i++){
                    if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(1+"")){
                        ++tag;
                    }
                }
                if(tag >= 2){
                    list.get(0).setConfig_bewrite("双边灌");
                    list.get(0).setConfig_location("中点");
                    adapter.addData(list, true);
                    adapter.notifyDataSetChanged();
                }else{
                    list.get(0).setConfig_bewrite("单边灌");
                    list.get(0).setConfig_location("端点");
                    adapter.addData(list, true);
                    adapter.notifyDataSetChanged();
                }

            } else if (2 == show) {
                config_irrigated = numb;
                list.get(1).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + config_irrigated);
                int tag = 0;
                for(int i=0;i<valueControlConfigurationBeans.size();i++){
                    if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(2+"")){
                        ++tag;
                    }
                }
                if(tag >= 2){
                    list.get(1).setConfig_bewrite("双边灌");
                    list.get(1).setConfig_location("中点");
                    adapter.addData(list, true);
                    adapter.notifyDataSetChanged();
                }else{
                    list.get(1).setConfig_bewrite("单边灌");
                    list.get(1).setConfig_location("端点");
                    adapter.addData(list, true);
                    adapter.notifyDataSetChanged();
                }
            } else if (3 == show) {
                // show 3 and show 4 use config_irrigated from the last show 1 or show 2 callback
                // instead of numb, and they address list entries 2 and 3.
                list.get(2).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + config_irrigated);
                adapter.notifyDataSetChanged();
            } else if (4 == show) {
                list.get(3).setConfig_irrigated(tv_value_control_config_pipeline_nums_new.getText().toString() + "-" + config_irrigated);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Drops one leading '0' whenever the text is longer than one char. Calling Editable.replace
     * inside afterTextChanged notifies the watcher again, so "007" becomes "07" and then "7". A
     * lone "0" is kept, and the confirm branch rejects it.
     */
    TextWatcher textWatcher_extent = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            int len = s.toString().length();

            if (len > 1 && text.startsWith("0")) {
                s.replace(0, 1, "");
            }
        }
    };

    /**
     * On each press, hides the keyboard when the focused view is an EditText and the press lands
     * outside it. The event is then passed on unchanged, so the tapped view still receives it.
     */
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
     * Compares the event coordinates with the EditText's window-relative rectangle. A press
     * exactly on an edge counts as outside because the comparisons are strict, and a focused view
     * that is not an EditText, or no focused view, keeps the keyboard.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token does nothing. Otherwise the keyboard is hidden and both length fields lose
     * their cursor, which onTouch shows again on the next touch.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_value_control_config_water_hoses_new.setCursorVisible(false);
            tv_value_control_config_hollow_billets_new.setCursorVisible(false);
        }
    }

    /**
     * Shows both cursors on any touch of either length field and returns false, so the EditText
     * still handles the touch and takes focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tv_value_control_config_water_hoses_new.setCursorVisible(true);
        tv_value_control_config_hollow_billets_new.setCursorVisible(true);
        return false;
    }

    /**
     * 从网络中获取数据
     */
    private void getProvAndCities(){
        // Fetches pipe data for the coordinates decoded from the query, with longitude before
        // latitude, followed by the user and project numbers in the path, plus the session cookie
        // and a 10 s connect timeout.
        if(!isFinishing()) {
            if (!mpDialog1.isShowing()) {
                mpDialog1.show();
            }
        }
        OkHttpUtils.get()
                .url("http://api.irrigation.example:8088/growers/rest/InfoAcquThree/getPipeNum/"+valueLongitude+"/"+valueLatitude+"/"+user_bh+"/"+son_pj_bh)
                .addHeader("Cookie", Cookie)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure the spinner is closed and config_status is set to 1, which
                        // blocks the confirm button; if mpDialog1 is null the status stays as it
                        // was.
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if(!CheckUtil.IsEmpty(mpDialog1)) {
                            mpDialog1.dismiss();
                            config_status = 1;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        // Gson maps the body onto PipeNumBean. Code 1 is handled as success, -2
                        // clears the stored user and opens login, and any other code is shown as a
                        // toast.
                        pipeNumBean = gson.fromJson(result,PipeNumBean.class);
                        code = pipeNumBean.getCode();
                        String msg = pipeNumBean.getMsg();
                        mpDialog1.dismiss();
                        if (1==code) {
                            responses = pipeNumBean.getResponse();
                            // Only the first response element is used. It resets the pipe count to
                            // 1, overwrites each length field that it provides, and supplies the
                            // fixed-node number for the change frame.
                            if(!CheckUtil.IsEmpty(responses)) {
                                tv_value_control_config_pipeline_nums_new.setText("1");
                                if(!CheckUtil.IsEmpty(responses.get(0).getWater_belt_l())) {
                                    tv_value_control_config_water_hoses_new.setText(responses.get(0).getWater_belt_l());
                                }
                                if(!CheckUtil.IsEmpty(responses.get(0).getCapillary_l())) {
                                    tv_value_control_config_hollow_billets_new.setText(responses.get(0).getCapillary_l());
                                }
                                if(!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                                    valueControlFixedNodeNumber = responses.get(0).getBud_bh();
                                }else{
                                    valueControlFixedNodeNumber = "";
                                }
                                // A missing config status counts as 1. With 1, a non-cancelable
                                // dialog shows the server message, and its only button closes the
                                // screen, so no write can follow.
                                if(!CheckUtil.IsEmpty(responses.get(0).getConfig_status())){
                                    config_status = responses.get(0).getConfig_status();
                                }else{
                                    config_status = 1;
                                }
                                if(1 == config_status) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ValueControlConfigurationNewActivity.this);
                                    builder.setMessage(msg);
                                    builder.setCancelable(false);

                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        } else if(-2 == code){
                            // Clears the stored user number and name, opens LoginActivity and
                            // closes this screen.
                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,msg);
                            SharedPreferencesUtil.saveData(ValueControlConfigurationNewActivity.this, "user_bh", 0);
                            SharedPreferencesUtil.saveData(ValueControlConfigurationNewActivity.this, "user_name", "");
                            Intent intent = new Intent(ValueControlConfigurationNewActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            MToastUtils.showToast(ValueControlConfigurationNewActivity.this,msg);
                        }
                    }
                });
    }

    /**
     * Nulls the static handlers, so the static fields no longer keep this instance reachable after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler = null;
        myHandler1 = null;
        myHandlers = null;
    }

    //按返回键结束请求
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the pending timeout, closes both spinners and sets communication to 1 so
        // late reply chunks are dropped, then finishes with the zoom transition. Both return paths
        // give false, whatever the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!CheckUtil.IsEmpty(timerOut)){
                timerOut.cancel();
                timerOut = null;
            }
            if(!CheckUtil.IsEmpty(mpDialog)) {
                mpDialog.dismiss();
            }
            if (!CheckUtil.IsEmpty(mpDialog1)) {
                mpDialog1.dismiss();
            }
            communication = 1;
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Reloads the UUIDs every time the screen returns, since myHandlers may have blanked them,
        // and sets the static BluetoothUtils.tags to 7.
        super.onResume();
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        BluetoothUtils.tags = 7;
    }

    /**
     * Builds the upload record from the form, the decoded device fields and list, serializes it
     * into JsonString and calls postJson. Both coordinates must be non-empty and must not be "0",
     * their starting values, so the upload runs only after a query reply has replaced them.
     */
    private void addValueDeviceConfigRecord(){
        if(!CheckUtil.IsEmpty(valueLongitude) && !"0".equalsIgnoreCase(valueLongitude) && !CheckUtil.IsEmpty(valueLatitude) && !"0".equalsIgnoreCase(valueLatitude)) {
            ValueControlConfigBeans.response response = new ValueControlConfigBeans.response();
            response.setUser_bh(user_bh);
            response.setPj_bh(son_pj_bh);
            response.setValue_control_addr(tv_value_control_config_ids_new.getText().toString());
            response.setValue_control_sn(valueControlSN);
            response.setValue_control_type(""+valueControlType);
            response.setValue_control_status(""+valueControlState);
            response.setIrri_unit_bh(null);
            // Double.valueOf throws NumberFormatException if the decoded coordinate text is not a
            // number.
            response.setCoor_x(Double.valueOf(valueLongitude));
            response.setCoor_y(Double.valueOf(valueLatitude));
            response.setAltitude(0.0);
            // Channel count, pipe count and both lengths are parsed from view text, which the
            // confirm checks and the earlier replies left as decimal numbers.
            response.setChan_num(Integer.valueOf(tv_value_control_config_new.getText().toString()));
            response.setPiping_direct(valueControlPipelineDirection);
            response.setPiping_bh(valueControlFixedNodeNumber);
            response.setPiping_no(Integer.valueOf(tv_value_control_config_pipeline_nums_new.getText().toString()));
            response.setHose_length(Double.valueOf(tv_value_control_config_water_hoses_new.getText().toString()));
            response.setCapillary_length(Double.valueOf(tv_value_control_config_hollow_billets_new.getText().toString()));
            List<ValueControlConfigBeans.response.configuration> configurations = new ArrayList<>();
            // One configuration is built per list entry, and only non-empty values are copied; the
            // placeholder text set by initData is non-empty, so it is copied as well.
            if(!CheckUtil.IsEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    ValueControlConfigBeans.response.configuration configuration = new ValueControlConfigBeans.response.configuration();
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_aisle())) {
                        configuration.setConfig_aisle(list.get(i).getConfig_aisle());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getValueControlFixedNodeSN())) {
                        configuration.setChan_bud_bh(list.get(i).getValueControlFixedNodeSN());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_direction())) {
                        configuration.setChan_directi(list.get(i).getConfig_direction());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_location())) {
                        configuration.setChan_positi(list.get(i).getConfig_location());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_bewrite())) {
                        configuration.setChan_describe(list.get(i).getConfig_bewrite());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_irrigated())) {
                        configuration.setChan_name(list.get(i).getConfig_irrigated());
                    }
                    if(!CheckUtil.IsEmpty(list.get(i).getConfig_near())) {
                        configuration.setConfig_near(list.get(i).getConfig_near());
                    }
                    configurations.add(configuration);
                }
            }
            response.setConfiguration(configurations);
            Gson gson = new Gson();
            JsonString = gson.toJson(response);
            postJson();
        }else{
            MToastUtils.showToast(this,"当前未获取到阀控器经纬度，无法进行此操作！");
        }
    }

    /**
     * Uploads JsonString on a new thread with a blocking OkHttp call and a 10 s connect timeout,
     * then reports through mHandler: 201 for code 0, 505 for -2, 200 for any other code, and 404
     * for any exception.
     */
    private void postJson(){
        if(!isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    RequestBody requestBody = RequestBody.create(JSON,JsonString);
                    Log.d("jsonInfo","jsonInfo="+JsonString);

                    Request request = new Request.Builder()
                            .url("http://api.irrigation.example:8088/growers/rest/configRecordManage/addValueDeviceConfigRecord")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();

                    // execute() blocks this worker thread until the response arrives, and string()
                    // reads the whole body into memory.
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();

                    Gson gson = new Gson();
                    ValueControlConfigBeans valueControlConfigBeans = gson.fromJson(resultInfo,ValueControlConfigBeans.class);
                    int code = valueControlConfigBeans.getCode();
                    String msg = valueControlConfigBeans.getMsg();
                    mpDialog.dismiss();
                    if(code == 0){
                        Message Message1 = new Message();
                        Message1.what = 201;
                        Bundle data = new Bundle();
                        data.putString("msg", msg);
                        Message1.setData(data);
                        mHandler.sendMessage(Message1);
                    }else{
                        if(-2 == code){
                            Message Message1 = new Message();
                            Message1.what = 505;
                            Bundle data = new Bundle();
                            data.putString("msg", msg);
                            Message1.setData(data);
                            mHandler.sendMessage(Message1);
                        }else{
                            Message Message1 = new Message();
                            Message1.what = 200;
                            Bundle data = new Bundle();
                            data.putString("msg", msg);
                            Message1.setData(data);
                            mHandler.sendMessage(Message1);
                        }
                        System.out.print("resultInfo"+resultInfo);
                    }
                } catch (Exception e) {
                    // Any failure ends here, including a network error, a connect timeout and a
                    // body that Gson cannot parse; each of them is reported as what 404.
                    e.printStackTrace();
                    if(!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }
}
