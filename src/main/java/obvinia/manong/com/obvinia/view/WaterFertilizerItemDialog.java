/*
 * Shows a centered list of station entries through FertilizerItemAdapter and returns the name and
 * code of the one the user taps. The list comes from the constructor and is loaded into the
 * adapter before the list view receives it. The window takes 80% of the screen width and 60% of
 * its height, and a tap notifies the optional extra item listener, then the main listener, and
 * closes.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.FertilizerItemAdapter;
import obvinia.manong.com.obvinia.bean.FirstIrriUnitBean;

/**
 * 用于：施肥机
 */
public class WaterFertilizerItemDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String title, type;
    private Context context;
    public interface Listener {
        /**
         * Called with the tapped entry's stat_name first and its stat_hb second.
         */
        public void send(String structureName,String structureCode);

    }

    private Listener listener;
    private List<FirstIrriUnitBean.staList> staLists;
    private ListView dialog_list_basic;
    private FertilizerItemAdapter fertilizerItemAdapter;

    public WaterFertilizerItemDialog(Context context) {
        super(context);
        this.context = context;

    }

    public WaterFertilizerItemDialog(Context context, int theme, Listener listener,List<FirstIrriUnitBean.staList> staLists) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.staLists = staLists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Keeps its own copy and also passes the text to the standard dialog title.
     */
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    public String getTitle() {
        return title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * 控件的初始化和点击监听
     */
    private void init() {

        //初始化布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_basic_activity, null);
        this.setContentView(view);
        dialog_list_basic = (ListView) view.findViewById(R.id.dialog_list_basic);

        fertilizerItemAdapter = new FertilizerItemAdapter(context);
        // Must follow the adapter's creation, because initData fills that adapter.
        initData();


        dialog_list_basic.setAdapter(fertilizerItemAdapter);


        dialog_list_basic.setOnItemClickListener(this);

        //获取当前Activity所在的窗体
        Window dialogWindow = WaterFertilizerItemDialog.this.getWindow();
        //获取屏幕宽、高用
        WindowManager manager = ((Activity) context).getWindowManager();
        //获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置位置
        dialogWindow.setGravity(Gravity.CENTER);
        //屏幕尺寸
        Display d = manager.getDefaultDisplay();
        //宽度设置为屏幕宽度80%
        p.width = (int) (d.getWidth() * 0.8);
        //高度设置为屏幕高度60%
        p.height = (int) (d.getHeight() * 0.6);
        dialogWindow.setAttributes(p);


    }

    private void initData() {
        fertilizerItemAdapter.addData(staLists,true);
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The optional item listener runs before the main listener and before the dialog closes.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(adapterView, view, position, id);
        }
        // The tap position indexes staLists directly, so it relies on the adapter showing the
        // entries in the same order.
        listener.send(staLists.get(position).getStat_name(),staLists.get(position).getStat_hb());
        dismiss();
    }
}
