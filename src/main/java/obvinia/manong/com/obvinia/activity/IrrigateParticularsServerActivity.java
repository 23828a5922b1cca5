package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.squareup.okhttp.MediaType;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.bean.WaterFilterIDBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.WaterFertilizerListDialog;
import obvinia.manong.com.obvinia.view.WaterFilterListDialog;
import obvinia.manong.com.obvinia.view.WaterPumpListDialog;
import obvinia.manong.com.obvinia.view.WaterValueControlListDialog;

public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {
    public static Handler myHandler;
    public static Handler myHandler1;
    public static Handler myHandler3;
    public static Handler myHandlers;
    private static List<TagBean> tagBeans;
    /**
     * This is the content type used when posting JSON bodies with OkHttp.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String JsonString;
    private int WaterPumpFlow;
    private int WaterPumpLift;
    private int WaterPumpPower;
    private String WaterPumpProduction;
    private String WaterPumpSN;
    private int WaterPumpType;
    private StringBuilder builder;
    private String characterUUID;
    private String serviceUUID;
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
    private String fixedNumber1;
    private String fixedNumber2;
    private String fixedNumber3;
    private String fixedNumber4;
    private List<FirstIrriUnitBean.staList> staLists;
    private String unitName;
    private int unitNum;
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
    private ProgressDialog mpDialog;
    private ProgressDialog mpDialog1;
    private SwipeRefreshLayout swipe_irrigate_particulars;
    private int index;
    private int num = 1;
    private int indexs;
    private int subscript;
    private IrriGateParticularsBean irriGateParticularsBean;
    private TextView tv_irrigate_particulars_accomplish;
    private List<IrriGateParticularsBean.response> list;
    private int isOk;
    private IrriGateParticularsBean.filter filter;
    private IrriGateParticularsBean.fertilizer fertilizer;
    private IrriGateParticularsBean.value value;
    private IrriGateParticularsBean.waterPump waterPump;
    private StringBuilder sb = new StringBuilder();
    private StringBuilder sb1 = new StringBuilder();
    private double longitude;
    private double latitude;
    public Timer timerOut;
    private List<IrriGateParticularsBean.response> responseList;
    private IrriGateParticularsBean.filter filterService;
    private IrriGateParticularsBean.fertilizer fertilizerService;
    private IrriGateParticularsBean.value valueService;
    private IrriGateParticularsBean.waterPump waterPumpService;
    /**
     * isSuccess, success, success_change and success_sn start out cleared for every new instance.
     */
    private int isSuccess = 0;
    private int code;
    private int sn;
    private int round;
    /**
     * sdf gives dashed dates and sdfs gives compact dates. For the same day, sdf yields
     * "2020-01-02" and sdfs yields "20200102".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdfs = new SimpleDateFormat("yyyyMMdd");
    private List<FirstIrriUnitBean.IrriUnit> firstIrriUnitBeanResponseIrriUnit;
    private String unitSN;
    private String bud_bh;
    private String dep_bh;
    private StringBuilder sb3 = new StringBuilder();
    private boolean success = false;
    private boolean success_change = false;
    private boolean success_sn = false;
    private int size;
    private int fertilizerStore;
    private String filterType;
    private String filterSN;
    private int communication;
    private int start;
    private int end;
    private int sns;
    private int rounds;

    // Handles timeouts, server replies and session loss while the activity is alive
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() has begun are dropped, so no dialog is dismissed
            // and no toast is shown on a closing window.
            if (!isFinishing()) {
                // The timeout codes 100 and 102 close mpDialog and 101 closes mpDialog1. Each one
                // sets communication to 1, so the matching dialog must be showing before its code
                // is sent.
                if (msg.what == 100) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                if (msg.what == 101) {
                    mpDialog1.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                if (msg.what == 102) {
                    mpDialog.dismiss();
                    communication = 1;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u901a\u8baf\u8d85\u65f6,\u8bf7\u91cd\u8bd5!");
                }
                // Code 200 reloads the configuration before showing the server's text. Code 201
                // only shows the text and leaves the current data on screen.
                if (msg.what == 200) {
                    getInstallatConfigManage();
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg.getData().getString("msg"));
                }
                if (msg.what == 201) {
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg.getData().getString("msg"));
                }
                // Code 404 sets code back to 0, and mpDialog is left as it is.
                if (msg.what == 404) {
                    code = 0;
                    MToastUtils.showToast(IrrigateParticularsServerActivity.this,
                            "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01");
                }
                // Code 505 passes the server message to Application.loseActivity after closing
                // mpDialog.
                if (msg.what == 505) {
                    mpDialog.dismiss();
                    Application.loseActivity(msg.getData().getString("msg"));
                }
            }
        }
    };

    //水泵下拉框响应事件
    private WaterPumpListDialog.Listener listener = new WaterPumpListDialog.Listener() {
        @Override
        public void send(IrriGateParticularsBean.waterPump s) {

            // This is a local builder that hides the builder field, so every pick builds its
            // summary from scratch.
            StringBuilder builder = new StringBuilder();
            waterPump = s;
            // Each field is added only when it is not empty, followed by a space and a separator.
            // The time goes last with no separator. With only id "P1" and type "A" set, the text
            // is "P1", separator, "A", separator, which ends with a trailing separator.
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
            // index is 1-based. It must lie in 1..list.size(), and that slot must already hold a
            // water pump, because its dev_bh is read here.
            String dev_bh = list.get(index - 1).getWaterPump().getDev_bh();
            // The picked object takes the slot's existing dev_bh, so swapping the model keeps the
            // device number of the slot it replaces. The dialog's object is changed in place and
            // stored as it is.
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
           // The rank is compared as a string and picks how many filter types are joined with "+".
           // For example, rank "3" gives type+type1+type2. A rank outside "1".."4" adds no types,
           // but the rank itself may still have been printed above.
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
            // Like the pump slot, index must point at an entry that already has a filter. The new
            // filter keeps that entry's dev_bh.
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

            // The slot at index - 1 must already hold a fertilizer. Its dev_bh moves onto the
            // picked item before that item replaces it.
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
        @Override
        public void send(IrriGateParticularsBean.value s) {
            StringBuilder builder = new StringBuilder();
            value = s;
            // The valve summary holds only the type and the count, and the count is written
            // without a trailing separator.
            if (!CheckUtil.IsEmpty(s.getValue_type())) {
                builder.append(s.getValue_type() + " " + "\u3001");
            }
            if (!CheckUtil.IsEmpty(s.getValue_num())) {
                builder.append(s.getValue_num());
            }

            // The picked valve object is stored in the slot as delivered, and no dev_bh is copied
            // from the previous entry.
            list.get(index - 1).setValue(s);
            for (int i = 0; i < list.size(); i++) {
                IrriGateParticularsBean.value fertilizer1 = list.get(i).getValue();
            }

            tv_irrigate_particulars_value_controls.setText(builder.toString());

        }

    };

    /**
     * No launch parameters are read here, so everything this screen shows has to come from later
     * requests.
     */
    @Override
    public void initParms(Bundle parms) {
    }
}
