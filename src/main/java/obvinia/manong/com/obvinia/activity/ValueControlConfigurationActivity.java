/*
 * Builds one valve-controller record from the form and stores it locally with greenDAO rather than
 * sending it. The address starts from the persisted curr_num counter. initData creates two channel
 * rows, which are filled when a ValueControlConfigurationDialog, opened from one of the eight
 * field cells, reports back through listener. sure validates the form and may ask for
 * confirmation; save then pads each value to its fixed width, replaces any stored row for the same
 * address and advances curr_num. A static Handler reacts to Bluetooth events by reconnecting
 * through MainListDialog.
 */
package obvinia.manong.com.obvinia.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.ValueControlConfigurationAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.ValueControlConfigBean;
import obvinia.manong.com.obvinia.bean.ValueControlConfigurationBean;
import obvinia.manong.com.obvinia.greendao.DbUtil;
import obvinia.manong.com.obvinia.greendao.ValueControlConfig;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;
import obvinia.manong.com.obvinia.view.ValueControlConfigurationDialog;

/**
 * 阀控器配置（本地保存）：为地址任务的下一个地址（curr_num）填写阀控器配置，
 * 按首部控制器下发配置（命令40）所用的定长十六进制格式存为一条 ValueControlConfig，
 * 之后由首部控制器扫描发送。
 */
public class ValueControlConfigurationActivity extends BaseActivity {
    /**
     * Static and public so code outside this class can reach it. It is created in initView and
     * cleared in onDestroy.
     */
    public static Handler myHandlers;

    private TitleActivity title_value_control_configuration;
    private EditText tv_value_control_config_ids;
    private TextView tv_value_control_config;
    private ImageView iv_value_control_config_subtracts;
    private ImageView iv_value_control_config_pluss;
    private TextView tv_value_control_config_pipeline_nums;
    private EditText tv_value_control_config_water_hoses;
    private EditText tv_value_control_config_hollow_billets;
    private Button btn_value_control_config_sure;
    private ListView listView;
    // 轮灌小区格子：阀控器两侧各两格，上排 y=1，下排 y=-1
    private TextView[] irrigateIds;
    /**
     * These two arrays run parallel to irrigateIds: cell i sits at (IRRIGATE_X[i], IRRIGATE_Y[i]).
     * For example, cell 5 is (-1, -1), next to the controller on the left of the lower row.
     */
    private static final int[] IRRIGATE_X = {-2, -1, 1, 2, -2, -1, 1, 2};
    private static final int[] IRRIGATE_Y = {1, 1, 1, 1, -1, -1, -1, -1};

    /**
     * Channel rows shown in the list. initData adds exactly two, so the saved channel count is 2
     * and channels 3 and 4 are saved empty.
     */
    private List<ValueControlConfigBean.response> list;
    private ValueControlConfigurationAdapter adapter;
    /**
     * Handed to every ValueControlConfigurationDialog. listener counts its entries per aisle to
     * tell single-side from double-side irrigation.
     */
    private List<ValueControlConfigurationBean.response> valueControlConfigurationBeans;

    /**
     * These stay 0 when there are neither extras nor a GPS fix, and sure rejects 0.
     */
    private double longitude;
    private double latitude;
    /**
     * Optional inclusive address range of the current sub-task; either may be null when the extras
     * lack it.
     */
    private Integer start_num;
    private Integer stop_num;
    /**
     * Next free address of the current address task. It is persisted under "curr_num" and advanced
     * by save.
     */
    private int curr_num;

    // 本界面不读设备：SN、类型、状态、寻址编号、方位、轮灌小区编号按未知（空/0）保存
    private String valueControlSN = "";//SN
    private int valueControlType;//设备类型
    private int valueControlState;//当前工作状态
    private int valueControlElementNumber;//当前设备占用寻址器编号
    private int valueControlPipelineDirection;//当前阀控器方位
    private String valueControlFixedNodeNumber = "";//轮灌小区编号

