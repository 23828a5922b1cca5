/*
 * Collects and submits data for one irrigation head node: its name, number of irrigation systems,
 * head coordinates, father and son nodes, up to eight corner points and the area they enclose.
 * When the screen resumes, it starts a 500 ms Timer that posts tick messages to mHandler and
 * registers MyLocationListener for location updates. Each fix is written into the E:/N: text
 * views, and the first non-zero fix triggers getCollFirstInfo, which posts JSON on a worker
 * thread. The worker reports back through mHandler message codes, and message 100 fills the form
 * and rebuilds the corner list. Saving goes from the title bar button through a confirm dialog to
 * saveFirstInfo and postJson2. Coordinates are passed around as text in the form "E:<lon>,N:<lat>"
 * and parsed back with substring(2), and JsonString carries each request body from its builder
 * method to its post thread.
 */
package obvinia.manong.com.obvinia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.BasicsInfoCollectPreludeAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.BasicsInfoCollectPreludeBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoBean;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoBean;
import obvinia.manong.com.obvinia.bean.SaveFirstInfoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.PolyginArea;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.BasicCollectPreludeDialog;
import obvinia.manong.com.obvinia.view.FatherNodeVoDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

/**
 * Receives corner-row taps from BasicsInfoCollectPreludeAdapter through click(View), where each
 * row view's tag is its index in basicsInfoCollectPreludeBeans. Field taps are handled in onClick,
 * and touches on the name field in onTouch.
 */
public class BasicsInfoCollectPreludeActivity extends BaseActivity implements AdapterView.OnItemClickListener, BasicsInfoCollectPreludeAdapter.Callback, View.OnTouchListener {

    /**
     * Content type shared by both POST bodies built in postJson1 and postJson2.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private TitleActivity titleActivity;
    private ImageView iv_basics_info_collect_prelude;
    private EditText tv_basics_info_collect_prelude_names;
    private BasicsInfoCollectPreludeAdapter adapter;
    private ListView listView;
    private FloatingActionButton btn_basics_info_collect_prelude;
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    private LinearLayout layout_prelude_wh;
    /**
     * Launch flag: 1 takes head coordinates from the launch extras instead of the server response,
     * and decides where the screen goes after a successful save.
     */
    private int isHardware;
    private int config_type;
    private LinearLayout layout_basics_info_collect_prelude_num;
    private TextView tv_basics_info_collect_prelude_nums;
    private LinearLayout layout_basics_info_collect_prelude_head_coordinate;
    private TextView tv_basics_info_collect_prelude_head_coordinates;
    private TextView tv_basics_info_collect_prelude_ids;
    private TextView tv_basics_info_collect_prelude_fathers;
    private TextView tv_basics_info_collect_prelude_sons;
    private TextView tv_basics_info_collect_prelude_areas;
    /**
     * Launch status. getCollFirstInfo sends "0" only while this is 0 and "1" otherwise; after a
     * successful non-hardware save it is set to 4 so the refresh query sends "1".
     */
    private int status;
    private String bud_type;
    private String bud_bh;
    private ProgressDialog mpDialog;
    private double longitude;
    private double latitude;
    private double headLongitude;
    private double headLatitude;
    private double head_control_x;
    private double head_control_y;
    /**
     * Shared guard for the GPS and settings prompts: it is non-null while such a prompt is open,
     * so repeated timer ticks or provider checks do not stack duplicate dialogs. Each positive
     * button resets it to null.
     */
    private AlertDialog.Builder builder;
    /**
     * Number of 500 ms timer ticks seen while waiting for a fix; mHandler checks the fix once this
     * exceeds 4.
     */
    private int GpsNum;
    /**
     * Static so the father-node dialog listener can write it through the class name; saveFirstInfo
     * sends it as the father bud_bh. It is reset in initView because a static value outlives the
     * activity instance.
     */
    private static String father_bud_bh;
    /**
     * Static list of selected son-node bud_bh values. It is refilled from the server response,
     * handed to SonNodeVoChannelDialog as the current selection, replaced by listener_list and
     * submitted by saveFirstInfo.
     */
    private static List<String> list;
    /**
     * Set only from a non-zero server value. onClick opens the count picker only while this is
     * below 4.
     */
    private int irri_system_num;
    private CollFirstInfoGetBean collFirstInfoGetBean;
    private List<CollFirstInfoGetBean.response> responses;
    private String bud_name;
    /**
     * Edit lock from the server response: 1 disables the form fields and the save button, and the
     * value is passed into each new adapter.
     */
    private int is_update;
    private TextView tv_basics_info_collect_prelude_E;
    private TextView tv_basics_info_collect_prelude_N;
    /**
     * Zero until the first query is sent, so only the first usable fix triggers getCollFirstInfo
     * for this activity instance.
     */
    private int isFirst;
    private SaveFirstInfoGetBean saveFirstInfoGetBean;
    private List<SaveFirstInfoBean.nodeList> nodeList;
    private SaveFirstInfoBean.nodeList nodeList_bean;
    private List<SaveFirstInfoGetBean.response> saveResponses;
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    /**
     * Non-null while the "already exists" dialog is open, which keeps a repeated response from
     * opening a second copy.
     */
    private AlertDialog.Builder isExist;

