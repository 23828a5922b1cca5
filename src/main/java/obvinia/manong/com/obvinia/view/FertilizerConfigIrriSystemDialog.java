/*
 * Dialog listing irrigation systems by default name and returning the chosen row's fields to a
 * Listener. The constructor stores the list, and onCreate builds a string adapter whose rows
 * follow the list order, then sizes the window to 80% by 60% of the screen. onItemClick uses the
 * row position to look up the same list entry, calls Listener.send and dismisses.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.FertilizerBean;

/**
 * 灌溉系统列表，点击一行把系统名称、记录标识、是否竣工和自定义名称交给 Listener
 */
public class FertilizerConfigIrriSystemDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private TextView tv_dialog_fertilizer_config_title;
    private ListView dialog_list_fertilizer_config;

    private Listener listener;
    /**
     * This list is both the adapter's source and the lookup table for clicks, so it mustn't change
     * while the dialog is showing.
     */
    private List<FertilizerBean.irri_system_list> irri_system_list;

    public FertilizerConfigIrriSystemDialog(Context context, int theme, Listener listener, List<FertilizerBean.irri_system_list> irri_system_list) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.irri_system_list = irri_system_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fertilizer_config_list, null);
        setContentView(view);
        tv_dialog_fertilizer_config_title = (TextView) view.findViewById(R.id.tv_dialog_fertilizer_config_title);
        tv_dialog_fertilizer_config_title.setText("灌溉系统");
        dialog_list_fertilizer_config = (ListView) view.findViewById(R.id.dialog_list_fertilizer_config);
        List<String> names = new ArrayList<>();
        // A null list just shows an empty list, and with no rows there is nothing to click.
        if (irri_system_list != null) {
            for (FertilizerBean.irri_system_list item : irri_system_list) {
                names.add(item.getIrri_system_default_name());
            }
        }
        // The names list is built in the same order as irri_system_list, so a row position indexes
        // the matching entry.
        dialog_list_fertilizer_config.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_fertilizer_config_item, names));
        dialog_list_fertilizer_config.setOnItemClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        // A fixed height makes the list scroll inside the dialog instead of growing past 60% of
        // the screen.
        params.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used directly as an index into the stored list, which holds because the
        // adapter rows follow the list one for one.
        FertilizerBean.irri_system_list item = irri_system_list.get(position);
        // Arguments go out in the interface's order: default name, record identifier, completion
        // flag, then custom name.
        listener.send(item.getIrri_system_default_name(), item.getIrri_system_bud_bh(), item.getIsGather(), item.getIrri_system_bud_name());
        dismiss();
    }

    public interface Listener {
        /**
         * Every value is passed as a String, including the completion flag.
         */
        void send(String default_name, String irri_system_bud_bh, String isGather, String irri_system_bud_name);
    }
}
