/*
 * Offers a fixed set of pipe material choices as six tappable text views and returns the chosen
 * one as text through Listener. init inflates the layout, attaches this dialog as the click
 * handler for each view and sizes the window. onClick copies the tapped view's displayed text into
 * type, passes it to listener.send and dismisses. Because the value sent is the view's text,
 * changing a label in the layout changes what the caller receives.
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
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

public class PipingMaterialDialog extends Dialog implements View.OnClickListener {
    private TextView tv_dialog_piping_material_cast_iron;
    private TextView tv_dialog_piping_material_steel;
    private TextView tv_dialog_piping_material_PVC;
    private TextView tv_dialog_piping_material_PE;
    private TextView tv_dialog_piping_material_boli_steel;
    private TextView tv_dialog_piping_material_other;
    private Context context;
    private Listener listener;
    private String title;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Text of the last tapped option; it is overwritten on each click and only passed on through
     * the listener.
     */
    private String type;
    public PipingMaterialDialog(Context context) {
        super(context);
        this.context = context;
        // A no-op default, so clicks on a dialog built without a callback still run and dismiss.
        this.listener = new Listener() {
            @Override
            public void send(String string) {
            }
        };
    }
    /**
     * The caller's callback, which receives the tapped option's text.
     */
    public PipingMaterialDialog(Context context, int theme, Listener listener) {
        super(context, theme);
        this.context = context;
        this.listener=listener;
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
        return this.title;
    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_piping_material, null);
        setContentView(view);
        // Each view is looked up on the inflated view rather than the dialog, and each gets this
        // dialog as its click handler.
        tv_dialog_piping_material_cast_iron=(TextView)view.findViewById(R.id.tv_dialog_piping_material_cast_iron);
        tv_dialog_piping_material_cast_iron.setOnClickListener(this);
        tv_dialog_piping_material_steel=(TextView)view.findViewById(R.id.tv_dialog_piping_material_steel);
        tv_dialog_piping_material_steel.setOnClickListener(this);
        tv_dialog_piping_material_PVC=(TextView)view.findViewById(R.id.tv_dialog_piping_material_PVC);
        tv_dialog_piping_material_PVC.setOnClickListener(this);
        tv_dialog_piping_material_PE=(TextView)view.findViewById(R.id.tv_dialog_piping_material_PE);
        tv_dialog_piping_material_PE.setOnClickListener(this);
        tv_dialog_piping_material_boli_steel=(TextView)view.findViewById(R.id.tv_dialog_piping_material_boli_steel);
        tv_dialog_piping_material_boli_steel.setOnClickListener(this);
        tv_dialog_piping_material_other=(TextView)view.findViewById(R.id.tv_dialog_piping_material_other);
        tv_dialog_piping_material_other.setOnClickListener(this);

        // initData is empty and runs before the window is sized.
        initData();
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        dialogWindow.setGravity(Gravity.CENTER);

        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        // Height is 0.45 of the screen: on a 1080x1920 screen the window is 864x864.
        p.height = (int) (d.getHeight() * 0.45);
        dialogWindow.setAttributes(p);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every branch sends the tapped view's current text rather than a fixed code, then
        // dismisses. Clicks from any other view id reach default and do nothing.
        switch (v.getId()){
            case R.id.tv_dialog_piping_material_cast_iron:
                type=tv_dialog_piping_material_cast_iron.getText().toString();
                listener.send(type);
                dismiss();
                break;

            case R.id.tv_dialog_piping_material_steel:
                type=tv_dialog_piping_material_steel.getText().toString();
                listener.send(type);
                dismiss();
                break;

            case R.id.tv_dialog_piping_material_PVC:
                type=tv_dialog_piping_material_PVC.getText().toString();
                listener.send(type);
                dismiss();
                break;

            case R.id.tv_dialog_piping_material_PE:
                type=tv_dialog_piping_material_PE.getText().toString();
                listener.send(type);
                dismiss();
                break;

            case R.id.tv_dialog_piping_material_boli_steel:
                type=tv_dialog_piping_material_boli_steel.getText().toString();
                listener.send(type);
                dismiss();
                break;

            case R.id.tv_dialog_piping_material_other:
                type=tv_dialog_piping_material_other.getText().toString();
                listener.send(type);
                dismiss();
                break;
            default:
            break;
         }
    }
    /**
     * Receives the chosen option's display text.
     */
    public interface Listener{
         void send(String type);
    }
}
