/*
 * Shows a small confirmation dialog whose content depends on flag. Through the Listener callback
 * it reports a (progress, flag) pair chosen by the button pressed, then dismisses itself. The
 * theme constructor fixes listeners, progress and flag; init reads them once to set the label, the
 * percentage and whether the open and off buttons are visible. onClick reads them again to pick
 * the values it sends.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

public class OfThePileDialog extends Dialog implements View.OnClickListener {
    private TextView of_the_pile_msg;
    private TextView of_the_pile_msgs;
    private TextView of_the_pile_all_open;
    private TextView of_the_pile_all_sure;
    private TextView of_the_pile_all_off;
    private int progress;
    /**
     * Selects the display mode. Flags 1 and 2 show the open and off buttons with the given
     * progress; 3 and 4 hide them and show 0％. Any other value leaves the layout's default
     * visibility and text untouched.
     */
    private int flag;
    private Context context;
    private String title;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Receives button results. Only the theme constructor sets it, and the sure button calls it
     * for every flag.
     */
    private OfThePileDialog.Listener listeners;
    public OfThePileDialog(Context context) {
        super(context);
        this.context = context;
    }
    public OfThePileDialog(Context context, int theme, Listener listeners, int progress, int flag) {
        super(context, theme);
        this.context = context;
        this.listeners=listeners;
        this.progress=progress;
        this.flag=flag;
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_of_the_pile, null);
        setContentView(view);
        of_the_pile_msg=(TextView)findViewById(R.id.of_the_pile_msg);
        of_the_pile_msgs=(TextView)findViewById(R.id.of_the_pile_msgs);
        of_the_pile_all_open=(TextView)findViewById(R.id.of_the_pile_all_open);
        of_the_pile_all_sure=(TextView)findViewById(R.id.of_the_pile_all_sure);
        of_the_pile_all_off=(TextView)findViewById(R.id.of_the_pile_all_off);
        of_the_pile_all_open.setOnClickListener(this);
        of_the_pile_all_sure.setOnClickListener(this);
        of_the_pile_all_off.setOnClickListener(this);
         // Example: flag 1 with progress 40 shows the open and off buttons and the text 40％.
         if(1==flag){
             of_the_pile_all_open.setVisibility(View.VISIBLE);
             of_the_pile_all_off.setVisibility(View.VISIBLE);
             of_the_pile_msg.setText("A");
             of_the_pile_msgs.setText(progress + "％");
          }else
         if(2==flag){
             of_the_pile_all_open.setVisibility(View.VISIBLE);
             of_the_pile_all_off.setVisibility(View.VISIBLE);
             of_the_pile_msg.setText("B");
             of_the_pile_msgs.setText(progress+"％");
         }else
         if(3==flag){
             of_the_pile_all_open.setVisibility(View.GONE);
             of_the_pile_all_off.setVisibility(View.GONE);
             of_the_pile_msg.setText("A");
             of_the_pile_msgs.setText("0％");
         }else
         if(4==flag){
             of_the_pile_all_open.setVisibility(View.GONE);
             of_the_pile_all_off.setVisibility(View.GONE);
             of_the_pile_msg.setText("B");
             of_the_pile_msgs.setText("0％");
         }
        Window dialogWindow = getWindow();
        WindowManager m = ((Activity) context).getWindowManager();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        dialogWindow.setGravity(Gravity.CENTER);

        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        // A quarter of the screen height: on a 1080x1920 screen the window is 864x480.
        p.height = (int) (d.getHeight() * 0.25);
        dialogWindow.setAttributes(p);
        initData();
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.of_the_pile_all_open:
                if(1==flag){
                    listeners.send(100,1);
                }else  if(2==flag){
                    listeners.send(100,1);
                }
                dismiss();
                break;

            case R.id.of_the_pile_all_sure:
                if(1==flag){
                    listeners.send(progress,1);
                }else  if(2==flag){
                    listeners.send(progress,1);
                }else{
                    listeners.send(progress,2);
                }
                dismiss();
                break;

            case R.id.of_the_pile_all_off:
               if(1==flag){
                   listeners.send(100,2);
               }else  if(2==flag){
                   listeners.send(100,2);
               }
                dismiss();
                break;

            default:
                break;
        }
    }
    /**
     * Dismisses on back and returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            dismiss();
        }
        return false;
    }
    /**
     * Implemented by the caller. progress carries either the stored progress or 100, and flag
     * carries 1 or 2.
     */
    public interface Listener{
         void send(int progress,int flag);
    }
}
