/*
 * Loads, shows and saves the configuration of one head controller's irrigation systems. On start
 * it posts the device number, coordinates and config type as JSON, and the reply drives the screen
 * through mHandler. The handler either closes the screen with the server's message when is_config
 * is non-zero, or fills in the head name, the system count and up to four system tabs, rebuilding
 * lists and tagBeans from the selected systems. Tapping a tab sets index and calls clearStatus,
 * which copies lists.get(index - 1) into the editors; edits are written back only when the
 * keyboard is hidden by a touch outside the field. Saving posts lists back, and a successful save
 * sets configs to 1 and fetches again, so the reload can offer to complete missing system data.
 */
package obvinia.manong.com.obvinia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.PreludeBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.view.PreludeConfigDialog;

/**
 * 首部控制器配置界面
 */
public class PreludeConfigActivity extends BaseActivity implements View.OnTouchListener {

    private TitleActivity titleActivity;

    private TextView tv_prelude_config_name;//首部名称

    private TextView tv_prelude_config_system_num;//首部灌溉系统数量

    /**
     * Holds the four system tabs and the editors; the handler shows it only when the reply has a
     * positive system count or at least one selected system with a position from "1" to "8", and
     * hides it otherwise.
     */
    private LinearLayout layout_prelude_config;//灌溉系统布局

    /**
     * Rotated by clearStatus with one of eight animations picked by the selected entry's index, so
     * it reflects the position of the system on the current tab.
     */
    private ImageView iv_prelude_zhinan;//指南针

    /**
     * First of four tabs; they map to index 1 to 4 in onClick, and clearStatus reads
     * lists.get(index - 1), so tab n shows the n-th entry of lists.
     */
    private TextView tv_irrigate_particulars_serial;//灌溉系统1

    private TextView tv_irrigate_particulars_serial1;//灌溉系统2

    private TextView tv_irrigate_particulars_serial2;//灌溉系统3

    private TextView tv_irrigate_particulars_serial3;//灌溉系统4

    /**
     * Read-only label filled from the selected entry's default name; it is enabled or disabled
     * with the editors but never written back to lists.
     */
    private TextView tv_prelude_config_default_name;//默认灌溉系统名称

    /**
     * The edited name is copied into lists.get(index - 1) by hideKeyboard only when its trimmed
     * text is not empty.
     */
    private EditText tv_prelude_config_system_name;//灌溉系统名称

    /**
     * The edited number is parsed with Integer.valueOf in hideKeyboard; an empty field leaves the
     * stored value as it was.
     */
    private EditText tv_prelude_config_value_num;//过滤器反冲洗阀阀号

    private Button btn_prelude_config_sure;//保存

    /**
     * Visible only while the selected entry's isGather is empty or "0"; tapping it opens
     * BasicsInfoCollectIrrigationActivity for that system.
     */
    private TextView tv_prelude_config_Completion;//补全首部信息

    /**
     * Media type used for the request bodies of both posts, so each body is sent as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Last parsed reply of either post; it is assigned on the worker thread before the result
     * message is sent.
     */
    private PreludeBean preludeBean;//实体对象

    /**
     * Rows of the last successful reply; the handler reads only the first row, so a reply whose
     * list is non-empty must carry all head and system data in row 0.
     */
    private List<PreludeBean.response> responses;//字段

    /**
     * Starts from the launching extra, and is replaced by the reply's value when the reply has
     * one; it is sent back on save and passed to the dialog and the completion screen.
     */
    private String head_bud_bh;//首部编号

    private String head_bud_name;//首部名称

    /**
     * Every system the server returned, selected or not; it is handed to PreludeConfigDialog so
     * the user can change the selection there.
     */
    private List<PreludeBean.irri_system_list> irri_system_list;//灌溉系统集合

    private double head_control_x;//经度

    private double head_control_y;//纬度

    /**
     * Device number from the launching extras, sent in both the fetch and the save request.
     */
    private String dev_sn;//智能终端号

    /**
     * 1-based number of the selected tab (1 to 4); every read of lists goes through index - 1, so
     * lists must hold at least index entries when clearStatus or hideKeyboard runs.
     */
    private int index;

    /**
     * Count of systems that decides how many tabs select() shows; the handler first takes the
     * server's system_num, then overwrites it with the number of entries whose select is "1".
     */
    private int system_num;//输水灌溉系统数量

    /**
     * Value of the first entry of lists, kept when lists is rebuilt; the editor is filled from it
     * before clearStatus refills it from the same entry.
     */
    private int value_num;//过滤器反冲洗阀阀号

    /**
     * Static, so it is shared by every instance of this screen and outlives it; it is rebuilt on
     * each reply that has a non-empty system list.
     */
    public static List<TagBean> tagBeans;

    /**
     * Working copy of the selected systems in the order the server listed them; the tabs, the
     * editors and the save request all use it, and the user's edits go into its entries.
     */
    private List<PreludeBean.irri_system_list> lists;

    /**
     * Passed unchanged as the "isHardware" extra to BasicsInfoCollectIrrigationActivity.
     */
    private int isHardware = 1;

    /**
     * Number, default name and nickname of the system on the current tab; clearStatus and the list
     * rebuild keep these three fields in step, and they are the extras handed to the completion
     * screen.
     */
    private String irri_system_bud_bh;//灌溉系统编号

