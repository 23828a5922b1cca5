/*
 * Shows a centered dialog listing the names of the given pot_volumes beans. Tapping a row passes
 * that entry's volume and volume id to Listener and closes the dialog. The row texts and
 * pot_volumes share one order, so a row position maps straight to its bean.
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
 * 罐容积列表，点击一行把容积和容积标识交给 Listener
 */
public class FertilizerConfigVolumeDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Context context;
    private TextView tv_dialog_fertilizer_config_title;
    private ListView dialog_list_fertilizer_config;

    private Listener listener;
    /**
     * Read both when building rows and on click. Row i is pot_volumes.get(i), so both reads must
     * see the same list.
     */
    private List<FertilizerBean.pot_volumes> pot_volumes;

    public FertilizerConfigVolumeDialog(Context context, int theme, Listener listener, List<FertilizerBean.pot_volumes> pot_volumes) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.pot_volumes = pot_volumes;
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
        tv_dialog_fertilizer_config_title.setText("罐容积");
        dialog_list_fertilizer_config = (ListView) view.findViewById(R.id.dialog_list_fertilizer_config);
        List<String> names = new ArrayList<>();
        // A null list gives an empty adapter, so the dialog shows only its title and no row can be
        // tapped.
        if (pot_volumes != null) {
            for (FertilizerBean.pot_volumes item : pot_volumes) {
                names.add(item.getPot_name());
            }
        }
        // Rows show getPot_name only; the name itself never reaches Listener.
        dialog_list_fertilizer_config.setAdapter(new ArrayAdapter<>(context, R.layout.dialog_fertilizer_config_item, names));
        dialog_list_fertilizer_config.setOnItemClickListener(this);

        Window dialogWindow = getWindow();
        // The cast requires the dialog's context to be an Activity; any other context throws
        // ClassCastException here.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        // For a 1080×1920 px screen this gives a dialog of 864×1152 px.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        params.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list has no header rows, so position indexes pot_volumes directly.
        FertilizerBean.pot_volumes item = pot_volumes.get(position);
        // Sends before dismissing, so every tap both chooses and closes.
        listener.send(item.getPot_volume(), item.getPot_volume_id());
        dismiss();
    }

    public interface Listener {
        void send(String volume, int pot_volume_id);
    }
}
