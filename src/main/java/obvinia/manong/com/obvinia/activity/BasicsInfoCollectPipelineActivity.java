/*
 * Collects and submits one pipeline record: its two endpoint coordinates, length, material,
 * diameter, name, parent node and child nodes. On resume it starts a 500 ms polling timer and
 * location updates. The first non-zero fix posts a JSON request that loads any saved record, and
 * the main-thread handler fills the form and the two endpoint rows from the reply. Endpoints get
 * coordinates either from the current fix, through the adapter's click callback, or from the map
 * screen, through onNewIntent; the length field is recomputed whenever both endpoints hold points.
 * Saving posts a second JSON body on a worker thread and, on success, reloads the record.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import java.util.Date;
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
import obvinia.manong.com.obvinia.bean.SavePipeInfoBean;
import obvinia.manong.com.obvinia.bean.SavePipeInfoGetBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.FatherNodeVoDialog;
import obvinia.manong.com.obvinia.view.PipingMaterialDialog;
import obvinia.manong.com.obvinia.view.SonNodeVoChannelDialog;

/**
 * The activity serves as the adapter's row callback (click), as the touch listener that restores
 * edit cursors, and as the click handler for the parent, child, material and map views through
 * onClick.
 */
public class BasicsInfoCollectPipelineActivity extends BaseActivity implements AdapterView.OnItemClickListener, BasicsInfoCollectPreludeAdapter.Callback, View.OnTouchListener {
    private TitleActivity titleActivity;// 头部title
    private ListView listView;//显示端点列表
    private TextView tv_basics_info_collect_pipeline_ids;//管道编号
    private TextView tv_basics_info_collect_pipeline_fathers;//父节点
    private TextView tv_basics_info_collect_pipeline_sons;//子节点
    private TextView tv_basics_info_collect_pipeline_longs;//长度
    private TextView tv_basics_info_collect_pipeline_textures;//材质
    private EditText tv_basics_info_collect_pipeline_names, tv_basics_info_collect_pipeline_diameters;//名称,管径
    private FloatingActionButton btn_basics_info_collect_pipeline;
    /**
     * status comes from the launching Intent, is sent as "0" or "1" in the fetch, and is set to 4
     * after a save. is_update comes from the server and locks the form when it is 1. isFirst
     * counts fetches started by a location fix. editStart and editEnd hold the diameter field's
     * selection.
     */
    private int status, is_update, isFirst, editStart, editEnd;
    /**
     * A value of 0.0 in either field means no fix yet; every location-dependent action checks both
     * against 0.0 before using them.
     */
    private double latitude = 0.0, longitude = 0.0;//经纬度
    /**
     * bud_bh starts from the Intent and is replaced by the server's value after a fetch.
     * JsonString holds the body built by getCollFirstInfo or savePipeInfo, and the worker thread
     * started right after reads it.
     */
    private String bud_type, bud_bh, bud_name, provider, JsonString;
    /**
     * builder and isExist also act as guards: a dialog is built only while the field is null, and
     * the confirm handler resets it to null, so repeated triggers don't stack dialogs.
     */
    private AlertDialog.Builder builder, isExist, dialog;
    /**
     * This field is static, so all instances share it. initView resets it to null; the server
     * reply or the parent-node dialog sets it, and savePipeInfo sends it as the father id.
     */
    private static String father_bud_bh;//父节点ID
    /**
     * Holds the child-node ids sent on save. It is rebuilt from the server's son list after each
     * fetch, replaced by the child dialog's selection, and handed to that dialog when it opens.
     */
    private static List<String> list;//选择子节点ID集合
    private LocationManager locationManager;
    private Location location;
    /**
     * Only the first element of responses is read; itemList and nodeLists are that element's item
     * and node lists.
     */
    private List<CollFirstInfoGetBean.response> responses;
    private List<CollFirstInfoGetBean.itemList> itemList;
    private List<CollFirstInfoGetBean.nodeList> nodeLists;
    private BasicsInfoCollectPreludeAdapter adapter;
    /**
     * Backing list for the endpoint rows. After a fetch it holds exactly two rows named "端点1" and
     * "端点2", each with an empty point or one in the form "E:<lon>,N:<lat>".
     */
    private List<BasicsInfoCollectPreludeBean> basicsInfoCollectPreludeBeans;
    /**
     * savePipeInfo rebuilds this list on each save, adding one entry per row that has a real
     * point.
     */
    List<SavePipeInfoBean.nodeList> nodeList;
    SavePipeInfoBean.nodeList nodeList_bean;
    /**
     * These show the current fix as "E:<lon>" and "N:<lat>". Several methods read the text back
     * and strip the two-character prefix with substring(2), so the display format and those
     * parsers must stay in step.
     */
    private TextView tv_basics_info_collect_pipeline_E, tv_basics_info_collect_pipeline_N;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Polling timer: it posts message 0 to mHandler every 500 ms after a 500 ms delay, until a fix
     * arrives. Each caller cancels and nulls the old timer before making a new one.
     */
    private Timer timer;
    private ProgressDialog mpDialog;
    /**
     * The fetch worker thread writes this before posting message 100, and the handler reads it for
     * that message.
     */
    private CollFirstInfoGetBean collFirstInfoGetBean;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private SavePipeInfoGetBean savePipeInfoGetBean;
    /**
     * Counts timer ticks. Once it passes four without a fix, the handler shows the no-GPS prompt.
     */
    private int GpsNum;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //父节点对话框
    private FatherNodeVoDialog.Listener listener = new FatherNodeVoDialog.Listener() {
        @Override
        public void send(String fatherNodeId, String father_bud_bh) {
            // Shows the chosen parent's text and stores its id in the static field that
            // savePipeInfo sends.
            tv_basics_info_collect_pipeline_fathers.setText(fatherNodeId);
            BasicsInfoCollectPipelineActivity.father_bud_bh = father_bud_bh;
        }
    };
    /**
     * 子节点
     */
    private SonNodeVoChannelDialog.Listener listeners = new SonNodeVoChannelDialog.Listener() {
        @Override
        public void send(StringBuilder str) {
            // Shows the child dialog's joined selection text in the child field.
            tv_basics_info_collect_pipeline_sons.setText(str);
        }
    };
    private SonNodeVoChannelDialog.Listener_list listener_list = new SonNodeVoChannelDialog.Listener_list() {
        @Override
        public void send(List<String> str) {
            // Clears the old list, then points the static field at the dialog's list, so the next
            // save sends the selected ids.
            list.clear();
            list = str;
        }
    };
    /**
     * 材质
     */
    private PipingMaterialDialog.Listener listener1 = new PipingMaterialDialog.Listener() {
        @Override
        public void send(String material) {
            // Shows the chosen material in the material field; savePipeInfo sends it as item type
            // "1".
            tv_basics_info_collect_pipeline_textures.setText(material);
        }
    };

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        // Pans the window instead of resizing it when the soft keyboard opens over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_pipeline;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        Application.getInstance().addActivity(this);
        titleActivity = $(R.id.title_basics_info_collect_pipeline);
        // The title's right action is the save button. It checks, in order, for a non-empty name,
        // a valid network, and at least one endpoint point or server node, then asks for
        // confirmation.
        titleActivity.setRightText("保存");
        titleActivity.setRightOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CheckUtil.IsEmpty(tv_basics_info_collect_pipeline_names.getText().toString().trim())) {
                    //判断用户是否连接可用的网络
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectPipelineActivity.this)) {

                        int boolean1 = 0;//表示未输入端点经纬度
                        for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                            // boolean1 is set to 1 when either test passes for any row. Together
                            // with a non-empty nodeLists from the server, it decides whether the
                            // submit dialog may open.
                            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) || !"".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                                boolean1 = 1;//表示已输入端点经纬度
                            }
                        }
                        if (boolean1 == 1 || !CheckUtil.IsEmpty(nodeLists)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BasicsInfoCollectPipelineActivity.this);
                            // The confirm dialog can't be cancelled with Back, so only its two
                            // buttons close it; confirming runs savePipeInfo.
                            builder.setMessage("您正在执行数据提交操作，请您仔细审查数据是否可靠，部分数据一经提交将无法修改！");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    savePipeInfo();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //取消时的事件处理
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        } else {
                            MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "角点坐标至少需要1个！");
                        }
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "当前网络不可用！");
                    }
                } else {
                    MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "名称不可为空！");
                }
            }
        });
        // Resets the static parent id and child list so values from an earlier instance are not
        // carried into this screen.
        father_bud_bh = null;//初始化
        list = new ArrayList<>();
        // One non-cancelable spinner dialog is reused by both network calls. It is shown before a
        // request and dismissed when a reply or a failure arrives.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条
        mpDialog.setTitle("提示");
        mpDialog.setMessage("正在连接");
        mpDialog.setCancelable(false);//设置是否可以通过点击Back键取消
        mpDialog.setIndeterminate(false);//设置进度条是否不明确
        mpDialog.setCanceledOnTouchOutside(false);
        // The launching Intent must carry extras with status, bud_type and bud_bh, because
        // getExtras() is dereferenced directly.
        status = getIntent().getExtras().getInt("status");
        bud_type = getIntent().getExtras().getString("bud_type");
        bud_bh = getIntent().getExtras().getString("bud_bh");
        listView = $(R.id.list_basics_info_collect_pipeline);
        tv_basics_info_collect_pipeline_ids = $(R.id.tv_basics_info_collect_pipeline_ids);
        tv_basics_info_collect_pipeline_fathers = $(R.id.tv_basics_info_collect_pipeline_fathers);
        tv_basics_info_collect_pipeline_fathers.setOnClickListener(this);
        tv_basics_info_collect_pipeline_sons = $(R.id.tv_basics_info_collect_pipeline_sons);
        tv_basics_info_collect_pipeline_sons.setOnClickListener(this);
        tv_basics_info_collect_pipeline_longs = $(R.id.tv_basics_info_collect_pipeline_longs);
        // Length is not typed here. It is set from the distance between the two endpoints, or from
        // the server's item of type "0".
        tv_basics_info_collect_pipeline_longs.setHint("0.0m");
        tv_basics_info_collect_pipeline_textures = $(R.id.tv_basics_info_collect_pipeline_textures);
        tv_basics_info_collect_pipeline_textures.setOnClickListener(this);
        tv_basics_info_collect_pipeline_names = $(R.id.tv_basics_info_collect_pipeline_names);
        tv_basics_info_collect_pipeline_names.setOnTouchListener(this);
        tv_basics_info_collect_pipeline_diameters = $(R.id.tv_basics_info_collect_pipeline_diameters);
        tv_basics_info_collect_pipeline_diameters.setOnTouchListener(this);
        tv_basics_info_collect_pipeline_diameters.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops one leading zero unless it starts a decimal, so "05" becomes "5" while
                // "0.5" stays. Replacing the Editable calls this watcher again with the new text.
                String text = s.toString();
                int len = s.toString().length();
                if (len > 1) {
                    if (text.startsWith("0") && !text.startsWith("0.")) {
                        s.replace(0, 1, "");
                    }
                }

                // When the value goes above 1000, the character before the cursor is removed and
                // the cursor is put back. For example, typing 5 after "1000" gives "10005", which
                // is cut back to "1000".
                editStart = tv_basics_info_collect_pipeline_diameters.getSelectionStart();
                editEnd = tv_basics_info_collect_pipeline_diameters.getSelectionEnd();
                if (!CheckUtil.IsEmpty(tv_basics_info_collect_pipeline_diameters.getText().toString())) {
                    if (Double.valueOf(tv_basics_info_collect_pipeline_diameters.getText().toString()) > 1000) {
                        MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "管径不可超过1000mm/s!");
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        tv_basics_info_collect_pipeline_diameters.setText(s);
                        tv_basics_info_collect_pipeline_diameters.setSelection(tempSelection);
                    }
                }
            }
        });
        btn_basics_info_collect_pipeline = $(R.id.btn_basics_info_collect_pipeline);
        btn_basics_info_collect_pipeline.setOnClickListener(this);
        // This list stays empty until the first fetch reply fills it, so code that needs rows
        // waits for the adapter.
        basicsInfoCollectPreludeBeans = new ArrayList<>();
        tv_basics_info_collect_pipeline_E = $(R.id.tv_basics_info_collect_pipeline_E);
        tv_basics_info_collect_pipeline_N = $(R.id.tv_basics_info_collect_pipeline_N);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new Intent, and the reads below depend on that.
        setIntent(intent);
        // The Intent is ignored until the first fetch has built the adapter and the two endpoint
        // rows.
        if (CheckUtil.IsEmpty(adapter) || basicsInfoCollectPreludeBeans.size() < 2) {
            return;
        }
        //Intent传递数据接收：地图返回的前两个点作为端点1、端点2
        List<BasicsInfoCollectPreludeBean> mapBeans = (List<BasicsInfoCollectPreludeBean>) getIntent().getExtras().getSerializable("basicsInfoCollectPreludeBeans");
        for (int i = 0; i < basicsInfoCollectPreludeBeans.size() && i < mapBeans.size(); i++) {
            basicsInfoCollectPreludeBeans.get(i).setPoint(mapBeans.get(i).getPoint());
        }
        adapter.addData(basicsInfoCollectPreludeBeans, true);
        adapter.notifyDataSetChanged();
        //两端点经纬度都存在时计算两点距离
        if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(0).getPoint()) && !CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(1).getPoint())) {
            String[] x = basicsInfoCollectPreludeBeans.get(0).getPoint().split(",");
            String[] x1 = basicsInfoCollectPreludeBeans.get(1).getPoint().split(",");
            double longs = Utils.getDistance(Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2)), Double.valueOf(x1[0].substring(2)), Double.valueOf(x1[1].substring(2)));
            // The distance goes into the length field as plain double text, which savePipeInfo
            // later sends as item type "0".
            tv_basics_info_collect_pipeline_longs.setText(longs + "");
        }
    }

    /**
     * Adapter callback: v's tag holds the Integer index of the clicked row. The current fix is
     * written to that row unless it lies within 10 of another row's point; the toast speaks of 10
     * metres.
     */
    @Override
    public void click(View v) {
        //当前点与其他端点距离是否小于10米的标示
        int isTrue = 0;
        // A fix is required, and 0.0 in either coordinate counts as none.
        if (0.0 != longitude && 0.0 != latitude) {
            //位置
            int position = 0;
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                //点击位置
                if (i == (Integer) v.getTag()) {
                    position = i;
                } else {//不是点击位置,进行判断是否输入过坐标信息且与当前点距离
                    // Rows with no point or with the "使用当前位置" text are skipped. All other rows are
                    // measured against the current E/N display texts, taken as longitude then
                    // latitude.
                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                        String[] strings = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                        //两端点距离
                        double distance = Utils.getDistance(Double.valueOf(strings[0].substring(2)), Double.valueOf(strings[1].substring(2)), Double.valueOf(tv_basics_info_collect_pipeline_E.getText().toString().trim().substring(2)), Double.valueOf(tv_basics_info_collect_pipeline_N.getText().toString().trim().substring(2)));
                        //当距离小于10m时,提示不可输入小于10m的值
                        if (distance < 10) {
                            // One close point is enough to refuse, so the loop stops at the first
                            // one.
                            isTrue = 1;//一旦距离小于十米,停止循环
                            break;
                        }
                    }
                }
            }

            if (isTrue != 1) {
                //当前所选端点已存在经纬度信息
                if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(position).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(position).getPoint())) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("警告");
                    builder.setMessage("当前所选位置已存在经纬度，是否确定覆盖原经纬度！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //为点击的端点设置经纬度
                            basicsInfoCollectPreludeBeans.get((Integer) v.getTag()).setPoint(tv_basics_info_collect_pipeline_E.getText().toString() + "," + tv_basics_info_collect_pipeline_N.getText().toString());
                            // Pushes the changed rows back into the adapter and refreshes the list
                            // so the row shows its new point.
                            adapter.addData(basicsInfoCollectPreludeBeans, true);
                            adapter.notifyDataSetChanged();
                            //当该点与上一点经纬度存在时计算两点距离
                            if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(0).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(0).getPoint()) && !CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(1).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(1).getPoint())) {
                                String[] x = basicsInfoCollectPreludeBeans.get(0).getPoint().split(",");
                                String[] x1 = basicsInfoCollectPreludeBeans.get(1).getPoint().split(",");
                                //两端点距离
                                double longs = Utils.getDistance(Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2)), Double.valueOf(x1[0].substring(2)), Double.valueOf(x1[1].substring(2)));
                                tv_basics_info_collect_pipeline_longs.setText(longs + "");
                                //两点之间长度
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // Same write-and-refresh as the confirm path, done directly because the row
                    // held no real point.
                    basicsInfoCollectPreludeBeans.get((Integer) v.getTag()).setPoint(tv_basics_info_collect_pipeline_E.getText().toString() + "," + tv_basics_info_collect_pipeline_N.getText().toString());
                    adapter.addData(basicsInfoCollectPreludeBeans, true);
                    adapter.notifyDataSetChanged();

                    //当该点与上一点经纬度存在时计算两点距离
                    if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(0).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(0).getPoint()) && !CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(1).getPoint()) && !"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(1).getPoint())) {
                        String[] x = basicsInfoCollectPreludeBeans.get(0).getPoint().split(",");
                        String[] x1 = basicsInfoCollectPreludeBeans.get(1).getPoint().split(",");
                        //两端点距离
                        double longs = Utils.getDistance(Double.valueOf(x[0].substring(2)), Double.valueOf(x[1].substring(2)), Double.valueOf(x1[0].substring(2)), Double.valueOf(x1[1].substring(2)));
                        tv_basics_info_collect_pipeline_longs.setText(longs + "");
                        //两点之间长度
                    }
                }
            } else {
                MToastUtils.showToast(this, "两点之间的距离不可小于10米!");
            }
        } else {
            MToastUtils.showToast(this, "定位失败，请确保您处于宽阔地带，无遮蔽物阻挡！");
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Sets the title bar text for the pipeline collection screen.
        titleActivity.setTitle("管道信息采集");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // The parent and child pickers open only after a fetch returned a first response with a
        // bud_bh, because each dialog receives that id along with the current fix and bud_type.
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_pipeline_fathers:
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    FatherNodeVoDialog fatherNodeVoDialog = new FatherNodeVoDialog(BasicsInfoCollectPipelineActivity.this, R.style.Dialog, longitude, latitude, listener, bud_type, responses.get(0).getBud_bh());
                    fatherNodeVoDialog.setTitle("父节点列表");
                    fatherNodeVoDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_pipeline_sons:
                if (!CheckUtil.IsEmpty(responses) && !CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                    // The child dialog also receives the current id list. It reports back through
                    // two listeners: one sets the display text and one replaces the id list.
                    SonNodeVoChannelDialog sonNodeVoChannelDialog = new SonNodeVoChannelDialog(BasicsInfoCollectPipelineActivity.this, R.style.Dialog, longitude, latitude, listeners, listener_list, 5, bud_type, responses.get(0).getBud_bh(), list);
                    sonNodeVoChannelDialog.setTitle("子节点列表");
                    sonNodeVoChannelDialog.show();
                }
                break;
            case R.id.tv_basics_info_collect_pipeline_textures:
                // The material picker needs no fix or fetch; its listener writes the chosen text
                // into the material field.
                PipingMaterialDialog pipingMaterialDialog = new PipingMaterialDialog(BasicsInfoCollectPipelineActivity.this, R.style.Dialog, listener1);
                pipingMaterialDialog.show();
                break;
            case R.id.btn_basics_info_collect_pipeline:
                // Opening the map needs a fix. The fix and the current rows go to WebMapTest, and
                // onNewIntent reads a row list back under the same extra key.
                if (0.0 != longitude && 0.0 != latitude) {
                    Intent intent = new Intent(this, WebMapTest.class);
                    intent.putExtra("longitude", longitude);//向下一个activity传递经度信息
                    intent.putExtra("latitude", latitude);//向下一个activity传递纬度信息
                    intent.putExtra("budType", 8);//向下一个activity传递地块类型信息
                    intent.putExtra("index", 7);//向下一个activity传递文件标示
                    intent.putExtra("basicsInfoCollectPreludeBeans", (Serializable) basicsInfoCollectPreludeBeans);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } else {
                    MToastUtils.showToast(this, "暂未获取到GPS信息，请您确保正处于开阔地带无遮蔽物阻挡！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }

    /**
     * 触摸输入法外键盘隐藏实现
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the keyboard when the focused view is an EditText and the
        // touch falls outside it. The event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            // The bounds come from the view's position in the window plus its size. The
            // comparisons are strict, so a touch exactly on an edge counts as outside.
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

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            // Hides both edit cursors along with the keyboard; onTouch shows the touched one
            // again.
            tv_basics_info_collect_pipeline_names.setCursorVisible(false);
            tv_basics_info_collect_pipeline_diameters.setCursorVisible(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and location updates while paused; onResume starts both again.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(myListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any old timer is cancelled first, so only one polling timer runs at a time.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 500, 500);

        // Resetting GpsNum gives the new search its full count of ticks before the no-GPS prompt
        // appears.
        GpsNum = 0;
        getLocationInfo();
        gps();
    }

    /**
     * 当前位置经纬度
     *
     * @param location
     * @param changeInfo
     */
    private void showLocation(Location location, String changeInfo) {

        // Writes the current longitude and latitude to the debug log.
        String currentLocation = "当前的经度是：" + location.getLongitude() + ",\n当前的纬度是：" + location.getLatitude();

        Log.i("-------------", currentLocation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the location settings screen that the GPS prompts open; on return, the
        // providers are checked again.
        switch (requestCode) {
            case 4:
                // If neither GPS nor network is enabled, polling stops and the prompt is shown
                // again, unless one is already pending in builder.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {//判断手机GPS是否打开
                    if (!CheckUtil.IsEmpty(timer)) {
                        timer.cancel();
                        timer = null;
                    }
                    if (CheckUtil.IsEmpty(builder)) {
                        builder = new AlertDialog.Builder(this);
                        builder.setMessage("若要想使用此功能，请您打开GPS！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 4);
                                builder = null;
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    // A provider is now on, so polling and location requests restart exactly as in
                    // onResume.
                    if (!CheckUtil.IsEmpty(timer)) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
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
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("MissingPermission")
    public void getLocationInfo() {
        // Stores the LocationManager in the field that onPause and onDestroy use to remove
        // myListener.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers;
        //获取网络定位信息
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // Requests network updates every 1000 ms with no minimum distance. GPS updates are
            // requested the same way, but only inside this network-provider check.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1 * 1000, 0,
                    myListener);//注册监听函数
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1 * 1000, 0,
                        myListener);//注册监听函数
            }

        }

        // With either location permission, this picks an enabled provider, GPS first and then
        // network. If none is enabled, it stops polling, prompts for the settings screen and
        // returns.
        if (ActivityCompat.checkSelfPermission(BasicsInfoCollectPipelineActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(BasicsInfoCollectPipelineActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //获取所有可用的位置提供器
            providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (CheckUtil.IsEmpty(builder)) {
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("若要想使用此功能，请您打开GPS！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 4);
                            arg0.dismiss();
                            builder = null;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
                return;
            }
            // Stores the chosen provider's last known location in the location field.
            location = locationManager.getLastKnownLocation(provider);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the touched edit field's cursor again. Returning false lets the touch continue to
        // the view.
        switch (v.getId()) {
            case R.id.tv_basics_info_collect_pipeline_names:
                tv_basics_info_collect_pipeline_names.setCursorVisible(true);
                break;
            case R.id.tv_basics_info_collect_pipeline_diameters:
                tv_basics_info_collect_pipeline_diameters.setCursorVisible(true);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs on each early timer tick as well as on resume. It asks for the best enabled provider
     * for fine accuracy at low power, then registers myListener with it at 1000 ms and no minimum
     * distance.
     */
    public void gps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//精度要求
        criteria.setAltitudeRequired(false);//是否获取海拔
        criteria.setBearingRequired(false);//获取方位
        criteria.setCostAllowed(true);//是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//电量要求
        criteria.setSpeedRequired(false);//是否获取速度
        // Passing true limits the choice to enabled providers; the null check below covers the
        // case where none matches.
        String provider = locationManager.getBestProvider(criteria, true);//获取GPS信息
        if (ActivityCompat.checkSelfPermission(BasicsInfoCollectPipelineActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(BasicsInfoCollectPipelineActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (provider != null)
                locationManager.requestLocationUpdates(provider, 1 * 1000, 0, myListener);
        }
    }

    /**
     * 获取角点坐标
     */
    private void getCollFirstInfo() {
        CollFirstInfoBean collFirstInfoBean = new CollFirstInfoBean();
        collFirstInfoBean.setUser_bh(user_bh);
        // Any status other than 0, including the 4 set after a save, is sent as "1".
        if (status == 0) {
            collFirstInfoBean.setStatus("0");
        } else {
            collFirstInfoBean.setStatus("1");
        }
        // Pipeline records use bud_type "8" both here and in savePipeInfo.
        collFirstInfoBean.setBud_type(8 + "");
        collFirstInfoBean.setPj_bh(pj_bh + "");
        collFirstInfoBean.setBud_bh(bud_bh);
        // The coordinates come from the E/N texts, so "E:116.1" becomes 116.1. This runs only
        // after a fix or a save, once those texts have been set.
        collFirstInfoBean.setCoor_x(Double.valueOf(tv_basics_info_collect_pipeline_E.getText().toString().trim().substring(2)));
        collFirstInfoBean.setCoor_y(Double.valueOf(tv_basics_info_collect_pipeline_N.getText().toString().trim().substring(2)));

        Gson gson = new Gson();
        JsonString = gson.toJson(collFirstInfoBean);

        postJson();
    }

    /**
     * 连接服务器
     */
    private void postJson() {
        // Shows the progress dialog unless it is already showing or the activity is finishing.
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        // The request runs on its own thread, and its result reaches the UI only through mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Only the connect timeout is set, at 10 seconds.
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);

                    // The body is JsonString as built just before, and the Cookie header carries
                    // the inherited session value.
                    Request request = new Request.Builder().url("http://server.example:8088/growers/rest/infoAcqu/getPipeInfoVo").addHeader("Cookie", Cookie).post(requestBody).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();

                    // The parsed reply is kept in a field rather than in the message, so the
                    // handler can read all of it for code 100.
                    collFirstInfoGetBean = gson.fromJson(resultInfo, CollFirstInfoGetBean.class);

                    int code = collFirstInfoGetBean.getCode();
                    String msg = collFirstInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    // Reply codes: 1 posts message 100 to fill the form, -2 posts 505, and any
                    // other code posts 101 with the server's msg.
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
                    // Any exception, from the network, reading the body or JSON parsing, posts
                    // 404, which shows a timeout toast.
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so handleMessage runs there, and it ignores messages once the
     * activity is finishing. Codes: 0 timer tick, 100/101 fetch result, 200/201 save result, 404
     * request failure, 505 server code -2.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!BasicsInfoCollectPipelineActivity.this.isFinishing()) {
                if (msg.what == 0) {
                    // From the sixth tick on, about three seconds in: with a fix, polling stops.
                    // Without one, a non-cancelable prompt is shown once, and its button restarts
                    // polling and location requests with GpsNum back at zero.
                    if (GpsNum > 4) {
                        if (0.0 != longitude && 0.0 != latitude) {
                            if (!CheckUtil.IsEmpty(timer)) {
                                timer.cancel();
                                timer = null;
                            }
                            GpsNum = 0;
                        } else {
                            if (CheckUtil.IsEmpty(builder)) {
                                builder = new AlertDialog.Builder(BasicsInfoCollectPipelineActivity.this);
                                builder.setMessage("当前未获取到GPS定位信息,请确保您处于宽阔地带,无遮蔽物阻挡!");
                                builder.setCancelable(false);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        builder = null;
                                        if (!CheckUtil.IsEmpty(timer)) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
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
                        // Earlier ticks re-register location updates each time and count up toward
                        // the prompt.
                        gps();
                        GpsNum++;
                    }
                }
                if (msg.what == 100) {

                    responses = collFirstInfoGetBean.getResponse();
                    if (!CheckUtil.IsEmpty(responses)) {
                        itemList = responses.get(0).getItemList();
                        nodeLists = responses.get(0).getNodeList();

                        //判断当前地区是否已经存在固定物节点信息
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_exist()) && 1 == responses.get(0).getIs_exist()) {
                            if (CheckUtil.IsEmpty(isExist)) {
                                isExist = new AlertDialog.Builder(BasicsInfoCollectPipelineActivity.this);
                                isExist.setMessage("当前地区已存在固定物节点信息，无法多次采集，请您核实详情后再次尝试!");
                                isExist.setCancelable(false);
                                isExist.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        isExist = null;
                                        BasicsInfoCollectPipelineActivity.this.finish();
                                    }
                                });
                                isExist.create().show();
                            }
                            return;
                        }

                        //判断是否具有修改权限
                        if (!CheckUtil.IsEmpty(responses.get(0).getIs_update())) {
                            is_update = responses.get(0).getIs_update();
                            if (1 == is_update) {
                                tv_basics_info_collect_pipeline_names.setEnabled(false);
                                tv_basics_info_collect_pipeline_fathers.setEnabled(false);
                                tv_basics_info_collect_pipeline_sons.setEnabled(false);
                                tv_basics_info_collect_pipeline_longs.setEnabled(false);
                                tv_basics_info_collect_pipeline_textures.setEnabled(false);
                                tv_basics_info_collect_pipeline_diameters.setEnabled(false);
                                titleActivity.setRightEnableFalse();
                            } else {
                                tv_basics_info_collect_pipeline_names.setEnabled(true);
                                tv_basics_info_collect_pipeline_fathers.setEnabled(true);
                                tv_basics_info_collect_pipeline_sons.setEnabled(true);
                                tv_basics_info_collect_pipeline_longs.setEnabled(true);
                                tv_basics_info_collect_pipeline_textures.setEnabled(true);
                                tv_basics_info_collect_pipeline_diameters.setEnabled(true);
                                titleActivity.setRightEnableTrue();
                            }
                        }

                        // A new adapter is made on each successful fetch, including the reload
                        // after a save.
                        adapter = new BasicsInfoCollectPreludeAdapter(BasicsInfoCollectPipelineActivity.this, BasicsInfoCollectPipelineActivity.this, is_update);

                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_bh())) {
                            // The server's bud_bh replaces the Intent's value and is the one
                            // savePipeInfo sends.
                            bud_bh = responses.get(0).getBud_bh();
                            tv_basics_info_collect_pipeline_ids.setText(responses.get(0).getBud_bh());
                        }

                        if (!CheckUtil.IsEmpty(responses.get(0).getBud_name())) {
                            bud_name = responses.get(0).getBud_name();
                            tv_basics_info_collect_pipeline_names.setText(bud_name);
                        }

                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_name())) {
                            tv_basics_info_collect_pipeline_fathers.setText(responses.get(0).getUp_bud_name());
                        }
                        if (!CheckUtil.IsEmpty(responses.get(0).getUp_bud_bh())) {
                            father_bud_bh = responses.get(0).getUp_bud_bh();
                        }

                        if (!CheckUtil.IsEmpty(responses.get(0).getSon_bud_name())) {
                            tv_basics_info_collect_pipeline_sons.setText(responses.get(0).getSon_bud_name());
                        }

                        // The child id list is rebuilt from the reply so it matches the child
                        // names shown above.
                        list.clear();
                        if (!CheckUtil.IsEmpty(responses.get(0).getSonbudList())) {
                            for (int i = 0; i < responses.get(0).getSonbudList().size(); i++) {
                                list.add((responses.get(0).getSonbudList().get(i)).getBud_bh());
                            }
                        }

                        // Item types map to fields: "0" is length, "1" material, "2" diameter, the
                        // same codes savePipeInfo writes. If a type repeats, the last one wins.
                        if (!CheckUtil.IsEmpty(itemList)) {
                            for (int i = 0; i < itemList.size(); i++) {
                                if ("0".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_pipeline_longs.setText(itemList.get(i).getMemo());
                                }
                                if ("1".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_pipeline_textures.setText(itemList.get(i).getMemo());
                                }
                                if ("2".equalsIgnoreCase(itemList.get(i).getItem_type())) {
                                    tv_basics_info_collect_pipeline_diameters.setText(itemList.get(i).getMemo());
                                }
                            }
                        }

                        // The rows are rebuilt as exactly two endpoints. Without server nodes,
                        // both are empty with bud_status "0".
                        basicsInfoCollectPreludeBeans.clear();
                        if (CheckUtil.IsEmpty(nodeLists)) {
                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean.setName("端点1");
                            basicsInfoCollectPreludeBean.setPoint("");
                            basicsInfoCollectPreludeBean.setBud_status("0");

                            BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean1 = new BasicsInfoCollectPreludeBean();
                            basicsInfoCollectPreludeBean1.setName("端点2");
                            basicsInfoCollectPreludeBean1.setPoint("");
                            basicsInfoCollectPreludeBean1.setBud_status("0");

                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                            basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean1);
                        } else {
                            // For endpoint numbers 1 and 2, the first node with that number fills
                            // the row as "E:x,N:y" with bud_status "1"; a number with no node
                            // gives an empty row with "0". For example, one node numbered 2 at
                            // (116.1, 39.9) leaves row 1 empty and sets row 2 to "E:116.1,N:39.9".
                            for (int i = 1; i <= 2; i++) {
                                boolean boolean1 = false;
                                for (int j = 0; j < nodeLists.size(); j++) {
                                    if (i == nodeLists.get(j).getNumber()) {
                                        BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                        basicsInfoCollectPreludeBean.setName("端点" + i);
                                        basicsInfoCollectPreludeBean.setPoint("E:" + nodeLists.get(j).getCoor_x() + ",N:" + nodeLists.get(j).getCoor_y());
                                        basicsInfoCollectPreludeBean.setBud_status("1");
                                        basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                        boolean1 = true;
                                        break;
                                    }
                                }

                                if (!boolean1) {
                                    BasicsInfoCollectPreludeBean basicsInfoCollectPreludeBean = new BasicsInfoCollectPreludeBean();
                                    basicsInfoCollectPreludeBean.setName("端点" + i);
                                    basicsInfoCollectPreludeBean.setPoint("");
                                    basicsInfoCollectPreludeBean.setBud_status("0");
                                    basicsInfoCollectPreludeBeans.add(basicsInfoCollectPreludeBean);
                                }
                            }
                        }

                        adapter.addData(basicsInfoCollectPreludeBeans, true);
                        listView.setAdapter(adapter);
                    }
                }
                // A failed fetch closes the spinner and shows the server's message.
                if (msg.what == 101) {
                    mpDialog.dismiss();
                    Bundle data = msg.getData();
                    String messsge = data.getString("msg");
                    MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, messsge);
                }
                // After a successful save, status becomes 4 and the record is fetched again, so
                // the form and rows show the saved state.
                if (msg.what == 200) {
                    mpDialog.dismiss();
                    Bundle data = msg.getData();
                    String messsge = data.getString("msg");
                    MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, messsge);
                    status = 4;
                    getCollFirstInfo();
                }
                if (msg.what == 201) {
                    mpDialog.dismiss();
                    Bundle data = msg.getData();
                    String messsge = data.getString("msg");
                    MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, messsge);
                }
                // The request thread threw, for example on a connect timeout or an unreadable
                // reply.
                if (msg.what == 404) {
                    MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "网络请求超时！");
                }
                // Replies with code -2 pass the server message to Application.loseActivity.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Bundle data = msg.getData();
                    String string = data.getString("msg");
                    Application.loseActivity(string);
                }
            }
        }
    };

    /**
     * Builds the save body from the form and rows and posts it with postJson1; mHandler handles
     * the reply.
     */
    private void savePipeInfo() {
        nodeList = new ArrayList<>();
        if (!CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans)) {
            for (int i = 0; i < basicsInfoCollectPreludeBeans.size(); i++) {
                // Only rows with a real point become nodes; empty rows and rows holding "使用当前位置"
                // are left out.
                if (!"使用当前位置".equalsIgnoreCase(basicsInfoCollectPreludeBeans.get(i).getPoint()) && !CheckUtil.IsEmpty(basicsInfoCollectPreludeBeans.get(i).getPoint())) {
                    nodeList_bean = new SavePipeInfoBean.nodeList();
                    // The endpoint number is the third character of the row name:
                    // "端点2".substring(2, 3) is "2". This reads a single digit, which fits the two
                    // rows built after a fetch.
                    nodeList_bean.setNumber(Integer.valueOf(basicsInfoCollectPreludeBeans.get(i).getName().substring(2, 3)));
                    String[] xy = basicsInfoCollectPreludeBeans.get(i).getPoint().split(",");
                    // "E:116.1" and "N:39.9" lose their two-character prefixes, giving coor_x
                    // 116.1 and coor_y 39.9.
                    nodeList_bean.setCoor_x(Double.valueOf(xy[0].substring(2, xy[0].length())));
                    nodeList_bean.setCoor_y(Double.valueOf(xy[1].substring(2, xy[1].length())));
                    nodeList.add(nodeList_bean);
                }
            }
        }

        SavePipeInfoBean savePipeInfoBean = new SavePipeInfoBean();
        savePipeInfoBean.setBud_type("8");
        savePipeInfoBean.setUser_bh(user_bh);
        savePipeInfoBean.setPj_bh(pj_bh + "");
        savePipeInfoBean.setBud_bh(bud_bh);//必须
        // father_bud_bh holds whatever the reply or the parent dialog last set, or null if neither
        // has set it since initView.
        savePipeInfoBean.setFather_bud_bh(father_bud_bh);//必须

        // Sends the static child id list as it stands, whether it came from the last fetch or from
        // the child dialog.
        savePipeInfoBean.setSonList(list);

        // Falls back to the fetched name when the field is blank; the save button has already
        // rejected a blank name before this runs.
        if (CheckUtil.IsEmpty(tv_basics_info_collect_pipeline_names.getText().toString().trim())) {
            savePipeInfoBean.setBud_name(bud_name);
        } else {
            savePipeInfoBean.setBud_name(tv_basics_info_collect_pipeline_names.getText().toString().trim());
        }

        // Three items are sent, with types "0" length, "1" material and "2" diameter; the next
        // fetch reads them back by type.
        List<SavePipeInfoBean.itemList> itemLists = new ArrayList<>();
        SavePipeInfoBean.itemList itemList1 = new SavePipeInfoBean.itemList();
        itemList1.setItem_name("长度");
        itemList1.setItem_type("0");
        itemList1.setMemo(tv_basics_info_collect_pipeline_longs.getText().toString().trim());
        itemLists.add(itemList1);

        SavePipeInfoBean.itemList itemList11 = new SavePipeInfoBean.itemList();
        itemList11.setItem_name("材质");
        itemList11.setItem_type("1");
        itemList11.setMemo(tv_basics_info_collect_pipeline_textures.getText().toString().trim());
        itemLists.add(itemList11);

        SavePipeInfoBean.itemList itemList2 = new SavePipeInfoBean.itemList();
        itemList2.setItem_name("管径");
        itemList2.setItem_type("2");
        itemList2.setMemo(tv_basics_info_collect_pipeline_diameters.getText().toString().trim());
        itemLists.add(itemList2);

        savePipeInfoBean.setItemList(itemLists);//必须
        savePipeInfoBean.setNodeList(nodeList);//必须

        Gson gson = new Gson();
        JsonString = gson.toJson(savePipeInfoBean);

        postJson1();
    }

    /**
     * 连接服务器
     */
    private void postJson1() {
        // Same flow as postJson but against the save endpoint: reply code 1 posts 200, -2 posts
        // 505, anything else 201, and exceptions post 404.
        if (!isFinishing() && !mpDialog.isShowing()) {
            mpDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);

                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo", "jsonInfo=" + JsonString);

                    Request request = new Request.Builder().url("http://server.example:8088/growers/rest/infoAcqu/savePipeInfo").addHeader("Cookie", Cookie).post(requestBody).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();

                    // The parsed reply is stored in a field, but the handler uses only the msg
                    // copied into the message bundle.
                    savePipeInfoGetBean = gson.fromJson(resultInfo, SavePipeInfoGetBean.class);

                    int code = savePipeInfoGetBean.getCode();
                    String msg = savePipeInfoGetBean.getMsg();
                    mpDialog.dismiss();
                    if (1 == code) {
                        Message message = new Message();
                        message.what = 200;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else if (-2 == code) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message = new Message();
                    Message.what = 404;
                    mHandler.sendMessage(Message);
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Stops polling before teardown. locationManager must already be set, which
        // getLocationInfo does from onResume.
        if (!CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        locationManager.removeUpdates(myListener);
        super.onDestroy();
    }

    /**
     * 获取位置信息
     */
    private final class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Only fix updates are acted on; the provider status callbacks below are empty.
            double longitude1 = location.getLongitude();
            double latitude1 = location.getLatitude();

            // Writing these fields makes this fix the one used by click, the map button and the
            // picker dialogs.
            longitude = longitude1;
            latitude = latitude1;

            String x = longitude + "";
            String y = latitude + "";
            // positionx is the number of digits after the point plus 2. "116.123456789" has length
            // 13 and its point at index 3, giving 11, so it is cut to 10 decimals using rounding
            // mode 1, which is ROUND_DOWN. "116.39" gives 4 and is shown as is.
            int positionx = x.length() - x.indexOf(".") + 1;
            int positiony = y.length() - y.indexOf(".") + 1;
            if (positionx > 10) {
                tv_basics_info_collect_pipeline_E.setText("E:" + BigDecimal.valueOf(longitude).setScale(10, 1));
            } else {
                tv_basics_info_collect_pipeline_E.setText("E:" + longitude);
            }

            if (positiony > 10) {
                tv_basics_info_collect_pipeline_N.setText("N:" + BigDecimal.valueOf(latitude).setScale(10, 1));
            } else {
                tv_basics_info_collect_pipeline_N.setText("N:" + latitude);
            }

            // The first non-zero fix stops the polling timer. While isFirst is 0 it also starts
            // the fetch; if the network is down, the next fix tries again.
            if (0.0 != longitude && 0.0 != latitude) {
                if (!CheckUtil.IsEmpty(timer)) {
                    timer.cancel();
                    timer = null;
                }
                if (isFirst == 0) {
                    //判断用户是否连接可用的网络
                    if (NetStatusUtil.isNetValid(BasicsInfoCollectPipelineActivity.this)) {
                        getCollFirstInfo();
                        isFirst++;
                    } else {
                        MToastUtils.showToast(BasicsInfoCollectPipelineActivity.this, "当前网络不可用！");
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

    //创建监听对象
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        //在该方法中获取
        @Override
        public void onLocationChanged(Location location) {

            //利用format 格式化字符串
            String changeInfo = "隔10秒刷新的提示：\n 时间：" + sdf.format(new Date()) + ",\n当前的经度是：" + location.getLongitude() + ",\n 当前的纬度是：" + location.getLatitude();
            // Passes each fix to showLocation, which logs its longitude and latitude.
            showLocation(location, changeInfo);
        }

    };


}
