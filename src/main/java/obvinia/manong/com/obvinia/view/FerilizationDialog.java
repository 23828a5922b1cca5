/*
 * Dialog that collects a fertilizing amount and a fertilizing duration and passes both to its
 * Listener. The constructor only stores the context and listener. onCreate inflates the layout,
 * wires the confirm button and sizes the window. onClick checks that both fields are filled, then
 * calls Listener.send and dismisses.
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
import android.widget.EditText;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;

/**
 * 施肥参数：施肥量（整数）和施肥时长（小时，可带小数），确定后交给 Listener
 */
public class FerilizationDialog extends Dialog implements View.OnClickListener {

    /**
     * The context must be an Activity, because init() casts it to reach the window manager.
     */
    private Context context;
    private EditText et_dialog_ferilization_fertilizing;
    private EditText et_dialog_ferilization_time;
    private TextView tv_dialog_ferilization_sure;

    private Listener listener;

    /**
     * theme is a style resource handed to Dialog, and it decides the frame and background around
     * the layout.
     */
    public FerilizationDialog(Context context, int theme, Listener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are only looked up here, so the EditText fields exist only after the dialog
        // has been created or shown.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ferilization, null);
        setContentView(view);
        et_dialog_ferilization_fertilizing = (EditText) view.findViewById(R.id.et_dialog_ferilization_fertilizing);
        et_dialog_ferilization_time = (EditText) view.findViewById(R.id.et_dialog_ferilization_time);
        tv_dialog_ferilization_sure = (TextView) view.findViewById(R.id.tv_dialog_ferilization_sure);
        tv_dialog_ferilization_sure.setOnClickListener(this);

        Window dialogWindow = getWindow();
        // A non-Activity context makes this cast throw ClassCastException.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        // The width is taken from the default display at creation time and is not recomputed on
        // rotation.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_ferilization_sure:
                // Trimming makes input of only spaces count as empty in the checks below.
                String fertilizing = et_dialog_ferilization_fertilizing.getText().toString().trim();
                String fertilizing_time = et_dialog_ferilization_time.getText().toString().trim();
                // The amount is checked before the duration, so only one toast shows at a time and
                // it names the first missing field.
                if (CheckUtil.IsEmpty(fertilizing)) {
                    MToastUtils.showToast(context, "请输入施肥量！");
                } else if (CheckUtil.IsEmpty(fertilizing_time)) {
                    MToastUtils.showToast(context, "请输入施肥时长！");
                } else {
                    // Both values go out as strings; nothing here checks that they are numbers or
                    // within range.
                    listener.send(fertilizing, fertilizing_time);
                    // The dialog closes only after a valid send, so after a toast the user can
                    // correct the input in place.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * fertilizings：施肥量；fertilizing_times：施肥时长（小时）
     */
    public interface Listener {
        void send(String fertilizings, String fertilizing_times);
    }
}
