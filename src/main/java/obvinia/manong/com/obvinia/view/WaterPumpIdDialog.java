/*
 * Shows a centered list dialog of stored water pump IDs so the user can choose one for the entry
 * at index in list. init loads the saved pump ID beans and sets the flag on the bean whose ID
 * equals the entry's current pump ID with its text prefix. It then offers only beans whose flag is
 * still 0. On a tap, any extra item listener runs first, then the Listener receives the chosen ID,
 * and the dialog closes.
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

import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.WaterPumpIDBean;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class WaterPumpIdDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;
    private String title;
    private String type;
    private List<String> strings;
    private List<WaterPumpIDBean> waterPumpIDBeans;
    private ListView listView;
    private int positions;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int i;

    private Listener listener;
    /**
     * These are the entries being edited; index picks the one whose pump ID is matched in init and
     * must be a valid position.
     */
    private List<IrriGateParticularsBean.response> list;
    private int index;


    public WaterPumpIdDialog(Context context) {
        super(context);
        this.context = context;
    }

    public WaterPumpIdDialog(Context context, int theme, Listener listener
            , List<IrriGateParticularsBean.response> list,int index) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.list = list;
        this.index = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * This only keeps the text in the field; the dialog does not display it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passing null leaves any listener set earlier unchanged.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_water_pump_id,null);
        setContentView(view);

        waterPumpIDBeans = (List<WaterPumpIDBean>) SharedPreferencesUtil.
                getObjectFromShare(context,"water_pump_id");

        strings = new ArrayList<>();

        // The comparison ignores case: pump ID 3 matches a stored bean whose ID is the prefix plus
        // 3. That bean's flag becomes 1 in the loaded object itself.
        for (int j = 0;j<waterPumpIDBeans.size();j++){
            if (("水泵ID: " + list.get(index).getWaterPump().getPump_id())
                    .equalsIgnoreCase(waterPumpIDBeans.get(j).getId())){
                waterPumpIDBeans.get(j).setIsTure(1);
            }
        }

        // Flagged beans are left out, so the positions onItemClick receives refer to strings, not
        // to waterPumpIDBeans.
        for (int i = 0;i<waterPumpIDBeans.size();i++){
            if (waterPumpIDBeans.get(i).getIsTure() == 0){
                strings.add(waterPumpIDBeans.get(i).getId());
            }
        }
        listView = (ListView) view.findViewById(R.id.list_dialog_water_pump_id);
        listView.setAdapter(new ArrayAdapter(context
                , android.R.layout.simple_expandable_list_item_1,strings));
        listView.setOnItemClickListener(this);

        initData();

        Window dialogWindow = getWindow();
        // The cast requires the dialog to be built with an Activity as its context.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);// 显示位置
        Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高
        params.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8

        // One to four items get a tenth to four tenths of the screen height; for example, two
        // items on a 2000-pixel display give 400. Other counts leave the height as the window has
        // it.
        if (strings.size()==1){
            params.height = (int) (d.getHeight() * 0.1);
        }else if (strings.size()==2){
            params.height = (int) (d.getHeight() * 0.2);
        }else if (strings.size()==3){
            params.height = (int) (d.getHeight() * 0.3);
        }else if (strings.size()==4){
            params.height = (int) (d.getHeight() * 0.4);
        }

        dialogWindow.setAttributes(params);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here the optional item listener is called before the Listener, unlike the filter dialog.
        // Both see the same position, and the ID string is sent as both arguments.
        positions = position;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
        listener.send(strings.get(positions),strings.get(positions));
        dismiss();
    }

    public interface Listener {
        void send(String string, String string1);
    }
}
