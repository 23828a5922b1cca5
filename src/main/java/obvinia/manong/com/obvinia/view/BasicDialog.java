/*
 * Shows a centred list dialog where the user picks either a province/city/county entry or an
 * irrigation district entry, and reports the pick to a Listener. The constructor stores both
 * lists, the callback, a caller-supplied tag and a state. onCreate inflates the layout, sizes the
 * window and uses the state to choose which list and adapter fill the ListView. A tap goes through
 * the listener field, which reads the same list by position, calls send and closes the dialog. The
 * context must be an Activity for the window-sizing cast.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.MediaType;

import java.util.List;
import java.util.Timer;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.BasicsDialogAdapter;
import obvinia.manong.com.obvinia.adapter.BasicsDialogsAdapter;
import obvinia.manong.com.obvinia.bean.ProvAndCitiesBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

/**
 * 获取省/市/区/县
 */

public class BasicDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private String title;
    /**
     * Entries shown when state is 1 or 3; the tapped entry's name and id are sent back.
     */
    private List<ProvAndCitiesBean.bs> bs;
    /**
     * Entries shown when state is 2; the tapped entry's name and code are sent back.
     */
    private List<ProvAndCitiesBean.gvList> gvList;
    private BasicsDialogAdapter basicsDialogAdapter;
    private BasicsDialogsAdapter basicsDialogsAdapter;

    private Listener listeners;

    ListView listView;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Timer timer;
    private ProgressDialog mpDialog;
    /**
     * Returned unchanged in every send call, alongside state.
     */
    private int tag;
    private String JsonString;
    /**
     * OkHttp media type for JSON request bodies encoded as UTF-8.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * States 1 and 3 take the same path through bs, and 2 uses gvList; any other value sets no
     * adapter, so the list stays empty and taps do nothing.
     */
    private int state;//1:省市县

    public BasicDialog(Context context) {
        super(context);
        this.context = context;
    }


    public BasicDialog(Context context, int theme, List<ProvAndCitiesBean.bs> bs,List<ProvAndCitiesBean.gvList> gvList,
                       Listener listener, int tag, int state) {
        super(context, theme);
        this.context = context;
        this.bs = bs;
        this.gvList = gvList;
        this.listeners = listener;
        this.tag = tag;
        this.state = state;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_basic_activity, null);
        setContentView(view);

        listView = (ListView) findViewById(R.id.dialog_list_basic);
        // The listener field is assigned by its initializer during construction, so it is already
        // set when onCreate reaches this line.
        listView.setOnItemClickListener(listener);

        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕的高度
        Display d = m.getDefaultDisplay();
        //设置窗体的高度
        p.width = (int) (d.getWidth() * 0.8);
        // 80 percent of the display width and 60 percent of its height; a 1080 by 1920 screen
        // gives 864 by 1152 pixels.
        p.height = (int) (d.getHeight() * 0.6);
        //将属性设置给窗体
        dialogWindow.setAttributes(p);


        if (state ==1 || state == 3) {
            basicsDialogAdapter = new BasicsDialogAdapter(context);
            // The adapter is filled only when CheckUtil does not report the list as empty;
            // otherwise it is attached with no rows.
            if (!CheckUtil.IsEmpty(bs)) {
                basicsDialogAdapter.addData(bs, true);
            }
            listView.setAdapter(basicsDialogAdapter);
        }
        if (state == 2) {
            basicsDialogsAdapter = new BasicsDialogsAdapter(context);
            if (!CheckUtil.IsEmpty(gvList)) {
                basicsDialogsAdapter.addData(gvList, true);
            }
            listView.setAdapter(basicsDialogsAdapter);
        }


        listView.setOnItemClickListener(listener);
        // Progress dialog on the same context, set to a spinner style with the title and message
        // below, and cancellable with the back key.
        mpDialog = new ProgressDialog(context);
        // 设置进度条风格，风格为圆形旋转
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 标题
        mpDialog.setTitle("提示");
        // 设置ProgressDialog提示信息
        mpDialog.setMessage("正在连接");
        // 设置ProgressDialog 是否可以按退回按键取消
        mpDialog.setCancelable(true);
        // 设置ProgressDialog 为确定进度模式
        mpDialog.setIndeterminate(false);


    }

    /**
     * Handles taps on list rows; position indexes straight into bs or gvList, so the adapter must
     * show entries in the same order as those lists.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (state == 1 || state == 3) {//省市县
                // Province/city/county picks send the entry's prov_city_id as the id and "0" as
                // the district code.
                listeners.send(bs.get(position).getProv_name(), state, tag, bs.get(position).getProv_city_id(),"0");
                dismiss();
            }
            if (state == 2) {//灌区
                // Irrigation district picks send 0 as the id and the entry's dep_bh as the last
                // argument.
                listeners.send(gvList.get(position).getDep_name(), state, tag, 0, gvList.get(position).getDep_bh());
                dismiss();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * On back, the timer is cancelled and cleared only when one exists. The key is then passed
     * to the default dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !CheckUtil.IsEmpty(timer)) {
            timer.cancel();
            timer = null;
        }
        return super.onKeyDown(keyCode, event);
    }


    public interface Listener {
        void send(String value, int state, int tag, int id, String dep_bh);
    }

}