    private String irri_system_default_name;//系统默认名称

    private String irri_system_bud_name;//系统名称

    /**
     * Read from the launching extras and sent with the fetch and to the completion screen, but not
     * included in the save request.
     */
    private int config_type;//配置类型

    /**
     * Spinner shown by both post methods while a request is running; it cannot be cancelled with
     * Back or an outside touch, so every handler branch that ends a request dismisses it.
     */
    private ProgressDialog mpDialog;

    /**
     * Server message shown in the dialog that closes the screen when is_config is non-zero.
     */
    private String message;

    /**
     * Non-null while a dialog built by the handler is pending; the handler builds a new one only
     * when this is empty, so repeated replies do not stack dialogs, and each button sets it back
     * to null.
     */
    private AlertDialog.Builder builder;

    /**
     * isGather of the first entry of lists; when it is empty or "0" after a save, the handler
     * offers to open the completion screen.
     */
    private String isGather;//是否采集完整

    /**
     * Request body shared by both posts; it is set right before the worker thread starts and read
     * by that thread when it builds the request.
     */
    private String JsonString;

    /**
     * Starts at 1 and keeps its last value, so unless a reply sets it to 0 the handler shows the
     * server message and closes the screen instead of showing the configuration.
     */
    private int is_config = 1;

    /**
     * Set to 1 only by a successful save (message 200) and reset to 0 by either button of the
     * completion prompt; while it is 1, each reload checks whether data is missing.
     */
    private int configs;

    /**
     * Binds the views, reads the launch extras and builds the spinner, then starts the first
     * fetch; the screen stays empty until mHandler receives the result.
     */
    @Override
    public void initView(View view) {
        titleActivity = (TitleActivity) $(R.id.title_prelude_config);//标题
        tv_prelude_config_name = (TextView) $(R.id.tv_prelude_config_name);//首部名称
        tv_prelude_config_system_num = (TextView) $(R.id.tv_prelude_config_system_num);//首部灌溉系统数量
        tv_prelude_config_system_num.setOnClickListener(this);//首部灌溉系统数量监听
        layout_prelude_config = (LinearLayout) $(R.id.layout_prelude_config);//灌溉系统布局
        iv_prelude_zhinan = (ImageView) $(R.id.iv_prelude_zhinan);//指北针
        tv_irrigate_particulars_serial = (TextView) $(R.id.tv_irrigate_particulars_serial);//灌溉系统1
        tv_irrigate_particulars_serial.setOnClickListener(this);//灌溉系统1监听
        tv_irrigate_particulars_serial1 = (TextView) $(R.id.tv_irrigate_particulars_serial1);//灌溉系统2
        tv_irrigate_particulars_serial1.setOnClickListener(this);//灌溉系统2监听
        tv_irrigate_particulars_serial2 = (TextView) $(R.id.tv_irrigate_particulars_serial2);//灌溉系统3
        tv_irrigate_particulars_serial2.setOnClickListener(this);//灌溉系统3监听
        tv_irrigate_particulars_serial3 = (TextView) $(R.id.tv_irrigate_particulars_serial3);//灌溉系统4
        tv_irrigate_particulars_serial3.setOnClickListener(this);//灌溉系统4监听
        tv_prelude_config_default_name = (TextView) $(R.id.tv_prelude_config_default_name);//默认首部系统名称
        tv_prelude_config_system_name = (EditText) $(R.id.tv_prelude_config_system_name);//首部系统名称
        tv_prelude_config_system_name.setOnTouchListener(this);
        tv_prelude_config_value_num = (EditText) $(R.id.tv_prelude_config_value_num);//反冲洗阀阀号
        tv_prelude_config_value_num.setOnTouchListener(this);
        btn_prelude_config_sure = (Button) $(R.id.btn_prelude_config_sure);//保存
        btn_prelude_config_sure.setOnClickListener(this);//保存监听
        tv_prelude_config_Completion = (TextView) $(R.id.tv_prelude_config_Completion);//补全首部信息
        tv_prelude_config_Completion.setOnClickListener(this);//补全首部信息监听
        // Starts empty so the handler's null checks and the dialog have a list to work with before
        // the first reply arrives.
        irri_system_list = new ArrayList<>();//灌溉系统集合
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle that holds dev_sn, both coordinates, head_bud_bh and config_type.
        dev_sn = getIntent().getExtras().getString("dev_sn");//智能设备号
        head_control_x = getIntent().getExtras().getDouble("head_control_x");//经纬度
        head_control_y = getIntent().getExtras().getDouble("head_control_y");//经纬度
        head_bud_bh = getIntent().getExtras().getString("head_bud_bh");//首部编号
        // getInt gives 0 when "config_type" is absent, and that 0 is what gets sent to the server.
        config_type = getIntent().getExtras().getInt("config_type");//配置类型
        // Built once here and reused by both post methods, which show it only when it is not
        // already showing.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格
        mpDialog.setTitle("提示");//设置标题
        mpDialog.setMessage("正在连接");//设置内容
        mpDialog.setCancelable(false);//设置点击Back键不能取消
        mpDialog.setIndeterminate(false);//设置进度条是否未知
        mpDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不能取消
        // Empty until a reply holds selected systems; the handler calls clearStatus only after
        // lists is filled, because clearStatus reads lists by position.
        lists = new ArrayList<>();//请求集合
        // Without a network only a toast is shown, and no fetch is started until the user triggers
        // one again through the system-count dialog.
        if (NetStatusUtil.isNetValid(this)) {
            getConfigInfo();
        } else {
            MToastUtils.showToast(this, "当前网络不可用！");
        }
    }

