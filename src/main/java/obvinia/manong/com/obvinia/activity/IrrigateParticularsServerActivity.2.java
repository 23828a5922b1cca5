package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.bean.WaterFilterIDBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.utils.Utils;
import obvinia.manong.com.obvinia.view.MainListDialog;

public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private SwipeRefreshLayout swipe_irrigate_particulars;
    private TitleActivity titleActivity;//标题栏
    private EditText tv_irrigate_particulars_names;//灌溉单元名称
    private TextView tv_irrigate_particulars_ids;//灌溉单元ID
    private TextView tv_irrigate_particulars_serial;//序列号的加号
    private TextView tv_irrigate_particulars_serial1;
    private TextView tv_irrigate_particulars_serial2;
    private TextView tv_irrigate_particulars_serial3;
    private TextView tv_irrigate_particulars_water_pumps;//水泵配置
    private TextView tv_irrigate_particulars_filters;//过滤器配置
    private TextView tv_irrigate_particulars_fertilizer_drills;//施肥机配置
    private TextView tv_irrigate_particulars_value_controls;//阀控配置
    private ImageView iv_irrigate_particulars_zhinan;//指南针
    private TextView tv_irrigate_particulars_accomplish;//完成
    private List<IrriGateParticularsBean.response> list;//灌溉单元参数集合
    /**
     * num is the 1-based unit being queried, from 1 to unit_num.
     */
    private int num = 1;//代表查询的第几个单元
    private int subscript;//下标参数
    private int unitNum;//单元的id 查询个数
    private String fixedNumber1, fixedNumber2, fixedNumber3, fixedNumber4;//固定号
    private String unitName;//单元名称
    private String WaterPumpSN, WaterPumpProduction;//水泵SN 和生产时间
    private int WaterPumpType, WaterPumpPower, WaterPumpFlow, WaterPumpLift;//水泵类型 水泵功率 水泵流量 水泵扬程
    private String filterSN, filterProduction, filterType;//过滤器SN 过滤器生产日期 过滤器整类型
    private int filterRank;//过滤器阶数
    private int filterFlow;//过滤器流量
    private int filterBackWash;//反冲洗
    private int filterPreinstall;//预设
    private int fertilizerType, fertilizerSpeed, fertilizerStore;//施肥机类型 施肥机功率 施肥机库存
    private int valueControlType, valueControlNum;//阀控类型 阀控个数
    private String fertilizerSN, fertilizerProduction, fertilizerStation, fertilizerName;//施肥机SN 生产时间 站号 型号
    private ProgressDialog mpDialog;
    private ProgressDialog mpDialog1;
    private String serviceUUID;
    private String characterUUID;
    private IrriGateParticularsBean.waterPump waterPump;//水泵类
    private IrriGateParticularsBean.filter filter;//过滤器类
    private IrriGateParticularsBean.fertilizer fertilizer;//施肥机类
    private IrriGateParticularsBean.value value;//阀控类
    /**
     * These are public and static so they can be reached without this instance. Each new initView
     * replaces them.
     */
    public static Handler myHandler;
    public static Handler myHandler1;
    public static Handler myHandlers;
    public static Handler myHandler3;
    /**
     * The start and end offsets are shared by all three reply parsers.
     */
    private int start, end;//开始位置,结束位置截取字符串
    /**
     * sb collects the unit query reply, sb1 the change reply and sb3 the head SN reply.
     */
    private StringBuilder sb = new StringBuilder();
    private StringBuilder sb1 = new StringBuilder();
    private int isSuccess = 0;//校验是否成功
    private int isOk;//是否可以操作 0代表不可以 1代表可以
    private List<TextView> itemViews;
    private int index;//下标
    private int indexs;//下标 修改参数
    /**
     * sdf is the display date format, and sdfs parses the device's eight-digit dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
    private StringBuilder sb3 = new StringBuilder();
    private boolean success = false;//连接成功
    private boolean success_change = false;//修改连接成功
    private boolean success_sn = false;
    private int unit_num;//灌溉单元个数
    private List<FirstIrriUnitBean.staList> staLists;
    private String bud_bh;
    private String dep_bh;
    private List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit;
    /**
     * This is static, so tag marks outlive this activity instance.
     */
    private static List<TagBean> tagBeans;
    private int size;
    List<WaterPumpIDBean> waterPumpIDBeans;
    List<WaterFilterIDBean> filterIDBeans;
    List<WaterFertilizerIDBean> fertilizerIDBeans;
    private String waterPumpSN1,waterPumpSN2,waterPumpSN3,waterPumpSN4;
    private String filterSN1,filterSN2,filterSN3,filterSN4;
    private String fertilizerSN1,fertilizerSN2,fertilizerSN3,fertilizerSN4;
    /**
     * The timeout timer is cancelled and set to null once a complete reply arrives.
     */
    public Timer timerOut;
    private int communication;
    private double longitude;
    private double latitude;
    private String unitSN;

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        titleActivity = (TitleActivity) $(R.id.title_irrigate_particulars);
        list = new ArrayList<>();
        Intent intent = getIntent();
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
                // Returning false lets the EditText still handle the touch itself.
                tv_irrigate_particulars_names.setCursorVisible(true);// 再次点击显示光标
                return false;
            }
        });
        // The cursor stays hidden until the field is first touched.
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
        serviceUUID = (String) SharedPreferencesUtil.getData(this, "serviceUUID", "");
        characterUUID = (String) SharedPreferencesUtil.getData(this, "characterUUID", "");
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (NetStatusUtil.isNetValid(this)) {
            // A coordinate of exactly 0.0 counts as missing. The unit query runs only when the
            // network is up and both coordinates are present.
            if (0.0 == longitude || CheckUtil.IsEmpty(longitude) || 0.0 == latitude || CheckUtil.IsEmpty(latitude)) {
                MToastUtils.showToast(this, "当前未获取到经纬度信息，请确保您正处于宽阔地带！");
            } else {
                getInstallatConfigManage();
            }
        } else {
            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前网络不可用！");
        }

        // unit_num 1 to 4 shows that many serial tabs. Any other value leaves every tab at its
        // layout visibility.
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
        // The pull-to-refresh spinner is placed 24 dp from the top, converted to pixels for the
        // current screen.
        swipe_irrigate_particulars.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipe_irrigate_particulars.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 刷新
            @Override
            public void onRefresh() {//下拉刷新
                // The spinner is hidden at once. num returns to 1, so the refresh reads every unit
                // again from the first.
                swipe_irrigate_particulars.setRefreshing(false);// 显示或隐藏刷新进度条
                // Resetting num makes the next reply fill the first list entry.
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
        initData();
        initList();
        // The first unit starts as selected. subscript mirrors index.
        index = 1;
        subscript = index;
        clearStatus();
        myHandlers = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://连接断开
                        Log.i("ContentValues", "设备已断开连接");
                        // The toast is shown only when Utils.Frontdesk returns false.
                        if (!Utils.Frontdesk(IrrigateParticularsServerActivity.this)) {//APP是否退到后台
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "设备已断开连接,尝试重新连接！");
                        }
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                        }
                        // On disconnect, the stored service and characteristic UUIDs are cleared
                        // in both preferences and fields. A reconnect is then requested
                        // immediately to the same device.
                        SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "serviceUUID", "");
                        SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "characterUUID", "");
                        IrrigateParticularsServerActivity.this.serviceUUID = "";
                        IrrigateParticularsServerActivity.this.characterUUID = "";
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
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        // While communication is 1, notifications are dropped without being
                        // counted or buffered.
                        if (communication == 1) {
                            return;
                        } else {
                            rounds++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // round is 14 by the time any notification arrives (set to 13, then
                            // incremented). The first 13 packets are only appended to sb. The
                            // fourteenth completes the reply and starts the parse, so a reply
                            // split into a different packet count never reaches the parser.
                            if (rounds == round) {
                                // The timeout timer is cancelled only once the full reply has
                                // arrived. Packets that arrive earlier do not stop it.
                                if (!CheckUtil.IsEmpty(timerOut)) {
                                    timerOut.cancel();
                                    timerOut = null;
                                }
                                // This is set when the last packet arrives, before the CRC is
                                // checked, so it is true even if verification then fails.
                                success = true;
                                sb.append(DataUtil.bytesToHexString(notify_value));
                                // The reply ends in a two-byte CRC, which is four hex characters.
                                // Everything before it is checked. The buffer must therefore hold
                                // at least four characters, or the substring throws.
                                byte[] crcs = DataUtil.HexString2Bytes(sb.substring(0, sb.length() - 4));
                                //CRC16Modbus验证 除去后四位 和高低位不同
                                String crc = CRC16.getCRC(crcs);
                                // The device sends the CRC low byte first, so the computed value's
                                // halves are swapped before comparing. For example, a computed
                                // "ABCD" must match a trailing "CDAB". A null or empty result from
                                // CRC16.getCRC fails the check without being sliced.
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb.substring(sb.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    // Offsets here count hex characters, two per byte. Characters
                                    // 8 to 10 are byte 4, the status byte. A value of 1 means
                                    // failure, and any other value is parsed as success.
                                    isSuccess = Integer.parseInt(sb.substring(start, end), 16);
                                    if (1 == isSuccess) {//失败
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(IrrigateParticularsServerActivity.this, "查询0" + num + "单元配置失败,请重试!");
                                    } else {
                                        isSuccess = 0;
                                        waterPump = new IrriGateParticularsBean.waterPump();
                                        filter = new IrriGateParticularsBean.filter();
                                        fertilizer = new IrriGateParticularsBean.fertilizer();
                                        value = new IrriGateParticularsBean.value();
                                        start = 14;
                                        end = start + 2;
                                        // Byte 7 (characters 14 to 16) holds the unit count. Each
                                        // field after it starts where the previous one ended, so
                                        // changing one width shifts every later field.
                                        unitNum = Integer.parseInt(sb.substring(start, end), 16);//获取灌溉单元个数
                                        start = end;
                                        // The fixed number is 16 bytes (32 hex characters),
                                        // decoded to text. It is kept per unit, selected by num.
                                        end = start + 32;
                                        if (1 == num) {
                                            fixedNumber1 = DataUtil.hexStringToString(sb.substring(start, end));
                                            // Any tag whose bud_bhs matches the fixed number,
                                            // ignoring case, is marked with isTrue = 1. Marks are
                                            // only ever set here, never cleared, so refreshing
                                            // adds to earlier marks.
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
                                        start = end;
                                        // The unit name is 64 bytes (128 hex characters).
                                        end = start + 128;
                                        unitName = DataUtil.hexStringToString(sb.substring(start, end));//灌溉单元名称
                                        start = end;
                                        // Each device SN is 14 bytes (28 hex characters). An empty
                                        // or "0" SN leaves the id unset rather than storing it.
                                        end = start + 28;
                                        WaterPumpSN = DataUtil.hexStringToString(sb.substring(start, end));//水泵SN
                                        if (!CheckUtil.IsEmpty(WaterPumpSN) && !"0".equalsIgnoreCase(WaterPumpSN)) {
                                            waterPump.setPump_id(WaterPumpSN);
                                        }
                                        start = end;
                                        end = start + 2;
                                        WaterPumpType = Integer.parseInt(sb.substring(start, end), 16);//水泵类型
                                        if (!DataUtil.isLetterDigitOrChinese(WaterPumpType + "")) {
                                            waterPump.setPump_type("");
                                        } else {
                                            // Pump type 1 is centrifugal and 2 is submersible. Any
                                            // other code leaves the type unset on the new bean.
                                            if (1 == WaterPumpType) {
                                                waterPump.setPump_type("离心泵");
                                            }
                                            if (2 == WaterPumpType) {
                                                waterPump.setPump_type("潜水泵");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        WaterPumpPower = Integer.parseInt(sb.substring(start, end), 16);//水泵功率
                                        // Power is two bytes. Zero leaves it unset, and values
                                        // above 999 are blanked rather than shown.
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
                                        if ((!CheckUtil.IsEmpty(WaterPumpFlow) && 0 != WaterPumpFlow) || WaterPumpFlow > 999) {
                                            if (!DataUtil.isLetterDigitOrChinese(WaterPumpFlow + "")) {
                                                waterPump.setPump_flow("");
                                            } else {
                                                waterPump.setPump_flow(WaterPumpFlow + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
                                        WaterPumpLift = Integer.parseInt(sb.substring(start, end), 16);//水泵扬程
                                        if ((!CheckUtil.IsEmpty(WaterPumpLift) && 0 != WaterPumpLift) || WaterPumpLift > 999) {
                                            if (!DataUtil.isLetterDigitOrChinese(WaterPumpLift + "")) {
                                                waterPump.setPump_lift("");
                                            } else {
                                                waterPump.setPump_lift(WaterPumpLift + "");
                                            }
                                        }
                                        start = end;
                                        // Production dates are six bytes, decoded to six
                                        // characters. "20" is prepended to form yyyyMMdd, which is
                                        // reformatted as yyyy-MM-dd. A string that does not parse
                                        // only logs, and the date stays unset.
                                        end = start + 12;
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
                                        filterSN = DataUtil.hexStringToString(sb.substring(start, end));//过滤器SN
                                        if (!CheckUtil.IsEmpty(filterSN) && !"0".equalsIgnoreCase(filterSN)) {
                                            filter.setFilter_id(filterSN);
                                        }
                                        start = end;
                                        // The filter type is 32 bytes of text, two characters per
                                        // filter stage, for up to four stages. After trimming,
                                        // only lengths 2, 4, 6 and 8 are split. Any other length
                                        // blanks all four stage types.
                                        end = start + 64;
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
                                        filterRank = Integer.parseInt(sb.substring(start, end), 16);//过滤器阶数
                                        if (!CheckUtil.IsEmpty(filterRank) && 0 != filterRank) {
                                            // The stage count is one byte. Zero leaves it unset,
                                            // and a value above 4 falls back to "1". The rank
                                            // later decides how many stage types are shown.
                                            if (!DataUtil.isLetterDigitOrChinese(filterRank + "") || filterRank > 4) {
                                                filter.setFilter_rank("1");
                                            } else {
                                                filter.setFilter_rank(filterRank + "");
                                            }
                                        }
                                        start = end;
                                        end = start + 4;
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
                                        filterBackWash = Integer.parseInt(sb.substring(start, end), 16);//过滤器反冲洗
                                        if (!DataUtil.isLetterDigitOrChinese(filterBackWash + "")) {
                                            filter.setFilter_wash("");
                                        } else {
                                            // Backwash code 1 is pressure difference and 2 is
                                            // timed. The code also picks how the preset below is
                                            // read.
                                            if (1 == filterBackWash) {
                                                filter.setFilter_wash("压差");
                                            }
                                            if (2 == filterBackWash) {
                                                filter.setFilter_wash("定时");
                                            }
                                        }
                                        start = end;
                                        // The preset is four bytes (eight hex characters).
                                        end = start + 8;
                                        filterPreinstall = Integer.parseInt(sb.substring(start, end), 16);//过滤器预设
                                        if ((!CheckUtil.IsEmpty(filterPreinstall) && 0 != filterPreinstall)) {
                                            //判断是否为数字字母文字
                                            if (1 == filterBackWash && (!DataUtil.isLetterDigitOrChinese(filterPreinstall + "") || filterPreinstall > 99)) {
                                                filter.setFilter_preinstall("");
                                            } else if (1 == filterBackWash) {
                                                // With pressure-difference backwash the preset is in
                                                // hundredths, so 150 shows as "1.5". Dividing by 100
                                                // always terminates, so BigDecimal.divide without a
                                                // scale cannot throw here.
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
                                        fertilizerSN = DataUtil.hexStringToString(sb.substring(start, end));//施肥机SN
                                        if (!CheckUtil.IsEmpty(fertilizerSN) && !"0".equalsIgnoreCase(fertilizerSN)) {
                                            fertilizer.setFertilizer_id(fertilizerSN);
                                        }
                                        start = end;
                                        end = start + 2;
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
                                        // The fertilizer station is 9 bytes (18 hex characters),
                                        // and the model that follows is 64 bytes.
                                        end = start + 18;
                                        fertilizerStation = DataUtil.hexStringToString(sb.substring(start, end));//施肥机站号
                                        if (!CheckUtil.IsEmpty(fertilizerStation) && !"0".equalsIgnoreCase(fertilizerStation)) {
                                            fertilizer.setFertilizer_station(fertilizerStation);
                                        }
                                        start = end;
                                        end = start + 128;
                                        fertilizerName = DataUtil.hexStringToString(sb.substring(start, end));//施肥机型号
                                        if (!CheckUtil.IsEmpty(fertilizerName) && !"0".equalsIgnoreCase(fertilizerName)) {
                                            fertilizer.setFertilizer_preparation(fertilizerName);
                                        }
                                        start = end;
                                        end = start + 12;
                                        fertilizerProduction = DataUtil.hexStringToString(sb.substring(start, end));//施肥机生产日期
                                        if (!CheckUtil.IsEmpty(fertilizerProduction)) {
                                            fertilizerProduction = "20" + fertilizerProduction;
                                            Date date;
                                            try {
                                                date = sdfs.parse(fertilizerProduction);
                                                // The fertilizer's production date is stored through
                                                // setFilter_time. The fertilizer display below reads
                                                // it back with getFilter_time.
                                                fertilizer.setFilter_time(sdf.format(date));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        start = end;
                                        end = start + 2;
                                        valueControlType = Integer.parseInt(sb.substring(start, end), 16);//阀控类型
                                        if (!DataUtil.isLetterDigitOrChinese(valueControlType + "")) {
                                            value.setValue_type("未知阀控器");
                                        } else {
                                            // Valve control codes 0 to 5 map to names, with 0
                                            // meaning unknown. Codes above 5 leave the type unset.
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
                                        // The valve count is two bytes. Values above 255 are
                                        // blanked, and zero leaves it unset.
                                        valueControlNum = Integer.parseInt(sb.substring(start, end), 16);//阀控个数
                                        if (!DataUtil.isLetterDigitOrChinese(valueControlNum + "") || valueControlNum > 255) {
                                            value.setValue_num("");
                                        } else if (!CheckUtil.IsEmpty(valueControlNum) && 0 != valueControlNum) {
                                            value.setValue_num(valueControlNum + "");
                                        }
                                        // The parsed unit is stored at num - 1. list must hold an
                                        // entry for every unit up to unit_num, or get throws.
                                        list.get(num - 1).setUnit_name(unitName);
                                        list.get(num - 1).setWaterPump(waterPump);
                                        list.get(num - 1).setFilter(filter);
                                        list.get(num - 1).setFertilizer(fertilizer);
                                        list.get(num - 1).setValue(value);
                                        // The text fields always show the unit selected by index,
                                        // not the unit just parsed. Each reply therefore refreshes
                                        // the screen with the selected unit's stored data.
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
                                        // Fields are joined with " 、". The date comes last without
                                        // a separator, and missing fields are skipped.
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
                                        // The stage types are joined with "+", as many as the rank
                                        // says. For example, rank 2 shows "type+type1". A rank
                                        // outside 1 to 4 shows no types.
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
                                        // isRead marks this unit as loaded.
                                        list.get(num - 1).setIsRead(1);
                                        mpDialog.dismiss();
                                        // Units are read one after another. The next query is
                                        // written only after the previous reply parses
                                        // successfully. A failed status or CRC stops the sequence
                                        // at the current unit.
                                        num++;
                                        if (num <= unit_num) {
                                            writeCharacteristic(num);
                                        }
                                    }
                                } else {
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "校验失败0" + num + "灌溉系统读取失败,请重试!");
                                    mpDialog.dismiss();
                                }
                            } else {
                                sb.append(DataUtil.bytesToHexString(notify_value));
                            }
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };
        // These two lines run before any notification is handled, because the handler above runs
        // later on the same thread. The packet count is therefore in place before the first packet
        // arrives.
        round = 13;
        round++;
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
                            // Each change reply is handled as a single notification. No packet
                            // counter is used here, unlike the two query handlers.
                            sb1.append(DataUtil.bytesToHexString(notify_value));
                            byte[] crcs = DataUtil.HexString2Bytes(sb1.substring(0, sb1.length() - 4));
                            //CRC16Modbus验证 除去后四位 和高低位不同
                            String crc = CRC16.getCRC(crcs);
                            if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb1.substring(sb1.length() - 4))) {
                                start = 8;
                                end = start + 2;
                                // This local shadows the success field, so the field is left
                                // untouched by a change reply.
                                int success = Integer.parseInt(sb1.substring(start, end), 16);
                                if (0 == success) {//成功
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "修改成功");
                                    // indexs walks through the units being written. After the last
                                    // one succeeds, the head-device record is sent, and only when
                                    // the network is available.
                                    indexs++;
                                    if (indexs < unit_num) {
                                        try {
                                            // Writes for consecutive units are spaced at least 500
                                            // ms apart. The sleep blocks the thread that runs this
                                            // handler.
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        writeCharacteristic_change(indexs);
                                    } else {
                                        mpDialog1.dismiss();
                                        if (NetStatusUtil.isNetValid(IrrigateParticularsServerActivity.this)) {
                                            addHeadDeviceConfigRecord();
                                        } else {
                                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前网络不可用！");
                                        }
                                    }
                                } else {//失败
                                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, "修改失败,请重试!");
                                    mpDialog1.dismiss();
                                    // Any failure resets indexs so the next change starts again
                                    // from the first unit.
                                    indexs = 0;
                                }
                            } else {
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
        sn = 8;
        sn++;
        myHandler3 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102011:
                        if (communication == 1) {
                            return;
                        } else {
                            sns++;
                            byte[] notify_value = (byte[]) msg.getData().get("value");
                            // sn is 9 by then, so the head serial-number reply is parsed only on
                            // the ninth packet. The first eight are only appended to sb3.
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
                                if (!CheckUtil.IsEmpty(crc) && (crc.substring(2, 4) + crc.substring(0, 2)).equalsIgnoreCase(sb3.substring(sb3.length() - 4))) {
                                    start = 8;
                                    end = start + 2;
                                    isSuccess = Integer.parseInt(sb3.substring(start, end), 16);
                                    if (1 == isSuccess) {//失败
                                        mpDialog.dismiss();
                                        MToastUtils.showToast(IrrigateParticularsServerActivity.this, "查询首部序列号失败,请重试!");
                                    } else {
                                        //成功

                                        isSuccess = 0;
                                        // Starting at byte 7 are twelve 14-byte SNs, 336 hex
                                        // characters in all. They come in groups of three per
                                        // head, in the order pump, filter, fertilizer, for heads 1
                                        // to 4.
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
                                        waterPumpIDBeans = new ArrayList<>();
                                        // Empty or "0" SNs are left out, so each list holds zero
                                        // to four entries.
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
                                        // isOk becomes 1 only after the head SNs have been read
                                        // and the three id lists saved to preferences under their
                                        // keys.
                                        isOk = 1;
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, waterPumpIDBeans, "water_pump_id");
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, filterIDBeans, "water_filter_id");
                                        SharedPreferencesUtil.setObjectToShare(IrrigateParticularsServerActivity.this, fertilizerIDBeans, "water_fertilizer_id");
                                        mpDialog.dismiss();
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

    /**
     * This is the packet count expected for the head SN reply. sns counts the packets received so
     * far.
     */
    private int sn;
    private int sns;

    /**
     * This is the packet count expected for a unit query reply. rounds counts the packets received
     * so far.
     */
    private int round;//计数1
    private int rounds;//计数1

}
