/*
 * Dialog listing fertilizer stations by name and returning the chosen station's details to a
 * Listener. The constructor stores the list, and onCreate fills a string adapter with the station
 * names in list order and sizes the window to 80% by 60% of the screen. onItemClick maps the row
 * position back to the same list entry, sends its name, number, contact name and phone through
 * Listener.send, then dismisses.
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
 * 配肥站列表，点击一行把配肥站名称、节点标识、负责人和手机号交给 Listener
 */
public class FertilizerConfigStatDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private TextView tv_dialog_fertilizer_config_title;
    private ListView dialog_list_fertilizer_config;

    private Listener listener;
    /**
     * This list feeds both the adapter and the click lookup, so the two must stay in the same
     * order for the dialog's lifetime.
     */
    private List<FertilizerBean.fertilizer_stat_list> fertilizer_stat_list;

    public FertilizerConfigStatDialog(Context context, int theme, Listener listener, List<FertilizerBean.fertilizer_stat_list> fertilizer_stat_list) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.fertilizer_stat_list = fertilizer_stat_list;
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
        tv_dialog_fertilizer_config_title.setText("配肥站");
        dialog_list_fertilizer_config = (ListView) view.findViewById(R.id.dialog_list_fertilizer_config);
        List<String> names = new ArrayList<>();
        // A null list leaves the adapter empty and no rows can be clicked.
        if (fertilizer_stat_list != null) {
            for (FertilizerBean.fertilizer_stat_list item : fertilizer_stat_list) {
                names.add(item.getFertilizer_stat_name());
            }
        }
        // Rows are added in list order, so row n shows the name of list entry n.
        dialog_list_fertilizer_config.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_fertilizer_config_item, names));
        dialog_list_fertilizer_config.setOnItemClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        // A fixed height keeps a long station list scrolling inside the dialog.
        params.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position indexes the stored list directly, which matches because the names were
        // built from it in the same order.
        FertilizerBean.fertilizer_stat_list item = fertilizer_stat_list.get(position);
        // The station number goes out as an int, while the other three values are strings.
        listener.send(item.getFertilizer_stat_name(), item.getFertilizer_stat_bh(), item.getFull_name(), item.getPhone_num());
        dismiss();
    }

    public interface Listener {
        /**
         * The order is name, number, contact name, phone, and callers must read the arguments in
         * that order.
         */
        void send(String fertilizer_stat_name, int fertilizer_stat_bh, String full_name, String phone_num);
    }
}