    /**
     * 灌溉系统选中
     */
    private void select() {
        // Shows the first system_num tabs and hides the rest with INVISIBLE, so the row keeps its
        // layout; for example system_num 2 shows tabs 1 and 2. Any value outside 0 to 4 changes
        // nothing, and the tabs keep their earlier visibility.
        if (0 == system_num) {
            tv_irrigate_particulars_serial.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (1 == system_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (2 == system_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.INVISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (3 == system_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.INVISIBLE);
        } else if (4 == system_num) {
            tv_irrigate_particulars_serial.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial1.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial2.setVisibility(View.VISIBLE);
            tv_irrigate_particulars_serial3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Left empty; every listener in this screen is set in initView instead.
     */
    @Override
    public void setListener() {

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on that thread, and the worker threads reach the views only through it. The what
     * codes are 100 for fetch success, 101 for fetch failure, 200 for save success, 201 for save
     * failure, 505 for the server's -2 code and 404 for any exception.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops results that arrive after the activity has started finishing, so dialogs and
            // views are not touched on a closing screen.
            if (!isFinishing()) {
                if (100 == msg.what) {
                    // A successful fetch whose response list is empty skips all of this; only the
                    // spinner is dismissed.
                    if (!CheckUtil.IsEmpty(responses)) {//字段数据不为空
                        //查询配置是否存在
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_config())) {
                            // Taken from the first row only; when the row has no is_config, the
                            // value from the previous reply, or the initial 1, stays in force.
                            is_config = responses.get(0).getIs_config();
                        }
                        // Any non-zero value blocks configuration: the server message is shown in
                        // a dialog that cannot be cancelled, and its button closes the activity.
                        if (0 != is_config) {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(PreludeConfigActivity.this);
                                // The message comes from the bundle the worker thread attached,
                                // which is the msg field of the parsed reply.
                                message = msg.getData().getString("msg");
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        PreludeConfigActivity.this.finish();
                                        // Cleared after the dialog is dismissed so that a later
                                        // reply can build a new dialog.
                                        builder = null;
                                    }
                                });
                                builder.create().show();
                            }
                            // Returns before any field is filled, so nothing after this point runs
                            // for a blocked configuration.
                            return;
                        }
                        //判断是否可以编辑
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                            // is_update 1 hides Save and disables the fields, so the screen is
                            // read-only; any other value enables them, and a missing value leaves
                            // them as they were.
                            if (1 == responses.get(0).getIs_update()) {
                                btn_prelude_config_sure.setVisibility(View.GONE);//保存隐藏
                                tv_prelude_config_name.setEnabled(false);//首部名称禁用
                                tv_prelude_config_system_num.setEnabled(false);//首部灌溉系统数量禁用
                                tv_prelude_config_default_name.setEnabled(false);
                                tv_prelude_config_system_name.setEnabled(false);
                                tv_prelude_config_value_num.setEnabled(false);
                            } else {
                                btn_prelude_config_sure.setVisibility(View.VISIBLE);//保存显示
                                tv_prelude_config_name.setEnabled(true);//首部名称可编辑
                                tv_prelude_config_system_num.setEnabled(true);//首部灌溉系统数量可编辑
                                tv_prelude_config_default_name.setEnabled(true);
                                tv_prelude_config_system_name.setEnabled(true);
                                tv_prelude_config_value_num.setEnabled(true);
                            }
                        }
                        //首部编号
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_bh())) {
                            // The reply's head number replaces the value from the launching
                            // extras, and this number is sent when the configuration is saved.
                            head_bud_bh = responses.get(0).getHead_bud_bh();
                        }
                        //首部名称
                        if (!CheckUtil.IsEmpty(responses.get(0).getHead_bud_name())) {
                            head_bud_name = responses.get(0).getHead_bud_name();
                            tv_prelude_config_name.setText(head_bud_name);
                        }
                        //首部系统数量
                        if (!CheckUtil.IsEmpty(responses.get(0).getSystem_num()) && responses.get(0).getSystem_num() > 0) {
                            // Shown at once, but overwritten further down by the count of selected
                            // systems whenever the reply also has a system list.
                            system_num = responses.get(0).getSystem_num();
                            tv_prelude_config_system_num.setText("" + system_num);
                            layout_prelude_config.setVisibility(View.VISIBLE);
                            // Moves the selection back to the first tab, because the reloaded list
                            // may be shorter than the previously selected tab number.
                            index = 1;
                            // On a reload, lists still holds the previous entries here, so the
                            // first tab is refreshed from the old data before the list is rebuilt
                            // below.
                            if (!CheckUtil.IsEmpty(lists)) {
                                clearStatus();
                            }
                        } else {
                            // A zero or missing count hides the tabs and editors; the block below
                            // can show them again if selected systems exist.
                            layout_prelude_config.setVisibility(View.GONE);
                        }
                        // The field is replaced only when the reply has a list; otherwise the
                        // previous list, or the empty one from initView, is used below.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIrri_system_list())) {
                            irri_system_list = responses.get(0).getIrri_system_list();
                        }
                        //灌溉系统集合
                        if (!CheckUtil.IsEmpty(irri_system_list)) {
                            // Rebuilt from scratch on each reply, so entries from an earlier reply
                            // do not remain.
                            tagBeans = new ArrayList<>();
                            // Counts every entry whose select is "1", whatever its position, so
                            // num can be larger than the number of tags built below.
                            int num = 0;
                            for (int i = 0; i < irri_system_list.size(); i++) {
                                // Example: four entries with select "1","0","1","0" and positions
                                // "2","1","8","3" give num = 2 and two tags, one with index 1 and
                                // one with index 7.
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect())) {
                                    num += 1;
                                }
                                // Each of these eight checks maps a position string "1" to "8" to
                                // index = position - 1 (0 to 7); clearStatus later uses that index
                                // to pick the compass animation. A selected entry with any other
                                // position is counted but gets no tag.
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "1".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(0);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "2".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(1);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "3".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(2);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "4".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(3);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "5".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(4);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "6".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(5);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "7".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(6);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                                if ("1".equalsIgnoreCase(irri_system_list.get(i).getSelect()) && "8".equalsIgnoreCase(irri_system_list.get(i).getPosition())) {
                                    TagBean tagBean = new TagBean();
                                    tagBean.setIndex(7);
                                    tagBean.setTag(1);
                                    tagBean.setBud_bhs(irri_system_list.get(i).getIrri_system_bud_bh());
                                    tagBean.setBud_names(irri_system_list.get(i).getIrri_system_default_name());
                                    tagBean.setNick_name(irri_system_list.get(i).getIrri_system_bud_name());
                                    tagBean.setValue_num(irri_system_list.get(i).getValue_num());
                                    tagBean.setIsGather(irri_system_list.get(i).getIsGather());
                                    tagBeans.add(tagBean);
                                }
                            }
                            // With no selected systems, the count field shows the "请选择" hint
                            // instead of a number.
                            if (0 != num) {
                                tv_prelude_config_system_num.setText("" + num);
                            } else {
                                tv_prelude_config_system_num.setHint("请选择");
                            }
                            // Overwrites the count taken from the server, so select() shows tabs
                            // for the systems that are actually selected.
                            system_num = num;
                            // An empty tagBeans list leaves lists as it was and hides the layout.
                            if (!CheckUtil.IsEmpty(tagBeans)) {
                                // Builds a new list so that entries from an earlier reply or
                                // earlier edits are dropped; tags are added in the server's list
                                // order, so tab 1 holds the first selected system listed, not
                                // necessarily position "1".
                                lists = new ArrayList<>();
                                for (int j = 0; j < tagBeans.size(); j++) {
                                    // This local shadows the field of the same name inside the
                                    // loop; the field still holds the server list.
                                    PreludeBean.irri_system_list irri_system_list = new PreludeBean.irri_system_list();
                                    irri_system_list.setIrri_system_bud_bh(tagBeans.get(j).getBud_bhs());
                                    irri_system_list.setIrri_system_default_name(tagBeans.get(j).getBud_names());
                                    irri_system_list.setIrri_system_bud_name(tagBeans.get(j).getNick_name());
                                    irri_system_list.setValue_num(tagBeans.get(j).getValue_num());
                                    irri_system_list.setIndex(tagBeans.get(j).getIndex());
                                    irri_system_list.setTag(tagBeans.get(j).getTag());
                                    irri_system_list.setIsGather(tagBeans.get(j).getIsGather());
                                    lists.add(irri_system_list);
                                }
                                // Fills the current-system fields from the first entry, because
                                // the selection is reset to tab 1 below.
                                irri_system_bud_bh = lists.get(0).getIrri_system_bud_bh();
                                irri_system_default_name = lists.get(0).getIrri_system_default_name();
                                irri_system_bud_name = lists.get(0).getIrri_system_bud_name();
                                isGather = lists.get(0).getIsGather();
                                value_num = lists.get(0).getValue_num();
                                tv_prelude_config_default_name.setText(irri_system_default_name);
                                tv_prelude_config_system_name.setText(irri_system_bud_name);
                                tv_prelude_config_value_num.setText("" + value_num);
                                layout_prelude_config.setVisibility(View.VISIBLE);
                                // Resets to the first tab and repaints it, so the editors show
                                // lists.get(0) and the completion link follows its isGather.
                                index = 1;
                                clearStatus();
                            } else {
                                // Selected systems exist but none has a position from "1" to "8",
                                // so nothing can be shown.
                                layout_prelude_config.setVisibility(View.GONE);
                            }
                        }
                        // Runs after system_num has been set to the selected count, so the visible
                        // tabs match lists in the normal case.
                        select();
                        // configs is 1 only for the reload that follows a successful save, so the
                        // completion prompt appears after saving and not on the first load.
                        if (1 == configs) {
                            // Uses isGather of the first entry only (set when lists was rebuilt);
                            // an empty value or "0" means data collection is incomplete.
                            if (CheckUtil.IsEmpty(isGather) || "0".equalsIgnoreCase(isGather)) {
                                // When a dialog is already pending, no new prompt is built;
                                // configs stays 1 until a button of the existing dialog resets it.
                                if (CheckUtil.IsEmpty(builder)) {
                                    builder = new AlertDialog.Builder(PreludeConfigActivity.this);
                                    builder.setMessage("当前地区灌溉系统固定物节点信息尚未采集完全，是否立即前往补全灌溉系统固定物节点信息！");
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            builder = null;
                                            // Reset before leaving so that a later reload does not
                                            // show the prompt again.
                                            configs = 0;
                                            // Sends the same extras as the "补全首部信息" link in
                                            // onClick, describing the system whose fields were
                                            // last set by the rebuild or by clearStatus.
                                            Intent intent = new Intent(PreludeConfigActivity.this, BasicsInfoCollectIrrigationActivity.class);
                                            intent.putExtra("status", 2);
                                            intent.putExtra("tag", 2);
                                            intent.putExtra("isHardware", isHardware);
                                            intent.putExtra("config_type", config_type);//配置类型
                                            intent.putExtra("bud_bh", irri_system_bud_bh);//灌溉系统编号
                                            intent.putExtra("head_bud_bh", head_bud_bh);//首部编号
                                            intent.putExtra("head_bud_name", head_bud_name);//首部名称
                                            intent.putExtra("irri_system_bud_name", irri_system_bud_name);//灌溉系统名称
                                            intent.putExtra("irri_system_default_name", irri_system_default_name);//系统默认名称
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                        }
                                    });
                                    // Cancelling only resets the flags; the user stays on this
                                    // screen.
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            builder = null;
                                            configs = 0;
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        }
                    }
                    // Reached on every 100 path except the blocked-configuration return above.
                    mpDialog.dismiss();//取消进度条
                }
                // The server's failure message for the fetch is shown as a toast; the screen keeps
                // whatever data it showed before.
                if (101 == msg.what) {//数据异常
                    MToastUtils.showToast(PreludeConfigActivity.this, msg.getData().getString("msg"));
                    mpDialog.dismiss();//取消进度条
                }
                // The server's -2 code: the spinner is closed and the message is passed to
                // Application.loseActivity.
                if (505 == msg.what) {//非正常登录
                    mpDialog.dismiss();//取消进度条
                    Application.loseActivity(msg.getData().getString("msg"));
                }

                // After a successful save, the configuration is fetched again so the screen shows
                // what the server stored; configs = 1 makes that reload check for missing data.
                if (200 == msg.what) {
                    configs = 1;
                    MToastUtils.showToast(PreludeConfigActivity.this, msg.getData().getString("msg"));
                    mpDialog.dismiss();//取消进度条
                    // Without a network the saved state is not reloaded, and configs stays 1 until
                    // the next successful reload reaches the prompt.
                    if (NetStatusUtil.isNetValid(PreludeConfigActivity.this)) {
                        getConfigInfo();
                    } else {
                        MToastUtils.showToast(PreludeConfigActivity.this, "当前网络不可用！");
                    }
                }

                // Save failure: only the server message is shown, and lists keeps the user's edits
                // so the save can be retried.
                if (201 == msg.what) {
                    MToastUtils.showToast(PreludeConfigActivity.this, msg.getData().getString("msg"));
                    mpDialog.dismiss();//取消进度条
                }

                // Any exception on a worker thread, whether connect failure, IO or parse error,
                // ends here and is reported as a timeout.
                if (404 == msg.what) {//网络连接超时
                    MToastUtils.showToast(PreludeConfigActivity.this, "网络请求超时！");
                    mpDialog.dismiss();//取消进度条
                }
            }
        }
    };

    /**
     * Left empty; clicks are handled in onClick.
     */
    @Override
    public void widgetClick(View v) {

    }

    /**
     * Only sets the title text; the data load is started in initView.
     */
    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("首部控制器配置");
    }

    @Override
    public void onClick(View v) {
        // The four tab cases set index to 1 to 4 and repaint through clearStatus; clearStatus
        // reads lists.get(index - 1), so the tab must have a matching entry.
        switch (v.getId()) {
            case R.id.tv_irrigate_particulars_serial:
                index = 1;
                clearStatus();
                break;
            case R.id.tv_irrigate_particulars_serial1:
                index = 2;
                clearStatus();
                break;
            case R.id.tv_irrigate_particulars_serial2:
                index = 3;
                clearStatus();
                break;
            case R.id.tv_irrigate_particulars_serial3:
                index = 4;
                clearStatus();
                break;
            // Opens the system selection dialog with the current server list and head data; the
            // dialog reports back through listener, which fetches the configuration again.
            case R.id.tv_prelude_config_system_num://灌溉系统选择弹窗
                final PreludeConfigDialog preludeSelectDialog = new PreludeConfigDialog(this, R.style.Dialog, listener, irri_system_list, head_bud_bh, head_bud_name, max_num);
                preludeSelectDialog.show();
                break;
            case R.id.tv_prelude_config_Completion://补全首部信息
                // Opens the completion screen for the system whose fields clearStatus last set,
                // with status and tag both 2.
                Intent intent = new Intent(PreludeConfigActivity.this, BasicsInfoCollectIrrigationActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("tag", 2);
                intent.putExtra("isHardware", isHardware);
                intent.putExtra("config_type", config_type);//配置类型
                intent.putExtra("bud_bh", irri_system_bud_bh);//灌溉系统编号
                intent.putExtra("head_bud_bh", head_bud_bh);//首部编号
                intent.putExtra("head_bud_name", head_bud_name);//首部名称
                intent.putExtra("irri_system_bud_name", irri_system_bud_name);//灌溉系统名称
                intent.putExtra("irri_system_default_name", irri_system_default_name);//系统默认名称
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            case R.id.btn_prelude_config_sure:
                // Set to 1 when any entry of lists lacks a nickname or value number; the loop
                // stops at the first such entry.
                int tag = 0;
                // Reads lists, so only edits already written back by hideKeyboard count; text
                // still in a focused field that was never committed is not checked.
                for (int i = 0; i < lists.size(); i++) {
                    if (CheckUtil.IsEmpty(lists.get(i).getIrri_system_bud_name()) || CheckUtil.IsEmpty(lists.get(i).getValue_num())) {
                        tag = 1;
                        break;
                    }
                }
                // Incomplete data does not block the upload; the user confirms and the same
                // request is sent.
                if (1 == tag) {//首部信息不完整
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PreludeConfigActivity.this);
                    builder.setMessage("当前首部信息尚未录入完全，是否开始上传？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (NetStatusUtil.isNetValid(PreludeConfigActivity.this)) {
                                addConfigInfo();
                            } else {
                                MToastUtils.showToast(PreludeConfigActivity.this, "当前网络不可用！");
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // Complete data is sent without a prompt.
                    if (NetStatusUtil.isNetValid(PreludeConfigActivity.this)) {
                        addConfigInfo();
                    } else {
                        MToastUtils.showToast(PreludeConfigActivity.this, "当前网络不可用！");
                    }
                }
                break;
        }
    }

    /**
     * 首部配置获取
     */
    private void getConfigInfo() {
        // Builds the fetch request from the user, project and 商圩 numbers plus the config type,
        // device number and coordinates, stores it as JSON in JsonString and starts postJson,
        // which reads it.
        PreludeBean.response response = new PreludeBean.response();
        response.setUser_bh(user_bh);//用户编号
        response.setPj_bh(pj_bh);//项目编号
        response.setSw_bh(sw_bh);//商圩编号
        response.setConfig_type(config_type);//配置类型
        response.setDev_sn(dev_sn);//设备号
        response.setCoor_x(head_control_x);//首部坐标
        response.setCoor_y(head_control_y);//首部坐标
        Gson gson = new Gson();
        // Must be assigned before postJson starts its thread, because the thread reads this field
        // to build the body.
        JsonString = gson.toJson(response);
        postJson();
    }


    /**
     * 首部灌溉系统获取服务器请求
     */
    private void postJson() {
        // Shows the spinner on the calling thread before the thread starts; the guards avoid
        // showing it on a finishing activity or twice.
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        // The blocking call runs on its own thread; results come back only through mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is created for each request, with a 10-second connect timeout.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    // The body is the JSON text in JsonString, sent with the media type in JSON.
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/installatConfigManage/headContr/headConfig/getConfigInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    // execute() blocks this thread until the response arrives or the call fails.
                    Response response = okHttpClient.newCall(request).execute();
                    // Reads the whole body as text before parsing, and the same text is printed
                    // below.
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    // A body that Gson cannot parse, or that parses to null, throws here or on the
                    // next line and is reported through the 404 branch.
                    preludeBean = gson.fromJson(resultInfo, PreludeBean.class);
                    int ret_code = preludeBean.getCode();
                    String msg = preludeBean.getMsg();
                    // Code 1 stores the response rows before sending 100, so the handler reads the
                    // new rows when it runs.
                    if ((1 == ret_code)) {//查询成功
                        responses = preludeBean.getResponse();
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if ((-2 == ret_code)) {//用户信息异常
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {//失败
                        Message message = new Message();
                        message.what = 101;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Dismisses the spinner here as well as in the handler's 404 branch.
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message failMessage = new Message();
                    failMessage.what = 404;
                    mHandler.sendMessage(failMessage);
                }
            }
        }).start();
    }

    /**
     * 首部灌溉系统数据上传服务器请求
     */
    private void addConfigInfo() {
        // Builds the save request from the head number and name, project, user and device numbers,
        // coordinates and the edited lists, then starts postJson2; unlike the fetch, it carries
        // neither config_type nor sw_bh.
        PreludeBean.response response = new PreludeBean.response();
        response.setHead_bud_bh(head_bud_bh);//首部编号
        response.setHead_bud_name(head_bud_name);//首部名称
        response.setPj_bh(pj_bh);//项目编号
        response.setUser_bh(user_bh);//用户编号
        response.setDev_sn(dev_sn);//设备号
        response.setCoor_x(head_control_x);//经度
        response.setCoor_y(head_control_y);//纬度
        // The live list is serialized, so it must already contain the edits written back by
        // hideKeyboard.
        response.setIrri_system_list(lists);
        Gson gson = new Gson();
        // Overwrites the shared body field; postJson2 reads it from its worker thread.
        JsonString = gson.toJson(response);
        postJson2();
    }


    /**
     * 首部灌溉系统上传服务器请求
     */
    private void postJson2() {
        // Same guard as in postJson, so a second request while the spinner is up does not show it
        // again.
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        // Mirrors postJson with different codes: success sends 200, -2 sends 505, other codes send
        // 201, and exceptions send 404.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://api.example:8088/growers/rest/installatConfigManage/headContr/headConfig/addConfigInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    preludeBean = gson.fromJson(resultInfo, PreludeBean.class);
                    int ret_code = preludeBean.getCode();
                    String msg = preludeBean.getMsg();
                    // On success the rows are stored, but the 200 handler starts a fresh fetch,
                    // and that fetch decides what the screen shows.
                    if ((1 == ret_code)) {//修改成功
                        responses = preludeBean.getResponse();
                        Message message = new Message();
                        message.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if ((-2 == ret_code)) {//用户信息异常
                        Message message = new Message();
                        message.what = 505;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {//失败
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    System.out.print("resultInfo" + resultInfo);
                } catch (Exception e) {
                    // Same exception handling as postJson: the spinner is dismissed and a 404 is
                    // sent.
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message failMessage = new Message();
                    failMessage.what = 404;
                    mHandler.sendMessage(failMessage);
                }
            }
        }).start();
    }

    /**
     * 清除首部灌溉系统状态
     */
    private void clearStatus() {
        // Marks tab index in red with the selected background and greys the other three, copies
        // lists.get(index - 1) into the editors, updates the current-system fields and the
        // completion link, and rotates the compass. The four branches differ only in which tab and
        // which entry they use. With any index outside 1 to 4 nothing changes.
        if (1 == index) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);
            // A missing nickname clears the editor instead of leaving the text of the previous
            // tab.
            if (CheckUtil.IsEmpty(lists.get(0).getIrri_system_bud_name())) {
                tv_prelude_config_system_name.setText("");
            } else {
                tv_prelude_config_system_name.setText(lists.get(0).getIrri_system_bud_name());
            }
            if (CheckUtil.IsEmpty(lists.get(0).getIrri_system_default_name())) {
                tv_prelude_config_default_name.setText("");
            } else {
                tv_prelude_config_default_name.setText(lists.get(0).getIrri_system_default_name());
            }
            // A value number of 0 is shown as an empty field, just like a missing one.
            if (CheckUtil.IsEmpty(lists.get(0).getValue_num()) || 0 == lists.get(0).getValue_num()) {
                tv_prelude_config_value_num.setText("");
            } else {
                tv_prelude_config_value_num.setText("" + lists.get(0).getValue_num());
            }
            // Both branches store the same three fields; they differ only in whether the
            // completion link is shown, which happens when isGather is empty or "0".
            if ((CheckUtil.IsEmpty(lists.get(0).getIsGather())) || ("0".equalsIgnoreCase(lists.get(0).getIsGather()))) {
                irri_system_bud_bh = lists.get(0).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(0).getIrri_system_default_name();
                irri_system_bud_name = lists.get(0).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.VISIBLE);
            } else {
                irri_system_bud_bh = lists.get(0).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(0).getIrri_system_default_name();
                irri_system_bud_name = lists.get(0).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.GONE);
            }
            // The entry's index, set from its position minus 1, chooses one of eight rotation
            // animations; each runs for 500 ms, and setFillAfter keeps the final angle after it
            // ends. Example: position "3" gives index 2 and uses R.anim.rotation.
            if (0 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (1 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (2 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (3 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (4 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (5 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (6 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (7 == lists.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }
        } else if (2 == index) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);
            if (CheckUtil.IsEmpty(lists.get(1).getIrri_system_bud_name())) {
                tv_prelude_config_system_name.setText("");
            } else {
                tv_prelude_config_system_name.setText(lists.get(1).getIrri_system_bud_name());
            }
            if (CheckUtil.IsEmpty(lists.get(1).getIrri_system_default_name())) {
                tv_prelude_config_default_name.setText("");
            } else {
                tv_prelude_config_default_name.setText(lists.get(1).getIrri_system_default_name());
            }
            if (CheckUtil.IsEmpty(lists.get(1).getValue_num()) || 0 == lists.get(1).getValue_num()) {
                tv_prelude_config_value_num.setText("");
            } else {
                tv_prelude_config_value_num.setText("" + lists.get(1).getValue_num());
            }
            if ((CheckUtil.IsEmpty(lists.get(1).getIsGather())) || ("0".equalsIgnoreCase(lists.get(1).getIsGather()))) {
                irri_system_bud_bh = lists.get(1).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(1).getIrri_system_default_name();
                irri_system_bud_name = lists.get(1).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.VISIBLE);
            } else {
                irri_system_bud_bh = lists.get(1).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(1).getIrri_system_default_name();
                irri_system_bud_name = lists.get(1).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.GONE);
            }
            if (0 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (1 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (2 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (3 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (4 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (5 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (6 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (7 == lists.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }
        } else if (3 == index) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);
            if (CheckUtil.IsEmpty(lists.get(2).getIrri_system_bud_name())) {
                tv_prelude_config_system_name.setText("");
            } else {
                tv_prelude_config_system_name.setText(lists.get(2).getIrri_system_bud_name());
            }
            if (CheckUtil.IsEmpty(lists.get(2).getIrri_system_default_name())) {
                tv_prelude_config_default_name.setText("");
            } else {
                tv_prelude_config_default_name.setText(lists.get(2).getIrri_system_default_name());
            }
            if (CheckUtil.IsEmpty(lists.get(2).getValue_num()) || 0 == lists.get(2).getValue_num()) {
                tv_prelude_config_value_num.setText("");
            } else {
                tv_prelude_config_value_num.setText("" + lists.get(2).getValue_num());
            }
            if ((CheckUtil.IsEmpty(lists.get(2).getIsGather())) || ("0".equalsIgnoreCase(lists.get(2).getIsGather()))) {
                irri_system_bud_bh = lists.get(2).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(2).getIrri_system_default_name();
                irri_system_bud_name = lists.get(2).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.VISIBLE);
            } else {
                irri_system_bud_bh = lists.get(2).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(2).getIrri_system_default_name();
                irri_system_bud_name = lists.get(2).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.GONE);
            }
            if (0 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (1 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (2 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (3 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (4 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (5 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (6 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (7 == lists.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }
        } else if (4 == index) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_true);
            if (CheckUtil.IsEmpty(lists.get(3).getIrri_system_bud_name())) {
                tv_prelude_config_system_name.setText("");
            } else {
                tv_prelude_config_system_name.setText(lists.get(3).getIrri_system_bud_name());
            }
            if (CheckUtil.IsEmpty(lists.get(3).getIrri_system_default_name())) {
                tv_prelude_config_default_name.setText("");
            } else {
                tv_prelude_config_default_name.setText(lists.get(3).getIrri_system_default_name());
            }
            if (CheckUtil.IsEmpty(lists.get(3).getValue_num()) || 0 == lists.get(3).getValue_num()) {
                tv_prelude_config_value_num.setText("");
            } else {
                tv_prelude_config_value_num.setText("" + lists.get(3).getValue_num());
            }
            if ((CheckUtil.IsEmpty(lists.get(3).getIsGather())) || ("0".equalsIgnoreCase(lists.get(3).getIsGather()))) {
                irri_system_bud_bh = lists.get(3).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(3).getIrri_system_default_name();
                irri_system_bud_name = lists.get(3).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.VISIBLE);
            } else {
                irri_system_bud_bh = lists.get(3).getIrri_system_bud_bh();
                irri_system_default_name = lists.get(3).getIrri_system_default_name();
                irri_system_bud_name = lists.get(3).getIrri_system_bud_name();
                tv_prelude_config_Completion.setVisibility(View.GONE);
            }
            if (0 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (1 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (2 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (3 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (4 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (5 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (6 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }

            if (7 == lists.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_prelude_zhinan.startAnimation(operatingAnim);
            }
        }

    }

    /**
     * Passed to PreludeConfigDialog; when the dialog calls send, the configuration is fetched
     * again. The system_num argument is not used, because the new count comes from the reply.
     */
    private PreludeConfigDialog.Listener listener = new PreludeConfigDialog.Listener() {
        @Override
        public void send(int system_num) {
            // A failed network check only shows a toast, so the screen keeps its old data.
            if (NetStatusUtil.isNetValid(PreludeConfigActivity.this)) {
                getConfigInfo();
            } else {
                MToastUtils.showToast(PreludeConfigActivity.this, "当前网络不可用！");
            }
        }
    };

    /**
     * On each ACTION_DOWN, checks whether the focused view is an EditText touched outside its
     * bounds, and if so hides the keyboard, which also writes the edited values into lists. The
     * event is always passed on, so the touched view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus can return null; isShouldHideKeyboard returns false for null, so v
            // is used only when it exists.
            if (isShouldHideKeyboard(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // getLocationInWindow fills this array with the view's left and top edges in window
            // coordinates.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The edges are exclusive. Example: a field at left 100, top 400, width 300 and height
            // 80 spans x 100 to 400 and y 400 to 480; a touch at (250, 440) is inside and returns
            // false, while one at (100, 440) lies on the edge and returns true.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     */
    private void hideKeyboard(IBinder token) {
        // A null token means no window to hide the keyboard from, so the write-back below is
        // skipped as well.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // The cursors are hidden here and shown again by onTouch when a field is touched.
            tv_prelude_config_system_name.setCursorVisible(false);
            tv_prelude_config_value_num.setCursorVisible(false);
            // Commits the name to the entry of the current tab; empty text is ignored, so a stored
            // name cannot be cleared from here.
            if (!CheckUtil.IsEmpty(tv_prelude_config_system_name.getText().toString().trim())) {
                lists.get(index - 1).setIrri_system_bud_name(tv_prelude_config_system_name.getText().toString().trim());
            }
            // Integer.valueOf accepts only decimal integer text and throws NumberFormatException
            // otherwise; empty text is skipped and keeps the stored value.
            if (!CheckUtil.IsEmpty(tv_prelude_config_value_num.getText().toString().trim())) {
                lists.get(index - 1).setValue_num(Integer.valueOf(tv_prelude_config_value_num.getText().toString().trim()));
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching either editor shows its cursor, which hideKeyboard hid.
        switch (v.getId()) {
            case R.id.tv_prelude_config_system_name:
                tv_prelude_config_system_name.setCursorVisible(true);
                break;
            case R.id.tv_prelude_config_value_num:
                tv_prelude_config_value_num.setCursorVisible(true);
                break;
        }
        // Returning false lets the EditText handle the touch as usual, so it still takes focus and
        // opens the keyboard.
        return false;
    }

    /**
     * Supplies the layout whose ids initView looks up.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_prelude_config;
    }

    /**
     * Left empty; the launch data is read from getIntent() in initView.
     */
    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Returns null, and the layout comes from bindLayout.
     */
    @Override
    public View bindView() {
        return null;
    }
}
