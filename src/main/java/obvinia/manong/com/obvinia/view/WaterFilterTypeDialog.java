/*
 * Offers four filter types as text views in a centered dialog. A tap sends the tapped view's text,
 * together with the tag given at construction, to Listener and closes the dialog. tag is never
 * read or changed inside the dialog, so a caller can open this dialog for several filters and tell
 * the replies apart.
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
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

/**
 * 过滤器类型选择：沙石、叠片、网式、离心；点选后把类型文字和打开时的tag（第几级）交给Listener
 */
public class WaterFilterTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_dialog_water_filter_type_shashi;
    private TextView tv_dialog_water_filter_type_diepian;
    private TextView tv_dialog_water_filter_type_wangshi;
    private TextView tv_dialog_water_filter_type_lixin;
    /**
     * Called without a null check, so it must be set.
     */
    private Listener listener;
    /**
     * Passed back unchanged with every choice.
     */
    private int tag;

    public WaterFilterTypeDialog(Context context, int theme, Listener listener, int tag) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_filter_type, null);
        setContentView(view);
        tv_dialog_water_filter_type_shashi = (TextView) view.findViewById(R.id.tv_dialog_water_filter_type_shashi);
        tv_dialog_water_filter_type_shashi.setOnClickListener(this);
        tv_dialog_water_filter_type_diepian = (TextView) view.findViewById(R.id.tv_dialog_water_filter_type_diepian);
        tv_dialog_water_filter_type_diepian.setOnClickListener(this);
        tv_dialog_water_filter_type_wangshi = (TextView) view.findViewById(R.id.tv_dialog_water_filter_type_wangshi);
        tv_dialog_water_filter_type_wangshi.setOnClickListener(this);
        tv_dialog_water_filter_type_lixin = (TextView) view.findViewById(R.id.tv_dialog_water_filter_type_lixin);
        tv_dialog_water_filter_type_lixin.setOnClickListener(this);

        Window dialogWindow = getWindow();
        // Needs an Activity context for this cast.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        // On a 1080×1920 screen the dialog is 864×960 px.
        params.height = (int) (d.getHeight() * 0.5);
        dialogWindow.setAttributes(params);
    }

    /**
     * Registered only on the four type views, so every v here is a TextView.
     */
    @Override
    public void onClick(View v) {
        // 传回的是布局中的文字，调用方按这些文字换算类型编码
        listener.send(((TextView) v).getText().toString(), tag);
        // Closes right after sending, so one tap both picks and ends the dialog.
        dismiss();
    }

    public interface Listener {
        void send(String type, int tag);
    }
}
