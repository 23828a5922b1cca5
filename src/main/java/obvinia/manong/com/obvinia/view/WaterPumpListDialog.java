/*
 * Edits one irrigation system's water pump: ID, one of two types, power, flow, lift and date,
 * filled from the passed bean and sent back to Listener as a fresh bean on confirm. The ID comes
 * from WaterPumpIdDialog through listener1, which stores it in the static SN. On confirm, a
 * non-empty SN is checked against the other systems in list, and after an optional warning saveIds
 * flags used IDs in waterPumpIDBeans and persists them. With SN empty, confirm sends at once.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DateTimePickDialogUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 水泵配置：ID、类型（离心泵/潜水泵）、功率、流量、扬程（整数，不超过999）和生产日期，确定后交给Listener
 */
public class WaterPumpListDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tv_dialog_water_pump_ids;
    private TextView tv_dialog_water_pump_type;
    private TextView tv_dialog_water_pump_types;
    private EditText tv_dialog_water_pump_powers;
    private EditText tv_dialog_water_pump_flows;
    private EditText tv_dialog_water_pump_lifts;
    private TextView tv_dialog_water_pump_times;
    private TextView tv_dialog_water_pump_sure;
    private Listener listeners;
    private IrriGateParticularsBean.waterPump waterPump;
    //选中的水泵ID，确定时查重
    private static String SN;
    private String[] strings;
    private int indexs;//1 离心泵 2 潜水泵
    /**
     * A field rather than a loop local, so the warning's positive button can read the index where
     * the search stopped.
     */
    private int i;//第几个灌溉系统下有这个水泵
    /**
     * Set to 1 by the confirm search when another system already has the picked ID.
     */
    private int corrects;
    /**
     * Position in list of the system being edited. It is skipped by the duplicate search and
     * handed to WaterPumpIdDialog.
     */
    private int index;
    private List<IrriGateParticularsBean.response> list;
    List<WaterPumpIDBean> waterPumpIDBeans;//水泵的ID集合

    /**
     * If ids has the form "水泵ID: 12", split gives ["水泵ID:", "12"] and "12" is shown. SN is stored
     * as given, and it is what confirm compares with "水泵ID: " plus a pump id.
     */
    private WaterPumpIdDialog.Listener listener1 = new WaterPumpIdDialog.Listener() {
        @Override
        public void send(String ids, String SN) {
            strings = ids.split(" ");
            tv_dialog_water_pump_ids.setText(strings[1]);
            WaterPumpListDialog.SN = SN;
        }
    };

    /**
     * list and waterPumpIDBeans are kept by reference and changed in place: confirm may clear
     * another system's pump id and flag beans as used.
     */
    public WaterPumpListDialog(Context context, int theme, Listener listener, IrriGateParticularsBean.waterPump waterPump, int index, List<IrriGateParticularsBean.response> list, List<WaterPumpIDBean> waterPumpIDBeans) {
        super(context, theme);
        this.context = context;
        this.listeners = listener;
        this.waterPump = waterPump;
        this.index = index;
        this.list = list;
        this.waterPumpIDBeans = waterPumpIDBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_pump, null);
        setContentView(view);
        tv_dialog_water_pump_ids = (TextView) view.findViewById(R.id.tv_dialog_water_pump_ids);
        tv_dialog_water_pump_type = (TextView) view.findViewById(R.id.tv_dialog_water_pump_type);
        tv_dialog_water_pump_types = (TextView) view.findViewById(R.id.tv_dialog_water_pump_types);
        tv_dialog_water_pump_powers = (EditText) view.findViewById(R.id.tv_dialog_water_pump_powers);
        tv_dialog_water_pump_flows = (EditText) view.findViewById(R.id.tv_dialog_water_pump_flows);
        tv_dialog_water_pump_lifts = (EditText) view.findViewById(R.id.tv_dialog_water_pump_lifts);
        tv_dialog_water_pump_times = (TextView) view.findViewById(R.id.tv_dialog_water_pump_times);
        tv_dialog_water_pump_sure = (TextView) view.findViewById(R.id.tv_dialog_water_pump_sure);
        tv_dialog_water_pump_ids.setOnClickListener(this);
        tv_dialog_water_pump_type.setOnClickListener(this);
        tv_dialog_water_pump_types.setOnClickListener(this);
        tv_dialog_water_pump_times.setOnClickListener(this);
        tv_dialog_water_pump_sure.setOnClickListener(this);

        //状态为2时不可编辑
        boolean enabled = !"2".equalsIgnoreCase(BaseActivity.rela_status);
        tv_dialog_water_pump_ids.setEnabled(enabled);
        tv_dialog_water_pump_type.setEnabled(enabled);
        tv_dialog_water_pump_types.setEnabled(enabled);
        tv_dialog_water_pump_powers.setEnabled(enabled);
        tv_dialog_water_pump_flows.setEnabled(enabled);
        tv_dialog_water_pump_lifts.setEnabled(enabled);
        tv_dialog_water_pump_times.setEnabled(enabled);

        // Reset before initData, so a bean without a type leaves the first type selected.
        indexs = 1;
        // Clears an ID left by an earlier dialog, since SN is static.
        WaterPumpListDialog.SN = null;
        initData();
        // Must follow initData, which may change indexs, so the borders match the loaded type.
        clearStatus();
        // 在initData之后添加，已有的数值不受限制
        tv_dialog_water_pump_powers.addTextChangedListener(new MaxWatcher(tv_dialog_water_pump_powers, "水泵功率不可超过999kW！"));
        tv_dialog_water_pump_flows.addTextChangedListener(new MaxWatcher(tv_dialog_water_pump_flows, "水泵流量不可超过999m³/h！"));
        tv_dialog_water_pump_lifts.addTextChangedListener(new MaxWatcher(tv_dialog_water_pump_lifts, "水泵扬程不可超过999m！"));

        Window dialogWindow = getWindow();
        // The context must be an Activity for this cast.
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);
    }

    /**
     * Copies each field that CheckUtil.IsEmpty passes into its view; when the bean itself is
     * flagged, the views keep the layout's text.
     */
    private void initData() {
        if (!CheckUtil.IsEmpty(waterPump)) {
            if (!CheckUtil.IsEmpty(waterPump.getPump_id())) {
                tv_dialog_water_pump_ids.setText(waterPump.getPump_id());
            }
            if (!CheckUtil.IsEmpty(waterPump.getPump_type())) {
                // The type is matched against the first type view's text: equal selects 1, and any
                // other non-empty value selects 2.
                if (tv_dialog_water_pump_type.getText().toString().equals(waterPump.getPump_type())) {
                    indexs = 1;
                } else {
                    indexs = 2;
                }
            }
            if (!CheckUtil.IsEmpty(waterPump.getPump_power())) {
                tv_dialog_water_pump_powers.setText(waterPump.getPump_power());
            }
            if (!CheckUtil.IsEmpty(waterPump.getPump_flow())) {
                tv_dialog_water_pump_flows.setText(waterPump.getPump_flow());
            }
            if (!CheckUtil.IsEmpty(waterPump.getPump_lift())) {
                tv_dialog_water_pump_lifts.setText(waterPump.getPump_lift());
            }
            if (!CheckUtil.IsEmpty(waterPump.getPump_time())) {
                tv_dialog_water_pump_times.setText(waterPump.getPump_time());
            }
        }
    }

    /**
     * 选中的类型用textview_borders，另一个用textview_border
     */
    private void clearStatus() {
        if (indexs == 1) {
            tv_dialog_water_pump_type.setBackgroundResource(R.drawable.textview_borders);
            tv_dialog_water_pump_types.setBackgroundResource(R.drawable.textview_border);
        } else {
            tv_dialog_water_pump_type.setBackgroundResource(R.drawable.textview_border);
            tv_dialog_water_pump_types.setBackgroundResource(R.drawable.textview_borders);
        }
    }

    /**
     * 数值超过999时删掉光标前刚输入的字符
     */
    private class MaxWatcher implements TextWatcher {
        private EditText editText;
        private String message;

        MaxWatcher(EditText editText, String message) {
            this.editText = editText;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Example: the field holds 999 and the user types 5 at the end, giving 9995. It toasts and
         * deletes the char before the cursor (3..4) to get 999. The re-entries caused by delete
         * and setText see 999 and do nothing. The cursor, moved by setText, is then put back at 3.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int editStart = editText.getSelectionStart();
            int editEnd = editText.getSelectionEnd();
            if (!CheckUtil.IsEmpty(editText.getText().toString())
                    && Integer.valueOf(editText.getText().toString()) > 999) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                editText.setText(s);
                editText.setSelection(editStart - 1);
            }
        }
    }

    /**
     * Builds a new bean from the views' current text; the bean passed to the constructor is not
     * changed. The type text comes from whichever view indexs marks.
     */
    private IrriGateParticularsBean.waterPump getWaterPump() {
        IrriGateParticularsBean.waterPump waterPump = new IrriGateParticularsBean.waterPump();
        waterPump.setPump_id(tv_dialog_water_pump_ids.getText().toString());
        if (indexs == 1) {
            waterPump.setPump_type(tv_dialog_water_pump_type.getText().toString());
        } else {
            waterPump.setPump_type(tv_dialog_water_pump_types.getText().toString());
        }
        waterPump.setPump_power(tv_dialog_water_pump_powers.getText().toString());
        waterPump.setPump_flow(tv_dialog_water_pump_flows.getText().toString());
        waterPump.setPump_lift(tv_dialog_water_pump_lifts.getText().toString());
        waterPump.setPump_time(tv_dialog_water_pump_times.getText().toString());
        return waterPump;
    }

    /**
     * 把选中的ID和各灌溉系统已有的水泵ID标记为已用，存到"water_pump_id"
     */
    private void saveIds() {
        // The loop's i is local and hides the field i, so the index found in onClick stays intact
        // for the warning callback. A bean is flagged 1 if its id equals SN, or equals "水泵ID: "
        // plus any system's pump id, ignoring case. The inner break only ends the scan for that
        // bean.
        for (int i = 0; i < waterPumpIDBeans.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (waterPumpIDBeans.get(i).getId().equalsIgnoreCase(SN)
                        || waterPumpIDBeans.get(i).getId().equalsIgnoreCase("水泵ID: " + list.get(j).getWaterPump().getPump_id())) {
                    waterPumpIDBeans.get(i).setIsTure(1);
                    break;
                }
            }
        }
        // Cleared after marking, so a later confirm skips the duplicate path until a new ID is
        // picked.
        WaterPumpListDialog.SN = null;
        SharedPreferencesUtil.setObjectToShare(context, waterPumpIDBeans, "water_pump_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_water_pump_ids:
                // With no ID pool there is nothing to pick; the rest of the form still works.
                if (CheckUtil.IsEmpty(waterPumpIDBeans)) {
                    MToastUtils.showToast(context, "当前未获取到水泵信息，请确认该地区是否存在水泵！可先录入其他基本信息！");
                    return;
                }
                // Counts beans not flagged 1, i.e. still free; for example, three beans flagged 1,
                // 0, 1 give 1, and the picker opens.
                int isTrue = 0;
                for (int j = 0; j < waterPumpIDBeans.size(); j++) {
                    if (1 != waterPumpIDBeans.get(j).getIsTure()) {
                        isTrue++;
                    }
                }
                if (isTrue == 0) {
                    MToastUtils.showToast(context, "已无更多水泵！");
                    return;
                }
                // The picker receives list and index; its choice arrives in listener1.
                WaterPumpIdDialog waterPumpIdDialog = new WaterPumpIdDialog(context, R.style.Dialog, listener1, list, index);
                waterPumpIdDialog.show();
                break;
            case R.id.tv_dialog_water_pump_type:
                indexs = 1;
                clearStatus();
                break;
            case R.id.tv_dialog_water_pump_types:
                indexs = 2;
                clearStatus();
                break;
            case R.id.tv_dialog_water_pump_times:
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil((Activity) context, null);
                dateTimePicKDialog.dateTimePicKDialog(tv_dialog_water_pump_times, 0, false);
                break;
            case R.id.tv_dialog_water_pump_sure:
                // No ID picked in this dialog: send without the duplicate check and without
                // touching the ID pool.
                if (CheckUtil.IsEmpty(SN)) {
                    listeners.send(getWaterPump());
                    dismiss();
                    return;
                }
                // 查找其他灌溉系统是否已用了选中的水泵
                corrects = 0;
                // Example: list has 3 systems, index is 0, and the system at position 2 holds the
                // same ID. The loop stops with field i = 2, and the warning names system 3.
                for (i = 0; i < list.size(); i++) {
                    if (index != i && SN.equals("水泵ID: " + list.get(i).getWaterPump().getPump_id())) {
                        corrects = 1;
                        break;
                    }
                }
                if (corrects == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("警告提示");
                    // i + 1 turns the zero-based index into the number shown to the user.
                    builder.setMessage("当前所选水泵已在" + (i + 1) + "灌溉系统下存在，是否确定继续设置？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs on OK, while SN is still set; saveIds nulls it afterwards. The
                            // field i is read at tap time to find the other system.
                            saveIds();
                            // 原来的灌溉系统不再使用该水泵
                            list.get(i).getWaterPump().setPump_id("");
                            listeners.send(getWaterPump());
                            dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the warning. The pump dialog stays open with SN
                            // kept, so the user can pick another ID or confirm again.
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                } else {
                    // No other system has the ID: flag and persist the pool, then send.
                    saveIds();
                    listeners.send(getWaterPump());
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface Listener {
        void send(IrriGateParticularsBean.waterPump waterPump);
    }
}