    @Override
    public void initParms(Bundle parms) {
        // With extras, the coordinates and address range come from the caller. start_num and
        // stop_num are read as Serializable, so a missing key gives null rather than 0.
        if (!CheckUtil.IsEmpty(parms)) {
            longitude = parms.getDouble("longitude");
            latitude = parms.getDouble("latitude");
            start_num = (Integer) parms.getSerializable("start_num");
            stop_num = (Integer) parms.getSerializable("stop_num");
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 从设备列表直接打开时没有附加信息：用手机最近一次的GPS定位
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Without the permission or a cached GPS fix, the coordinates stay 0, so sure later
            // refuses to save.
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
        }
    }

    @Override
    public int bindLayout() {
        // ADJUST_PAN pans the window to keep the focused field visible, instead of resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_value_control_configuration;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        title_value_control_configuration = $(R.id.title_value_control_configuration);
        tv_value_control_config_ids = $(R.id.tv_value_control_config_ids);
        tv_value_control_config = $(R.id.tv_value_control_config);
        iv_value_control_config_subtracts = $(R.id.iv_value_control_config_subtracts);
        iv_value_control_config_pluss = $(R.id.iv_value_control_config_pluss);
        tv_value_control_config_pipeline_nums = $(R.id.tv_value_control_config_pipeline_nums);
        tv_value_control_config_water_hoses = $(R.id.tv_value_control_config_water_hoses);
        tv_value_control_config_hollow_billets = $(R.id.tv_value_control_config_hollow_billets);
        btn_value_control_config_sure = $(R.id.btn_value_control_config_sure);
        listView = $(R.id.list_value_control_config);
        // Cell order matters: position i pairs with IRRIGATE_X[i] and IRRIGATE_Y[i], and is
        // reported to the dialog as index i + 1.
        irrigateIds = new TextView[]{$(R.id.tv_value_control_config_irrigate_id), $(R.id.tv_value_control_config_irrigate_id1),
                $(R.id.tv_value_control_config_irrigate_id2), $(R.id.tv_value_control_config_irrigate_id3),
                $(R.id.tv_value_control_config_irrigate_id4), $(R.id.tv_value_control_config_irrigate_id5),
                $(R.id.tv_value_control_config_irrigate_id6), $(R.id.tv_value_control_config_irrigate_id7)};

        //当前地址任务的下一个地址
        curr_num = (int) SharedPreferencesUtil.getData(this, "curr_num", 0);
        // One-digit addresses are padded to two characters, so 7 shows as "07" and 12 as "12". The
        // field stays editable, and sure reads back whatever it holds.
        if (curr_num < 10) {
            tv_value_control_config_ids.setText("0" + curr_num);
        } else {
            tv_value_control_config_ids.setText(curr_num + "");
        }
        // The shared pipe number starts at 1, and the plus and minus icons keep it within 1 to 99.
        tv_value_control_config_pipeline_nums.setText("1");

        valueControlConfigurationBeans = new ArrayList<>();
        list = new ArrayList<>();
        initData();
        // The channel count shown here is saved later as the quantity field, so it must match
        // list.size().
        tv_value_control_config.setText(list.size() + "");
        adapter = new ValueControlConfigurationAdapter(this);
        adapter.addData(list, true);
        listView.setAdapter(adapter);

        // A new Handler is created each time initView runs, replacing any earlier one.
        myHandlers = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 蓝牙断开
                        Log.i("ContentValues", "设备已断开连接");
                        // The toast appears only when Utils.Frontdesk returns false.
                        if (!Utils.Frontdesk(ValueControlConfigurationActivity.this)) {
                            MToastUtils.showToast(ValueControlConfigurationActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        // The saved serviceUUID and characterUUID are blanked before reconnecting
                        // to MainListDialog.device through the shared
                        // MainListDialog.bluetoothUtils.
                        SharedPreferencesUtil.saveData(ValueControlConfigurationActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(ValueControlConfigurationActivity.this, "characterUUID", "");
                        MainListDialog.bluetoothUtils.connect(MainListDialog.device);
                        break;
                    // Message 2 reports a successful connection; any other code is ignored.
                    case 2:
                        if (!Utils.Frontdesk(ValueControlConfigurationActivity.this)) {
                            MToastUtils.showToast(ValueControlConfigurationActivity.this, "设备连接成功");
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initData() {
        // Builds channel rows 1 and 2 with the "暂无" placeholder in every text field and near set
        // to 1. Both channel and sure treat "暂无" as not configured.
        for (int i = 1; i <= 2; i++) {
            ValueControlConfigBean.response response = new ValueControlConfigBean.response();
            response.setConfig_aisle(i + "");
            response.setConfig_direction("暂无");
            response.setConfig_location("暂无");
            response.setConfig_bewrite("暂无");
            response.setConfig_irrigated("暂无");
            response.setConfig_near(1);
            list.add(response);
        }
    }

    @Override
    public void setListener() {
        iv_value_control_config_subtracts.setOnClickListener(this);
        iv_value_control_config_pluss.setOnClickListener(this);
        btn_value_control_config_sure.setOnClickListener(this);
        // Every field cell uses this activity as its listener, and widgetClick tells the cells
        // apart by reference.
        for (TextView irrigateId : irrigateIds) {
            irrigateId.setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        title_value_control_configuration.setTitle("阀控器配置");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_value_control_config_subtracts:
                // Minus stops at 1: from "1" the result 0 is below 1, so only a toast appears, and
                // plus stops at 99 the same way. Parsing works because this class only ever sets
                // the text to digits.
                if (Integer.valueOf(tv_value_control_config_pipeline_nums.getText().toString()) - 1 < 1) {
                    MToastUtils.showToast(this, "不可小于最小序号数量");
                } else {
                    tv_value_control_config_pipeline_nums.setText((Integer.valueOf(tv_value_control_config_pipeline_nums.getText().toString()) - 1) + "");
                    setPipelineNumber();
                }
                break;
            case R.id.iv_value_control_config_pluss:
                if (Integer.valueOf(tv_value_control_config_pipeline_nums.getText().toString()) + 1 > 99) {
                    MToastUtils.showToast(this, "不可超出最大序号数量");
                } else {
                    tv_value_control_config_pipeline_nums.setText((Integer.valueOf(tv_value_control_config_pipeline_nums.getText().toString()) + 1) + "");
                    setPipelineNumber();
                }
                break;
            case R.id.btn_value_control_config_sure:
                sure();
                break;
            default:
                // Any other click is matched against the field cells. The dialog gets the channel
                // count, the shared bean list, the cell's coordinates and its 1-based cell number.
                for (int i = 0; i < irrigateIds.length; i++) {
                    if (v == irrigateIds[i]) {
                        ValueControlConfigurationDialog valueControlConfigurationDialog = new ValueControlConfigurationDialog(this, R.style.Dialog, list.size(), valueControlConfigurationBeans, IRRIGATE_X[i], IRRIGATE_Y[i], i + 1, listener, 1);
                        valueControlConfigurationDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 共有管序号改变后，已配置的轮灌小区改为新的序号前缀
     */
    private void setPipelineNumber() {
        // Only the part before "-" is rewritten: with pipe 3, a cell "1-5" becomes "3-5". Filled
        // cells and configured channels hold the "pipe-number" form that listener writes, so
        // split("-")[1] exists.
        String pipe = tv_value_control_config_pipeline_nums.getText().toString();
        for (TextView irrigateId : irrigateIds) {
            if (!CheckUtil.IsEmpty(irrigateId.getText().toString())) {
                irrigateId.setText(pipe + "-" + irrigateId.getText().toString().split("-")[1]);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            // Channels still holding "暂无" are skipped.
            if (!"暂无".equalsIgnoreCase(list.get(i).getConfig_irrigated())) {
                list.get(i).setConfig_irrigated(pipe + "-" + list.get(i).getConfig_irrigated().split("-")[1]);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private ValueControlConfigurationDialog.Listener listener = new ValueControlConfigurationDialog.Listener() {
        @Override
        public void send(String numb, int index, int aisle, int x, int y) {
            // For example, pipe 2 and numb "4" give "2-4".
            String irrigated = tv_value_control_config_pipeline_nums.getText().toString() + "-" + numb;
            // The cell that opened the dialog gets the value, and so does any cell at the returned
            // (x, y). With x = 1 and y = -1 that is cell 6, to the right of the controller on the
            // lower row.
            irrigateIds[index - 1].setText(irrigated);
            for (int i = 0; i < irrigateIds.length; i++) {
                if (IRRIGATE_X[i] == x && IRRIGATE_Y[i] == y) {
                    irrigateIds[i].setText(irrigated);
                }
            }
            // Aisle values outside 1..list.size() update only the cells and leave the channel rows
            // unchanged.
            if (aisle >= 1 && aisle <= list.size()) {
                list.get(aisle - 1).setConfig_irrigated(irrigated);
                int tag = 0;
                // Counts shared bean entries for this aisle, compared as text. Two or more mark
                // the channel as double-side irrigated from its midpoint; fewer mark it as
                // single-side from an endpoint.
                for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                    if (valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(aisle + "")) {
                        ++tag;
                    }
                }
                if (tag >= 2) {
                    list.get(aisle - 1).setConfig_bewrite("双边灌");
                    list.get(aisle - 1).setConfig_location("中点");
                } else {
                    list.get(aisle - 1).setConfig_bewrite("单边灌");
                    list.get(aisle - 1).setConfig_location("端点");
                }
                adapter.addData(list, true);
            }
        }
    };

    private void sure() {
        // Checks run in this order, and the first failure shows its toast and stops: task present
        // and not "0"; both coordinates non-zero; address filled and in range; hose and capillary
        // lengths filled and non-zero.
        if (CheckUtil.IsEmpty(son_pj_bh) || "0".equalsIgnoreCase(son_pj_bh)) {
            MToastUtils.showToast(this, "您当前尚未领取地址任务，无法进行此操作！");
            return;
        }
        // An exact 0 on either axis counts as no location, which is the value initParms leaves
        // when nothing was found.
        if (0 == longitude || 0 == latitude) {
            MToastUtils.showToast(this, "当前未获取到阀控器经纬度，无法进行此操作！");
            return;
        }
        if (CheckUtil.IsEmpty(tv_value_control_config_ids.getText().toString().trim())) {
            MToastUtils.showToast(this, "设备地址不可为空");
            return;
        }
        // Integer.valueOf expects digits only; any other text in the address or length fields
        // throws NumberFormatException.
        int address = Integer.valueOf(tv_value_control_config_ids.getText().toString().trim());
        // Bounds are inclusive: with the range 5 to 20, both 5 and 20 pass and 21 is refused.
        if ((!CheckUtil.IsEmpty(start_num) && address < start_num) || (!CheckUtil.IsEmpty(stop_num) && address > stop_num)) {
            MToastUtils.showToast(this, "设备地址不在当前子任务的地址范围内！");
            return;
        }
        if (CheckUtil.IsEmpty(tv_value_control_config_water_hoses.getText().toString())
                || Integer.valueOf(tv_value_control_config_water_hoses.getText().toString().trim()) == 0) {
            MToastUtils.showToast(this, "水带长度不可为0m");
            return;
        }
        if (CheckUtil.IsEmpty(tv_value_control_config_hollow_billets.getText().toString())
                || Integer.valueOf(tv_value_control_config_hollow_billets.getText().toString().trim()) == 0) {
            MToastUtils.showToast(this, "毛管长度不可为0m ");
            return;
        }
        final StringBuilder builders = new StringBuilder();
        // Collects the 1-based numbers of unconfigured channels, for example "1、2、" when neither
        // channel has a field.
        for (int i = 0; i < list.size(); i++) {
            if (CheckUtil.IsEmpty(list.get(i).getConfig_irrigated()) || "暂无".equalsIgnoreCase(list.get(i).getConfig_irrigated())) {
                builders.append((i + 1) + "、");
            }
        }
        if ("".equalsIgnoreCase(builders.toString())) {
            save(address);
        } else {
            // A final copy, so the anonymous button listener can capture the address.
            final int addresses = address;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cutting off the last character turns "1、2、" into "1、2" for the message.
            builder.setMessage("您当前" + builders.substring(0, builders.length() - 1) + "通道所对应的轮灌小区尚未配置，是否确认保存？");
            // The dialog can't be cancelled, so the user must choose save or cancel.
            builder.setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save(addresses);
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

    /**
     * 存一条配置：各字段为首部控制器命令40直接拼接的定长十六进制文本，经纬度为文本（发送时再转换）。
     * 同一任务同一地址已有的配置被替换；地址不小于 curr_num 时 curr_num 前进到下一个地址。
     */
    private void save(int address) {
        ValueControlConfig config = new ValueControlConfig();
        config.setTasknumber(son_pj_bh);
        config.setTransferred("0");
        // hex left-pads to the given width, so address 12 becomes "c" and then "000c";
        // Integer.toHexString gives lowercase digits.
        config.setValue_control_id(hex(Integer.toHexString(address), 4));
        config.setEquipment_imei(hex(DataUtil.str2HexStr(valueControlSN), 28));
        config.setValue_control_type(hex(Integer.toHexString(valueControlType), 2));
        config.setValue_control_config_state(hex(Integer.toHexString(valueControlState), 2));
        config.setValue_control_irri_id(hex(Integer.toHexString(valueControlElementNumber), 2));
        // 纬度14字节、经度15字节文本，保留10位小数
        config.setValue_control_latitude(BigDecimal.valueOf(latitude).setScale(10, BigDecimal.ROUND_DOWN).toPlainString());
        config.setValue_control_longitude(BigDecimal.valueOf(longitude).setScale(10, BigDecimal.ROUND_DOWN).toPlainString());
        // Quantity is the shown channel count, so "2" becomes "02".
        config.setValue_control_quantity(hex(Integer.toHexString(Integer.valueOf(tv_value_control_config.getText().toString().trim())), 2));
        config.setValue_control_direction(hex(Integer.toHexString(valueControlPipelineDirection), 2));
        config.setValueControlFixedNodeNumber(hex(DataUtil.str2HexStr(valueControlFixedNodeNumber), 32));
        // Pipe numbers 1 to 99 fit in two hex digits; 99 gives "63".
        config.setValue_control_number(hex(Integer.toHexString(Integer.valueOf(tv_value_control_config_pipeline_nums.getText().toString().trim())), 2));
        // Hose and capillary lengths get four hex digits; 300 gives "012c".
        config.setValue_control_hose(hex(Integer.toHexString(Integer.valueOf(tv_value_control_config_water_hoses.getText().toString().trim())), 4));
        config.setValue_control_capillary(hex(Integer.toHexString(Integer.valueOf(tv_value_control_config_hollow_billets.getText().toString().trim())), 4));

        // Each channel field is read through channel, so "暂无" or empty values reach str2HexStr as
        // empty text. near is stored as plain text without hex padding.
        config.setChan_number1("1");
        config.setValueControlFixedNodeSN1(hex(DataUtil.str2HexStr(channel(0, "sn")), 32));
        config.setChan_direction1(hex(DataUtil.str2HexStr(channel(0, "direction")), 12));
        config.setChan_address1(hex(DataUtil.str2HexStr(channel(0, "location")), 18));
        config.setChan_bewrite1(hex(DataUtil.str2HexStr(channel(0, "bewrite")), 30));
        config.setChan_irrigation_area1(hex(DataUtil.str2HexStr(channel(0, "irrigated")), 10));
        config.setChan_near1(channel(0, "near"));

        config.setChan_number2("2");
        config.setValueControlFixedNodeSN2(hex(DataUtil.str2HexStr(channel(1, "sn")), 32));
        config.setChan_direction2(hex(DataUtil.str2HexStr(channel(1, "direction")), 12));
        config.setChan_address2(hex(DataUtil.str2HexStr(channel(1, "location")), 18));
        config.setChan_bewrite2(hex(DataUtil.str2HexStr(channel(1, "bewrite")), 30));
        config.setChan_irrigation_area2(hex(DataUtil.str2HexStr(channel(1, "irrigated")), 10));
        config.setChan_near2(channel(1, "near"));

        // There are only two rows, so channel returns empty text for every field of channels 3 and
        // 4.
        config.setChan_number3("3");
        config.setValueControlFixedNodeSN3(hex(DataUtil.str2HexStr(channel(2, "sn")), 32));
        config.setChan_direction3(hex(DataUtil.str2HexStr(channel(2, "direction")), 12));
        config.setChan_address3(hex(DataUtil.str2HexStr(channel(2, "location")), 18));
        config.setChan_bewrite3(hex(DataUtil.str2HexStr(channel(2, "bewrite")), 30));
        config.setChan_irrigation_area3(hex(DataUtil.str2HexStr(channel(2, "irrigated")), 10));
        config.setChan_near3(channel(2, "near"));

        config.setChan_number4("4");
        config.setValueControlFixedNodeSN4(hex(DataUtil.str2HexStr(channel(3, "sn")), 32));
        config.setChan_direction4(hex(DataUtil.str2HexStr(channel(3, "direction")), 12));
        config.setChan_address4(hex(DataUtil.str2HexStr(channel(3, "location")), 18));
        config.setChan_bewrite4(hex(DataUtil.str2HexStr(channel(3, "bewrite")), 30));
        config.setChan_irrigation_area4(hex(DataUtil.str2HexStr(channel(3, "irrigated")), 10));
        config.setChan_near4(channel(3, "near"));

        // Stored rows are compared on the padded hex id, so an address typed as "7" or "07" finds
        // the same row.
        List<ValueControlConfig> valueControlConfigs = DbUtil.loadValue(son_pj_bh);
        for (int i = 0; i < valueControlConfigs.size(); i++) {
            if (config.getValue_control_id().equalsIgnoreCase(valueControlConfigs.get(i).getValue_control_id())) {
                Application.daoSession.getValueControlConfigDao().delete(valueControlConfigs.get(i));
            }
        }
        // The insert comes after the deletes, so among the rows loadValue returns for this task,
        // one remains per address.
        Application.daoSession.getValueControlConfigDao().insert(config);

        // For example, with curr_num 5, saving address 7 stores 8 as the next address, while
        // saving 3 leaves it at 5.
        if (address >= curr_num) {
            curr_num = address + 1;
            SharedPreferencesUtil.saveData(this, "curr_num", curr_num);
        }
        //返回设备信息界面时重新查询
        ValueControlWareActivity.flag = 1;
        MToastUtils.showToast(this, "保存成功");
        finish();
    }

    /**
     * 通道 i 的一项配置文本；没有该通道或为"暂无"时为空
     */
    private String channel(int i, String field) {
        // Indexes past the two rows, that is channels 3 and 4, give empty text.
        if (i >= list.size()) {
            return "";
        }
        ValueControlConfigBean.response response = list.get(i);
        String value;
        if ("sn".equals(field)) {
            value = response.getValueControlFixedNodeSN();
        } else if ("direction".equals(field)) {
            value = response.getConfig_direction();
        } else if ("location".equals(field)) {
            value = response.getConfig_location();
        } else if ("bewrite".equals(field)) {
            value = response.getConfig_bewrite();
        } else if ("irrigated".equals(field)) {
            value = response.getConfig_irrigated();
        } else {
            // Any field name not matched above reads near, converted to text.
            value = response.getConfig_near() + "";
        }
        if (CheckUtil.IsEmpty(value) || "暂无".equalsIgnoreCase(value)) {
            return "";
        }
        return value;
    }

    /**
     * 十六进制文本左补0到定长
     */
    private String hex(String hex, int length) {
        // When the input already has at least length characters, the loop doesn't run and the
        // input is returned whole, never cut; hex("abcde", 4) stays "abcde".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length - hex.length(); i++) {
            builder.append(0);
        }
        return builder.append(hex).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the shared BluetoothUtils.tags to 6 each time this screen comes back to the front;
        // MainActivity sets it to 1 before the device list.
        BluetoothUtils.tags = 6;
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages and the static reference to a handler bound to this screen, so
        // code that reads myHandlers afterwards finds null.
        if (myHandlers != null) {
            myHandlers.removeCallbacksAndMessages(null);
            myHandlers = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the zoom transition. Every key, back included, gets false
        // as the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return false;
        }
        return false;
    }
}