    /**
     * Called when the map screen sends this activity back its head point and corner list using the
     * same extra keys that the map button put into its intent. setIntent must come first so that
     * getIntent returns the new extras rather than the launch ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        headLongitude = getIntent().getExtras().getDouble("headLongitude");
        headLatitude = getIntent().getExtras().getDouble("headLatitude");
        // A zero coordinate means the map returned no head point, so the field keeps whatever it
        // showed before.
        if (0.0 != headLongitude && 0.0 != headLatitude) {
            tv_basics_info_collect_prelude_head_coordinates.setText("E:" + headLongitude + ",N:" + headLatitude);
            tv_basics_info_collect_prelude_head_coordinates.setTextSize(14);
            tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                    getResources().getColor(R.color.black));
            tv_basics_info_collect_prelude_head_coordinates.setEnabled(false);
        }
        basicsInfoCollectPreludeBeans = (List<BasicsInfoCollectPreludeBean>) getIntent().getExtras().getSerializable("basicsInfoCollectPreludeBeans");
        // The adapter is normally created by the query response; this covers a return from the map
        // before any response has built one.
        if (adapter == null) {
            adapter = new BasicsInfoCollectPreludeAdapter(BasicsInfoCollectPreludeActivity.this, BasicsInfoCollectPreludeActivity.this, is_update);
            listView.setAdapter(adapter);
        }
        adapter.addData(basicsInfoCollectPreludeBeans, true);
        adapter.notifyDataSetChanged();        //地图返回角点后计算面积
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                // A stored point such as "E:116.5,N:39.9" splits at the comma into "E:116.5" and
                // "N:39.9", and substring(2) strips each prefix to give 116.5 and 39.9.
                String[] x = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                points.add(new double[]{Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2))});
            }
        }
        // The check counts list entries, not filled points. Once the response has built the eight
        // corner rows it passes, and the area is computed from whichever points are filled.
        if (basicsInfoCollectPreludeBeans.size() >= 4) {
            tv_basics_info_collect_prelude_areas.setText(PolyginArea.getAreaByxy(points) + "");
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_basics_info_collect_prelude);
        titleActivity.setRightText("保存");
        // Validation runs in this order: name present, network available, irrigation system count
        // neither empty nor "0", and head coordinates neither empty nor the "use current location"
        // placeholder. Only when all pass does a confirm dialog appear, warning that part of the
        // data cannot be changed after submission; confirming calls saveFirstInfo.
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_names.getText().toString().trim())) {
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectPreludeActivity.this)) {
                        if (!"0".equals(tv_basics_info_collect_prelude_nums.getText().toString().trim()) &&
                                !CheckUtil.IsEmpty(tv_basics_info_collect_prelude_nums.getText().toString().trim())) {
                            if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())
                                    && !"使用当前位置".equalsIgnoreCase(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectPreludeActivity.this);
                                builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，部分数据一经提交将无法修改！");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // 接口提交数据
                                        saveFirstInfo();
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
                                MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "首部坐标不可为空，请录入首部坐标！");
                            }
                        } else {
                            MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "灌溉系统数量不可为空，请选择灌溉系统数量！");
                        }
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "名称不可为空！");
                }
            }
        });
        // Clears the static father and son selections left by a previous instance of this screen
        // before this one fills them again.
        father_bud_bh = null;
        list = new ArrayList<>();
        // The launch intent supplies isHardware, config_type, status, bud_type and bud_bh as
        // extras. bud_bh may later be replaced by the value in the query response.
        isHardware = getIntent().getExtras().getInt("isHardware");
        config_type = getIntent().getExtras().getInt("config_type");
        // Spinner dialog shown by postJson1 and postJson2 while a request runs; it is not
        // cancelable, so it stays up until a response or exception path dismisses it.
        mpDialog = new ProgressDialog(this);// 建立提示进度框
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        listView = $(R.id.list_basics_info_collect_prelude);
        tv_basics_info_collect_prelude_names = $(R.id.tv_basics_info_collect_prelude_names);
        tv_basics_info_collect_prelude_names.setOnTouchListener(this);
        layout_prelude_wh = $(R.id.layout_prelude_wh);
        // Forces the container height to 255 dp, converted to pixels for the device density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_prelude_wh.getLayoutParams();
        params.height = Utils.dip2px(BasicsInfoCollectPreludeActivity.this, 255);
        layout_prelude_wh.setLayoutParams(params);
        layout_basics_info_collect_prelude_num = $(R.id.layout_basics_info_collect_prelude_num);
        layout_basics_info_collect_prelude_num.setVisibility(View.VISIBLE);
        tv_basics_info_collect_prelude_nums = $(R.id.tv_basics_info_collect_prelude_nums);
        // Each of these views passes this activity as its click listener, so taps arrive in
        // onClick and are routed by view id.
        tv_basics_info_collect_prelude_nums.setOnClickListener(this);
        layout_basics_info_collect_prelude_head_coordinate = $(R.id.layout_basics_info_collect_prelude_head_coordinate);
        layout_basics_info_collect_prelude_head_coordinate.setVisibility(View.VISIBLE);
        tv_basics_info_collect_prelude_head_coordinates = $(R.id.tv_basics_info_collect_prelude_head_coordinates);
        tv_basics_info_collect_prelude_head_coordinates.setOnClickListener(this);
        tv_basics_info_collect_prelude_ids = $(R.id.tv_basics_info_collect_prelude_ids);
        tv_basics_info_collect_prelude_fathers = $(R.id.tv_basics_info_collect_prelude_fathers);
        tv_basics_info_collect_prelude_fathers.setOnClickListener(this);
        tv_basics_info_collect_prelude_sons = $(R.id.tv_basics_info_collect_prelude_sons);
        tv_basics_info_collect_prelude_sons.setOnClickListener(this);
        tv_basics_info_collect_prelude_areas = $(R.id.tv_basics_info_collect_prelude_areas);
        basicsInfoCollectPreludeBeans = new ArrayList<>();
        iv_basics_info_collect_prelude = $(R.id.iv_basics_info_collect_prelude);
        iv_basics_info_collect_prelude.setImageResource(R.drawable.item_prelude);
        btn_basics_info_collect_prelude = $(R.id.btn_basics_info_collect_prelude);
        btn_basics_info_collect_prelude.setOnClickListener(this);
        status = getIntent().getExtras().getInt("status");
        bud_type = getIntent().getExtras().getString("bud_type");
        bud_bh = getIntent().getExtras().getString("bud_bh");
        tv_basics_info_collect_prelude_E = $(R.id.tv_basics_info_collect_prelude_E);
        tv_basics_info_collect_prelude_N = $(R.id.tv_basics_info_collect_prelude_N);
    }

    @Override
    public int bindLayout() {
        // Pan mode shifts the window to keep the focused field visible instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_prelude;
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
        titleActivity.setTitle("首部信息采集");
        tv_basics_info_collect_prelude_names.setHint("8#首部(请输入)");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Adapter callback when a corner row's capture control is tapped; v's tag holds the row index.
     * It needs a non-zero fix, and it refuses the capture if the current E/N position lies within
     * 10 of any other filled corner, as measured by Utils.getDistance. For example, if corner 2 is
     * stored and the current fix is 6 away, distance 6 < 10 sets isTrue and only the toast is
     * shown. If the tapped row already holds a point, a confirm dialog guards the overwrite.
     * Either way, the area is then recomputed.
     */
    @Override
    public void click(final View v) {
        if (0.0 != longitude && 0.0 != latitude) {
            boolean isTrue = false;
            int position = 0;
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                // The tapped row is left out of the distance check, so re-capturing a corner is
                // not compared with its own old value; its index is kept in position for the
                // overwrite check below.
                if (i == (Integer) v.getTag()) {
                    position = i;
                } else {
                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                        String[] strings = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                        // Parses the other corner's stored "E:..,N:.." point and the live E/N text
                        // views by dropping their two-character prefixes before measuring.
                        double distance = Utils.getDistance(Double.valueOf(strings[0].substring(2)), Double.valueOf(strings[1].substring(2)),
                                Double.valueOf(tv_basics_info_collect_prelude_E.getText().toString().trim().substring(2)), Double.valueOf(tv_basics_info_collect_prelude_N.getText().toString().trim().substring(2)));
                        if (distance < 10) {
                            isTrue = true;
                            break;
                        }
                    }
                }

            }
            if (!isTrue) {
                if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(position).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(position).getPoint())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("警告");
                    builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores the point in the same "E:<lon>,N:<lat>" text form that the
                            // area loop, onNewIntent and saveFirstInfo parse back.
                            basicsInfoCollectPreludeBeans.get((Integer) v.getTag()).setPoint(tv_basics_info_collect_prelude_E.getText().toString() + "," + tv_basics_info_collect_prelude_N.getText().toString());
                            adapter.addData(basicsInfoCollectPreludeBeans, true);
                            adapter.notifyDataSetChanged();
                            if (basicsInfoCollectPreludeBeans.size() >= 4) {
                                // Rebuilds the polygon from filled rows only, in list order; empty
                                // and placeholder rows are skipped before PolyginArea.getAreaByxy
                                // computes the area.
                                List<double[]> points = new ArrayList<>();
                                for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                        String[] x = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                                        double[] point = new double[]{Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2))};
                                        points.add(point);
                                    }
                                }
                                double areaByxy = PolyginArea.getAreaByxy(points);
                                tv_basics_info_collect_prelude_areas.setText(areaByxy + "");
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
                } else {
                    // Same update as the confirmed overwrite above, applied at once because the
                    // row was empty.
                    basicsInfoCollectPreludeBeans.get((Integer) v.getTag()).setPoint(tv_basics_info_collect_prelude_E.getText().toString() + "," + tv_basics_info_collect_prelude_N.getText().toString());
                    adapter.addData(basicsInfoCollectPreludeBeans, true);
                    adapter.notifyDataSetChanged();
                    if (basicsInfoCollectPreludeBeans.size() >= 4) {
                        List<double[]> points = new ArrayList<>();
                        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                String[] x = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                                double[] point = new double[]{Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2))};
                                points.add(point);
                            }
                        }
                        double areaByxy = PolyginArea.getAreaByxy(points);
                        tv_basics_info_collect_prelude_areas.setText(areaByxy + "");
                    }
                }
            } else {
                MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "两点之间的距离不可小于10米!");
            }
        } else {
            MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
        }
    }

    /**
     * Touching the name field turns its cursor back on after hideKeyboard hid it. Returning false
     * lets the EditText still handle the touch, so focus and the keyboard work as usual.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_prelude_names:
                tv_basics_info_collect_prelude_names.setCursorVisible(true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_prelude_nums:
                // The picker starts from the current irri_system_num and reports its choice
                // through listener1. Once the server has reported a count of 4 or more, the field
                // does not open the picker.
                if (irri_system_num < 4) {
                    BasicCollectPreludeDialog basicOfThePileDialog = new BasicCollectPreludeDialog(BasicsInfoCollectPreludeActivity.this, R.style.Dialog, listener1, irri_system_num);
                    basicOfThePileDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_prelude_head_coordinates:
                // Copies the live E/N text into the head field. If the field already holds real
                // coordinates rather than empty text or the placeholder, a confirm dialog asks
                // before overwriting them.
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())
                        && !"使用当前位置".equalsIgnoreCase(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("警告");
                    builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_basics_info_collect_prelude_head_coordinates.setTextSize(14);
                            tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                                    getResources().getColor(R.color.black));
                            tv_basics_info_collect_prelude_head_coordinates.setText(tv_basics_info_collect_prelude_E.getText().toString().trim()
                                    + "," + tv_basics_info_collect_prelude_N.getText().toString().trim());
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
                } else {
                    tv_basics_info_collect_prelude_head_coordinates.setTextSize(14);
                    tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                            getResources().getColor(R.color.black));
                    tv_basics_info_collect_prelude_head_coordinates.setText(tv_basics_info_collect_prelude_E.getText().toString() + "," + tv_basics_info_collect_prelude_N.getText().toString());
                }
                break;
            case R.id.tv_basics_info_collect_prelude_sons:
                // Both node pickers need a query response with a bud_bh. The son picker also
                // receives the current position, bud_type and the static list of already selected
                // son bud_bh values, and it reports back through listeners and listener_list.
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    SonNodeVoChannelDialog sonNodeVoChannelDialog = new SonNodeVoChannelDialog(BasicsInfoCollectPreludeActivity.this, R.style.Dialog, longitude, latitude, listeners, listener_list, 5, bud_type, responses.get(0).getBud_bh(), list);
                    sonNodeVoChannelDialog.setTitle("子节点列表");
                    sonNodeVoChannelDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_prelude_fathers:
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    FatherNodeVoDialog fatherNodeVoDialog = new FatherNodeVoDialog(BasicsInfoCollectPreludeActivity.this, R.style.Dialog, longitude, latitude, listener, bud_type, responses.get(0).getBud_bh());
                    fatherNodeVoDialog.setTitle("父节点列表");
                    fatherNodeVoDialog.show();
                }
                break;
            case R.id.btn_basics_info_collect_prelude:
                // Opens the map only with a non-zero fix. If the head field holds real
                // coordinates, they are parsed from it; otherwise the head extras carry whatever
                // headLongitude and headLatitude last held, which is 0.0 on a fresh screen. The
                // corner list goes along as a Serializable so the map can return it through
                // onNewIntent.
                if (0.0 != longitude && 0.0 != latitude) {
                    Intent intent = new Intent(BasicsInfoCollectPreludeActivity.this, WebMapTest.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())
                            && !"使用当前位置".equalsIgnoreCase(tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim())) {
                        String[] xy = tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim().split(",");
                        headLongitude = Double.valueOf(xy[0].substring(2, xy[0].length()));
                        headLatitude = Double.valueOf(xy[1].substring(2, xy[1].length()));
                    }
                    intent.putExtra("headLongitude", headLongitude);
                    intent.putExtra("headLatitude", headLatitude);
                    intent.putExtra("budType", 4);
                    intent.putExtra("index", 1);
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable) basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "暂未获取到GPS信息，请您确保正处于开阔地带无遮蔽物阻挡！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * On each ACTION_DOWN, hides the keyboard if the touch lands outside the focused EditText. The
     * event is still passed to super, so the touched view handles it normally.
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
     * Returns true only when v is an EditText and the touch falls outside its rectangle. For
     * example, a field at left 40, top 300, 400 wide and 60 high spans x 40–440 and y 300–360; a
     * touch at (500, 320) fails x < 440, so the method returns true. Non-EditText or null focus
     * returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;

    }

    /**
     * Hides the cursor together with the keyboard; onTouch shows it again when the name field is
     * touched.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            tv_basics_info_collect_prelude_names.setCursorVisible(false);
        }
    }

    /**
     * Set by getLocationInfo. onActivityResult, onPause and onDestroy use it to check providers
     * and to unregister myListener.
     */
    private LocationManager locationManager;
    private String provider;
    private Timer timer;
    /**
     * One listener instance is registered with every provider, so a single removeUpdates call
     * detaches all of them.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Request code 4 is the return from the location settings screen opened by the GPS prompts. If
     * both GPS and network location are still off, polling stops and the prompt is shown again;
     * otherwise polling restarts exactly as in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (4 == requestCode) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {// 判断GPS与网络定位是否开启，如果没有则提示开启
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            builder = null;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }
                }, 500, 500);
                GpsNum = 0;
                getLocationInfo();
                gps();
            }
        }
        // Forwarded to the base class after the location handling so that other request codes
        // reach it unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops the tick timer and all location updates while the screen is not in the foreground;
     * onResume starts both again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(myListener);
        }
    }

    /**
     * Cancels any running timer before starting a new one, so only one Timer posts ticks. The
     * first tick comes 500 ms after start and then every 500 ms. It then resets GpsNum and
     * registers the listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);
        GpsNum = 0;
        getLocationInfo();
        gps();
    }

    /**
     * Registers myListener for network updates every 1000 ms with a 0 m distance threshold. GPS
     * updates are requested only inside the network check, so a device without the network
     * provider gets none from this method. With a location permission granted, it then picks an
     * enabled provider, preferring GPS, and reads that provider's last known location. If no
     * provider is enabled, it stops polling and prompts once for the settings screen.
     */
    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        // 获取LocationManager对象
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 设置监听GPS,第二个参数与第三个参数分别为监听的间隔时间与距离
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                    myListener);// 通过基站判断位置信息
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                        myListener); //通过GPS判断位置信息
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // 获取可用的定位来源
            List<String> list = locationManager.getProviders(true);
            // The local list of enabled providers shadows the static son-node list field; the
            // static list is not touched here.
            if (list.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;// 优先通过GPS传感器获取位置信息
            } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;// 当GPS不成功时，通过网络信号判断用户位置
            } else {
                // The early return skips the last-known lookup when no provider is enabled.
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            dialog.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            // 获取最近一次的位置
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    /**
     * 位置信息监听
     */
    private final class MyLocationListener implements LocationListener {

        /**
         * Stores the new fix and writes it into the E and N views with its prefix. For example,
         * "116.123456789012" gives positionx = 16 - 3 + 1 = 14 > 10, so it is cut with ROUND_DOWN
         * to 10 decimals as 116.1234567890. positionx equals the decimal digits plus 2, so up to 8
         * decimals are shown as they are.
         */
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();       // 获取经度信息
            latitude = location.getLatitude();         // 获取纬度信息
            String x = longitude + "";
            String y = latitude + "";
            int positionx = x.length() - x.indexOf(".") + 1;
            int positiony = y.length() - y.indexOf(".") + 1;
            if (positionx > 10) {
                tv_basics_info_collect_prelude_E.setText("E:" + BigDecimal.valueOf(longitude)
                        .setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_prelude_E.setText("E:" + longitude);
            }
            if (positiony > 10) {
                tv_basics_info_collect_prelude_N.setText("N:" + BigDecimal.valueOf(latitude)
                        .setScale(10, BigDecimal.ROUND_DOWN));
            } else {
                tv_basics_info_collect_prelude_N.setText("N:" + latitude);
            }

            // The first non-zero fix stops the tick timer and, if the network is available, sends
            // the one-time query. Without a network, isFirst stays 0, so a later fix retries the
            // query.
            if (0.0 != longitude && 0.0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (0 == isFirst) {
                    // 调取查询接口
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectPreludeActivity.this)) {
                        getCollFirstInfo();
                        isFirst++;
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "当前网络不可用！");
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Asks the system for the best enabled provider matching fine accuracy and low power, with no
     * altitude, bearing or speed needed. It registers myListener with it when a location
     * permission is granted and such a provider exists. The handler calls it on each early timer
     * tick.
     */
    public void gps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);// 设置是否要求海拔
        criteria.setBearingRequired(false);// 设置是否需要方位信息
        criteria.setCostAllowed(true);// 设置是否允许运营商收费
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置对电量的要求
        criteria.setSpeedRequired(false);
        String provider = locationManager.getBestProvider(criteria, true);// 获取最佳定位来源
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) &&
                provider != null) {
            locationManager.requestLocationUpdates(provider, 1000, 0, myListener);
        }
    }

    private Location location;
    @SuppressLint("HandlerLeak")
    private android.os.Handler mHandler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {          // 判断当前Activity是否运行
                if (msg.what == 0) {
                    // The first five ticks, at 500 ms through 2500 ms, each call gps() and raise
                    // GpsNum to 5. The sixth tick, at 3000 ms, checks the fix: with a fix, polling
                    // stops; without one, a single prompt opens, and its button restarts polling
                    // from zero.
                    if (GpsNum > 4) {
                        if (0.0 != longitude && 0.0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectPreludeActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                mHandler.sendMessage(message);
                                            }
                                        }, 500, 500);
                                        GpsNum = 0;
                                        getLocationInfo();
                                        gps();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } else {
                        gps();
                        GpsNum++;
                    }
                }
                if (msg.what == 100) {
                    // collFirstInfoGetBean was assigned by the worker thread before it sent this
                    // message.
                    responses = collFirstInfoGetBean.getResponse();
                    if (!CheckUtil.IsEmpty(responses)) {
                        nodeLists = responses.get(0).getNodeList();
                        // When the server reports is_exist = 1, the only choice is a dialog that
                        // closes this screen.
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_exist()) && 1 == responses.get(0).getIs_exist()) {
                            if (CheckUtil.IsEmpty(isExist)) {
                                isExist = new AlertDialog.Builder(BasicsInfoCollectPreludeActivity.this);
                                isExist.setMessage("当前地区已存在固定物节点信息，无法多次采集，请您核实详情后再次尝试!");
                                isExist.setCancelable(false);
                                isExist.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isExist = null;
                                        finish();
                                    }
                                });
                                isExist.create().show();
                            }
                        } else {
                            // The lock state is applied only when the response carries is_update;
                            // otherwise the previous value of is_update is kept and still passed
                            // to the adapter below.
                            if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                                is_update = responses.get(0).getIs_update();
                                if (1 == is_update) {
                                    tv_basics_info_collect_prelude_names.setEnabled(false);
                                    tv_basics_info_collect_prelude_nums.setEnabled(false);
                                    tv_basics_info_collect_prelude_fathers.setEnabled(false);
                                    tv_basics_info_collect_prelude_sons.setEnabled(false);
                                    tv_basics_info_collect_prelude_areas.setEnabled(false);
                                    titleActivity.setRightEnableFalse();
                                } else {
                                    tv_basics_info_collect_prelude_names.setEnabled(true);
                                    tv_basics_info_collect_prelude_nums.setEnabled(true);
                                    tv_basics_info_collect_prelude_fathers.setEnabled(true);
                                    tv_basics_info_collect_prelude_sons.setEnabled(true);
                                    tv_basics_info_collect_prelude_areas.setEnabled(true);
                                    titleActivity.setRightEnableTrue();
                                }
                            }
                            // A new adapter is built on every response so that it receives the
                            // current is_update, replacing any adapter created in onNewIntent.
                            adapter = new BasicsInfoCollectPreludeAdapter(BasicsInfoCollectPreludeActivity.this, BasicsInfoCollectPreludeActivity.this, is_update);
                            if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                                bud_bh = responses.get(0).getBud_bh();
                                tv_basics_info_collect_prelude_ids.setText(responses.get(0).getBud_bh());
                            }
                            if (!CheckUtil.IsEmpty(responses.get(0).getBud_name())) {
                                bud_name = responses.get(0).getBud_name();
                                tv_basics_info_collect_prelude_names.setText(responses.get(0).getBud_name());
                            }
                            if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_name())) {
                                tv_basics_info_collect_prelude_fathers.setText(responses.get(0).getUp_bud_name());
                            }
                            if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_bh())) {
                                father_bud_bh = responses.get(0).getUp_bud_bh();
                            }
                            // A zero count leaves the field and irri_system_num unchanged.
                            if (0 != responses.get(0).getIrri_system_num()
                                    && !CheckUtil.IsEmpty(responses.get(0).getIrri_system_num())) {
                                irri_system_num = responses.get(0).getIrri_system_num();
                                tv_basics_info_collect_prelude_nums.setText(irri_system_num + "");
                            }
                            // For hardware launches, the head point comes from the head_control_x
                            // and head_control_y launch extras. Non-hardware launches use the
                            // server's head point. In both cases, missing or zero values show the
                            // blue "use current location" placeholder, which stays tappable so
                            // onClick can capture the live position; real coordinates lock the
                            // field.
                            if (1 == isHardware) {
                                head_control_x = getIntent().getExtras().getDouble("head_control_x");
                                head_control_y = getIntent().getExtras().getDouble("head_control_y");
                                if (!CheckUtil.IsEmpty(head_control_x) && 0 != head_control_x
                                        && !CheckUtil.IsEmpty(head_control_y) && 0 != head_control_y) {
                                    tv_basics_info_collect_prelude_head_coordinates.setText("E:" + head_control_x + ",N:" + head_control_y);
                                    tv_basics_info_collect_prelude_head_coordinates.setTextSize(14);
                                    tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                                            getResources().getColor(R.color.black));
                                    tv_basics_info_collect_prelude_head_coordinates.setEnabled(false);
                                } else {
                                    tv_basics_info_collect_prelude_head_coordinates.setText("使用当前位置");
                                    tv_basics_info_collect_prelude_head_coordinates.setTextSize(17);
                                    tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                                            getResources().getColor(R.color.blue));
                                    tv_basics_info_collect_prelude_head_coordinates.setEnabled(true);
                                }
                            } else {
                                if (0.0 != responses.get(0).getHead_control_x()
                                        && !CheckUtil.IsEmpty(responses.get(0).getHead_control_x())
                                        && 0.0 != responses.get(0).getHead_control_y()
                                        && !CheckUtil.IsEmpty(responses.get(0).getHead_control_y())) {
                                    tv_basics_info_collect_prelude_head_coordinates.setText("E:"
                                            + responses.get(0).getHead_control_x() + ",N:" +
                                            responses.get(0).getHead_control_y());
                                    tv_basics_info_collect_prelude_head_coordinates.setTextSize(14);
                                    tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                                            getResources().getColor(R.color.black));
                                    tv_basics_info_collect_prelude_head_coordinates.setEnabled(false);
                                } else {
                                    tv_basics_info_collect_prelude_head_coordinates.setText("使用当前位置");
                                    tv_basics_info_collect_prelude_head_coordinates.setTextSize(17);
                                    tv_basics_info_collect_prelude_head_coordinates.setTextColor(
                                            getResources().getColor(R.color.blue));
                                    tv_basics_info_collect_prelude_head_coordinates.setEnabled(true);
                                }
                            }
                            // The static son list is refilled from the response so that the son
                            // picker and saveFirstInfo start from the server's selection.
                            list.clear();
                            if (!CheckUtil.IsEmpty(responses.get(0).getSonbudList())) {
                                for (int i = 0; i < responses.get(0).getSonbudList().size(); i++) {
                                    list.add(responses.get(0).getSonbudList().get(i).getBud_bh());
                                }
                            }
                            if (!CheckUtil.IsEmpty(responses.get(0).getSon_bud_name())) {
                                tv_basics_info_collect_prelude_sons.setText(responses.get(0).getSon_bud_name());
                            }
                            // A non-zero server area is shown as text; otherwise the field stays
                            // empty with a hint, and saveFirstInfo then omits the area.
                            if (!CheckUtil.IsEmpty(responses.get(0).getContr_area()) && 0.0 != responses.get(0).getContr_area()) {
                                tv_basics_info_collect_prelude_areas.setText(responses.get(0).getContr_area() + "");
                            } else {
                                tv_basics_info_collect_prelude_areas.setHint("0.0亩(自动计算)");
                            }
                            // Rebuilds the list as exactly eight rows named "角点1" to "角点8".
                            // Without server nodes, all eight are empty with status "0".
                            // Otherwise, slot i takes the first node whose number equals i, with
                            // status "1"; for example, nodes numbered 2 and 5 fill rows 2 and 5
                            // and leave the other six empty. Nodes numbered outside 1–8 are not
                            // shown.
                            basicsInfoCollectPreludeBeans.clear();
                            if (CheckUtil.IsEmpty(nodeLists)) {
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean.setName("角点1");
                                basicsInfoCollectPreludeBean.setPoint("");
                                basicsInfoCollectPreludeBean.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean1 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean1.setName("角点2");
                                basicsInfoCollectPreludeBean1.setPoint("");
                                basicsInfoCollectPreludeBean1.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean2 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean2.setName("角点3");
                                basicsInfoCollectPreludeBean2.setPoint("");
                                basicsInfoCollectPreludeBean2.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean3 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean3.setName("角点4");
                                basicsInfoCollectPreludeBean3.setPoint("");
                                basicsInfoCollectPreludeBean3.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean4 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean4.setName("角点5");
                                basicsInfoCollectPreludeBean4.setPoint("");
                                basicsInfoCollectPreludeBean4.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean5 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean5.setName("角点6");
                                basicsInfoCollectPreludeBean5.setPoint("");
                                basicsInfoCollectPreludeBean5.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean6 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean6.setName("角点7");
                                basicsInfoCollectPreludeBean6.setPoint("");
                                basicsInfoCollectPreludeBean6.setBud_status("0");
                                BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean7 = new BasicsInfoCollectPreludeBean();
                                basicsInfoCollectPreludeBean7.setName("角点8");
                                basicsInfoCollectPreludeBean7.setPoint("");
                                basicsInfoCollectPreludeBean7.setBud_status("0");
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean1);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean2);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean3);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean4);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean5);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean6);
                                basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean7);
                            } else {
                                for (int i = 1; i <= 8; i++) {
                                    boolean isTrue = false;
                                    for (int j = 0; j < nodeLists.size(); j++) {
                                        if (i == nodeLists.get(j).getNumber()) {
                                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                            basicsInfoCollectPreludeBean.setName("角点" + i);
                                            basicsInfoCollectPreludeBean.setPoint("E:" + nodeLists.get(j).getCoor_x() + ",N:" + nodeLists.get(j).getCoor_y());
                                            basicsInfoCollectPreludeBean.setBud_status("1");
                                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                            isTrue = true;
                                            break;
                                        }
                                    }
                                    if (!isTrue) {
                                        BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                        basicsInfoCollectPreludeBean.setName("角点" + i);
                                        basicsInfoCollectPreludeBean.setPoint("");
                                        basicsInfoCollectPreludeBean.setBud_status("0");
                                        basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                    }
                                }
                            }
                            // The filled adapter is attached only here, after every row is in
                            // place.
                            adapter.addData(basicsInfoCollectPreludeBeans, true);
                            listView.setAdapter(adapter);
                        }
                    }
                }

                // Query failure: the server message is shown and the form is left as it was.
                if (msg.what == 101) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, msg.getData().getString("msg"));
                }

                // On save success, a hardware launch with config_type 1 opens MainActivity with
                // isSweep = 1 and closes this screen; any other hardware launch just closes it. A
                // non-hardware launch stays and queries again with status 4, so the request sends
                // "1" and the form reloads from the server.
                if (msg.what == 200) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, msg.getData().getString("msg"));
                    if (1 == isHardware) {
                        if (1 == config_type) {
                            Intent intent = new Intent(BasicsInfoCollectPreludeActivity.this, MainActivity.class);
                            intent.putExtra("isSweep", 1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        status = 4;
                        getCollFirstInfo();
                    }
                }
                if (msg.what == 201) {
                    mpDialog.dismiss();
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, msg.getData().getString("msg"));
                }

                // Sent by both worker threads on any exception, including parse failures as well
                // as timeouts; those threads already dismissed the spinner before posting.
                if (msg.what == 404) {
                    MToastUtils.showToast(BasicsInfoCollectPreludeActivity.this, "网络请求超时！");
                }
                // Server code -2 from either request is passed to Application.loseActivity along
                // with the server's message.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    /**
     * Builds the query from user_bh, pj_bh, bud_bh and the live E/N text with their two-character
     * prefixes removed, so a fix must already be displayed. It is called from onLocationChanged
     * after the views are written, and after a save. The JSON goes into JsonString, which
     * postJson1 then reads.
     */
    private void getCollFirstInfo() {
        CollFirstInfoBean collFirstInfoBean = new CollFirstInfoBean();
        collFirstInfoBean.setUser_bh(user_bh);
        if (status == 0) {
            collFirstInfoBean.setStatus("0");
        } else {
            collFirstInfoBean.setStatus("1");
        }
        collFirstInfoBean.setBud_type("4");
        collFirstInfoBean.setPj_bh(pj_bh + "");
        collFirstInfoBean.setBud_bh(bud_bh);
        collFirstInfoBean.setCoor_x(Double.valueOf(tv_basics_info_collect_prelude_E.getText().toString().trim().substring(2)));
        collFirstInfoBean.setCoor_y(Double.valueOf(tv_basics_info_collect_prelude_N.getText().toString().trim().substring(2)));
        Gson gson = new Gson();
        JsonString = gson.toJson(collFirstInfoBean);
        postJson1();
    }

    /**
     * Request body shared between each builder method and the thread it starts; the thread reads
     * it when it runs, so a later build before that would change what is sent.
     */
    private String JsonString;

    /**
     * Shows the spinner unless the activity is finishing, then runs the POST on a new thread with
     * a 10-second connect timeout and the Cookie header. The parsed code is routed to mHandler: 1
     * sends 100, -2 sends 505 and any other code sends 101. Any exception, such as a timeout, a
     * body that does not parse, or a missing code, sends 404.
     */
    private void postJson1() {
        if (!BasicsInfoCollectPreludeActivity.this.isFinishing()) {
            // 判断当前Activity是否运行
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.fieldservice.example:8088/growers/rest/infoAcqu/getCollFirstInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);
                    int code = collFirstInfoGetBean.getCode();
                    String msg = collFirstInfoGetBean.getMsg();
                    // The spinner is dismissed here on the worker thread before the result is
                    // posted, so the 100 handler runs with it already closed.
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 101;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }

    /**
     * Collects every filled corner into nodeList. The corner number is the single character after
     * the two-character name prefix, so "角点3".substring(2, 3) gives 3, which covers rows 1 to 8.
     * Empty and placeholder rows are left out, so unfilled corners are not sent.
     */
    private void saveFirstInfo() {
        nodeList = new ArrayList<>();
        if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans)) {
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                    nodeList_bean = new SaveFirstInfoBean.nodeList();
                    nodeList_bean.setNumber(Integer.valueOf(basicsInfoCollectPreludeBeans.get(i).getName().substring(2, 3)));
                    String[] xy = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                    nodeList_bean.setCoor_x(Double.valueOf(xy[0].substring(2, xy[0].length())));
                    nodeList_bean.setCoor_y(Double.valueOf(xy[1].substring(2, xy[1].length())));
                    nodeList.add(nodeList_bean);
                }
            }
        }
        SaveFirstInfoBean saveFirstInfoBean = new SaveFirstInfoBean();
        saveFirstInfoBean.setBud_type("4");
        saveFirstInfoBean.setUser_bh(user_bh);
        saveFirstInfoBean.setPj_bh(pj_bh + "");
        saveFirstInfoBean.setBud_bh(bud_bh);
        // The typed name is sent; bud_name from the last query is used only when the field is
        // empty.
        if (CheckUtil.IsEmpty(tv_basics_info_collect_prelude_names.getText().toString().trim())) {
            saveFirstInfoBean.setBud_name(bud_name);
        } else {
            saveFirstInfoBean.setBud_name(tv_basics_info_collect_prelude_names.getText().toString().trim());
        }
        // The save button's checks have already ensured this text is neither empty nor "0" before
        // it is parsed.
        saveFirstInfoBean.setIrri_system_num(Integer.valueOf(tv_basics_info_collect_prelude_nums.getText().toString().trim()));
        saveFirstInfoBean.setFather_bud_bh(father_bud_bh);
        saveFirstInfoBean.setSonList(list);
        // The head field passed the save checks, so it holds an "E:..,N:.." point, and both halves
        // are parsed after their prefixes.
        String[] xy = tv_basics_info_collect_prelude_head_coordinates.getText().toString().trim().split(",");
        saveFirstInfoBean.setHead_control_x(Double.valueOf(xy[0].substring(2, xy[0].length())));
        saveFirstInfoBean.setHead_control_y(Double.valueOf(xy[1].substring(2, xy[1].length())));
        // The area is included only when the field has text; an empty field, which shows only the
        // hint, leaves it out of the request.
        if (!CheckUtil.IsEmpty(tv_basics_info_collect_prelude_areas.getText().toString().trim()) && !"".equalsIgnoreCase(tv_basics_info_collect_prelude_areas.getText().toString().trim())) {
            saveFirstInfoBean.setContr_area(Double.valueOf(tv_basics_info_collect_prelude_areas.getText().toString().trim()));
        }
        saveFirstInfoBean.setNodeList(nodeList);
        Gson gson = new Gson();
        JsonString = gson.toJson(saveFirstInfoBean);
        postJson2();
    }

    /**
     * Same threading and spinner handling as postJson1, against the save endpoint: code 1 sends
     * 200, -2 sends 505, other codes send 201 and exceptions send 404.
     */
    private void postJson2() {
        if (!BasicsInfoCollectPreludeActivity.this.isFinishing()) {
            // 判断当前Activity是否运行
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://www.fieldservice.example:8088/growers/rest/infoAcqu/saveFirstInfo")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    saveFirstInfoGetBean = gson.fromJson(resultInfo, SaveFirstInfoGetBean.class);
                    int code = saveFirstInfoGetBean.getCode();
                    String msg = saveFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 201;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }

    /**
     * Stops the tick timer and detaches myListener from every provider it was registered with
     * before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        locationManager.removeUpdates(myListener); // 移除定位监听
        super.onDestroy();
    }

    /**
     * The father picker returns a display name and a bud_bh. The name goes to the field, and the
     * bud_bh goes to the static field that saveFirstInfo submits.
     */
    private FatherNodeVoDialog.Listener listener = new FatherNodeVoDialog.Listener() {
        @Override
        public void send(String s, String father_bud_bh) {
            tv_basics_info_collect_prelude_fathers.setText(s);
            BasicsInfoCollectPreludeActivity.father_bud_bh = father_bud_bh;
        }
    };

    /**
     * Shows the son picker's joined display text; the matching bud_bh values arrive separately
     * through listener_list.
     */
    private SonNodeVoChannelDialog.Listener listeners = new SonNodeVoChannelDialog.Listener() {
        @Override
        public void send(StringBuilder s) {
            tv_basics_info_collect_prelude_sons.setText(s);
        }
    };

    /**
     * Empties the current static list, then points the static field at the list the dialog sent;
     * saveFirstInfo submits whatever that list holds.
     */
    private SonNodeVoChannelDialog.Listener_list listener_list = new SonNodeVoChannelDialog.Listener_list() {
        @Override
        public void send(List<String> list) {
            BasicsInfoCollectPreludeActivity.list.clear();
            BasicsInfoCollectPreludeActivity.list = list;
        }
    };
    /**
     * Writes the chosen count as text; saveFirstInfo parses it back with Integer.valueOf.
     */
    private BasicCollectPreludeDialog.Listener listener1 = new BasicCollectPreludeDialog.Listener() {
        @Override
        public void send(String s) {
            tv_basics_info_collect_prelude_nums.setText(s);
        }
    };
}
