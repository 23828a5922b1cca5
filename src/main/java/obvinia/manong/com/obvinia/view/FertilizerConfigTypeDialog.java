/*
 * Dialog offering two tank types that sends the tapped option's text to a Listener. The
 * constructor stores the listener. onCreate inflates the layout, attaches this dialog as click
 * handler to both options and sets the window width. onClick sends the text of whichever option
 * was tapped and dismisses.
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
 * 罐类型：固定罐 / 移动罐，点击后把文字交给 Listener
 */
public class FertilizerConfigTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * The context must be an Activity for the window-manager cast in init().
     */
    private Context context;
    private TextView tv_dialog_fertilizer_config_type_fixed;
    private TextView tv_dialog_fertilizer_config_type_move;

    private Listener listener;

    public FertilizerConfigTypeDialog(Context context, int theme, Listener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fertilizer_config_type, null);
        setContentView(view);
        // Both options share this dialog as their click handler, and onClick tells them apart by
        // view id.
        tv_dialog_fertilizer_config_type_fixed = (TextView) view.findViewById(R.id.tv_dialog_fertilizer_config_type_fixed);
        tv_dialog_fertilizer_config_type_fixed.setOnClickListener(this);
        tv_dialog_fertilizer_config_type_move = (TextView) view.findViewById(R.id.tv_dialog_fertilizer_config_type_move);
        tv_dialog_fertilizer_config_type_move.setOnClickListener(this);

        Window dialogWindow = getWindow();
        // A non-Activity context makes this cast throw ClassCastException.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        // Only the width is set, so the height follows the layout's content.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_fertilizer_config_type_fixed:
                // The value sent is the text shown in the layout, so changing that label text
                // changes what the listener receives.
                listener.send(tv_dialog_fertilizer_config_type_fixed.getText().toString());
                // The dialog closes only after one of the two options has been sent.
                dismiss();
                break;
            case R.id.tv_dialog_fertilizer_config_type_move:
                // Same pattern for the second option: the text shown on screen is what the
                // listener gets.
                listener.send(tv_dialog_fertilizer_config_type_move.getText().toString());
                dismiss();
                break;
            // Clicks from any other view do nothing and leave the dialog open.
            default:
                break;
        }
    }

    public interface Listener {
        void send(String name);
    }
}
