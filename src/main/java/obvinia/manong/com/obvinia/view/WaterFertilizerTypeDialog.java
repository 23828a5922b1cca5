/*
 * Offers two pump feeding types as text views in a centered dialog. A tap on either sends that
 * view's displayed text to Listener and closes the dialog. Both views share one onClick, which
 * does not check which view was tapped.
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
 * 施肥机类型选择：自吸、加压；点选后把类型文字交给Listener
 */
public class WaterFertilizerTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_dialog_water_fertilizer_type_zixi;
    private TextView tv_dialog_water_fertilizer_type_jiaya;
    /**
     * Called in onClick without a null check, so it must be set.
     */
    private Listener listener;

    public WaterFertilizerTypeDialog(Context context, int theme, Listener listener) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_fertilizer_type, null);
        setContentView(view);
        tv_dialog_water_fertilizer_type_zixi = (TextView) view.findViewById(R.id.tv_dialog_water_fertilizer_type_zixi);
        tv_dialog_water_fertilizer_type_zixi.setOnClickListener(this);
        tv_dialog_water_fertilizer_type_jiaya = (TextView) view.findViewById(R.id.tv_dialog_water_fertilizer_type_jiaya);
        tv_dialog_water_fertilizer_type_jiaya.setOnClickListener(this);

        Window dialogWindow = getWindow();
        // The context must be an Activity for this cast.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        // On a 1080×1920 screen the dialog is 864×576 px.
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        params.height = (int) (d.getHeight() * 0.3);
        dialogWindow.setAttributes(params);
    }

    /**
     * onClick is registered only on the two type views, so the cast to TextView holds for every
     * call.
     */
    @Override
    public void onClick(View v) {
        // 传回的是布局中的文字，调用方按这些文字换算类型编码
        listener.send(((TextView) v).getText().toString());
        // Dismisses after sending, so one tap both chooses and closes.
        dismiss();
    }

    public interface Listener {
        void send(String msg);
    }
}
