/*
 * Shows a centred number picker for choosing a pile number from 1 to 4 and passes the choice to a
 * Listener as a string. onCreate inflates the picker layout, binds the cancel and confirm labels
 * to onClick, sets the fixed range in initData and sizes the window to part of the display.
 * Confirm sends the current value and closes the dialog, while cancel only closes it. The context
 * must be an Activity because init casts it to get the window manager.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

/**
 * 桩号设置
 */

public class BasicOfThePileDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
    private Context context;
    private String title;
    private NumberPicker num_picker;
    private TextView cancel_num_picker, sure_num_picker;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Listener listeners;

    public BasicOfThePileDialog(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Only this constructor sets the listener that onClick calls on confirm.
     */
    public BasicOfThePileDialog(Context context, int theme, Listener listener) {
        super(context, theme);
        this.context = context;
        this.listeners = listener;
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
        // A null argument is ignored, keeping any listener already stored.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_num_picker, null);
        setContentView(view);

        num_picker = (NumberPicker) view.findViewById(R.id.num_picker);
        cancel_num_picker = (TextView) view.findViewById(R.id.cancel_num_picker);
        cancel_num_picker.setOnClickListener(this);
        sure_num_picker = (TextView) view.findViewById(R.id.sure_num_picker);
        sure_num_picker.setOnClickListener(this);
        initData();

        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        //获取屏幕的高度
        Display d = m.getDefaultDisplay();
        //设置窗体的高度
        p.width = (int) (d.getWidth() * 0.6);
        // Width is 60 percent and height 35 percent of the display; a 1080 by 1920 screen gives
        // 648 by 672 pixels.
        p.height = (int) (d.getHeight() * 0.35);
        //将属性设置给窗体
        dialogWindow.setAttributes(p);

    }

    private void initData() {
        num_picker.setFormatter(this);
        num_picker.setOnValueChangedListener(this);
        num_picker.setOnScrollListener(this);
        num_picker.setMaxValue(4);
        num_picker.setMinValue(1);
        // The picker starts at the lowest number, 1; the range does not depend on any caller
        // input.
        num_picker.setValue(1);
        // Blocking descendant focus keeps the inner text field from gaining focus, so the number
        // is chosen by scrolling.
        num_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    public interface Listener {
        void send(String value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_num_picker:
                dismiss();
                break;
            case R.id.sure_num_picker:
                // The selected value is sent as decimal text, for example 4 becomes "4", and then
                // the dialog closes.
                listeners.send(num_picker.getValue() + "");
                dismiss();
                break;
        }
    }

    @Override
    public String format(int value) {
        // Returns plain decimal text, the same as the picker would show without a formatter.
        String tmpStr = String.valueOf(value);
        return tmpStr;
    }
}
