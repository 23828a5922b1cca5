/*
 * Shows a centered list of stored fertilizer-machine IDs, leaving out the one already assigned to
 * the chosen irrigation entry, and returns the ID the user taps. The ID list is read from shared
 * preferences under "water_fertilizer_id". The entry matching list[index] is flagged, and only
 * unflagged IDs reach the adapter. The window height grows with the number of IDs shown, and a tap
 * sends the choice to the listener, forwards it to any extra item listener and closes.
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
import obvinia.manong.com.obvinia.bean.WaterFertilizerIDBean;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

public class WaterFertilizerIdDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<WaterFertilizerIDBean> waterFertilizerIDBeans;
    private String title, type;
    private List<IrriGateParticularsBean.response> list;
    private Context context;
    public interface Listener {
        public void send(String ID,String Name);
    }

    private Listener listener;
    private ListView listView;
    private List<String> strings;
    /**
     * Position of the most recent tap, set in onItemClick.
     */
    private int positions;
    /**
     * Selects which irrigation entry in list supplies the fertilizer ID to exclude.
     */
    private int index;

    public WaterFertilizerIdDialog(Context context) {
        super(context);
        this.context = context;

    }

    public WaterFertilizerIdDialog(Context context, int theme, Listener listener,List<IrriGateParticularsBean.response> list,int index) {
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

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Keeps its own copy and also passes the text to the standard dialog title.
     */
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    public String getTitle() {
        return title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * 控件的初始化和点击监听
     */
    private void init() {

        //初始化布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_water_pump_id, null);
        this.setContentView(view);
        // The stored object is cast straight to a list of WaterFertilizerIDBean, so the value
        // under "water_fertilizer_id" must have been saved as that type.
        waterFertilizerIDBeans = (List<WaterFertilizerIDBean>)SharedPreferencesUtil.
                getObjectFromShare(context,"water_fertilizer_id");
        strings = new ArrayList<>();

        //标记当前已选中的施肥机
        for (int j = 0;j < waterFertilizerIDBeans.size();j++){
          // Stored IDs carry the "施肥机ID: " prefix, so the prefix is added before the
          // case-insensitive match.
          if (("施肥机ID: " + list.get(index).getFertilizer().getFertilizer_id())
                  .equalsIgnoreCase(waterFertilizerIDBeans.get(j).getId())){
              waterFertilizerIDBeans.get(j).setIsTrue(1);
          }
        }

        //只列出未标记的施肥机
        for (int i = 0; i < waterFertilizerIDBeans.size();i++){
            if (waterFertilizerIDBeans.get(i).getIsTrue() == 0){
                strings.add(waterFertilizerIDBeans.get(i).getId());
            }
        }



        listView = (ListView) view.findViewById(R.id.list_dialog_water_pump_id);
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1,strings);
        listView.setAdapter(arrayAdapter);


        listView.setOnItemClickListener(this);


        initData();



        //获取当前Activity所在的窗体
        Window dialogWindow = WaterFertilizerIdDialog.this.getWindow();
        //获取屏幕宽、高用
        WindowManager manager = ((Activity) context).getWindowManager();
        //获取对话框当前的参值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置位置
        dialogWindow.setGravity(Gravity.CENTER);
        //屏幕尺寸
        Display d = manager.getDefaultDisplay();
        //宽度设置为屏幕宽度80%
        p.width = (int) (d.getWidth() * 0.8);


        // Each listed ID adds a tenth of the screen height, up to four; for example three IDs on a
        // 1920-pixel screen give 576 pixels. Five or more IDs, or none, leave the height as the
        // window already had it.
        if (strings.size() == 1){
            p.height = (int) (d.getHeight() * 0.1);
        }else if (strings.size() == 2){
            p.height = (int) (d.getHeight() * 0.2);
        }else if (strings.size() == 3){
            p.height = (int) (d.getHeight() * 0.3);
        }else if (strings.size() == 4){
            p.height = (int) (d.getHeight() * 0.4);
        }

        dialogWindow.setAttributes(p);


    }

    private void initData() {

    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        positions = position;
        // The listed text is the only value this dialog holds for an entry, so it is sent as both
        // the ID and the name.
        listener.send(strings.get(positions),strings.get(positions));
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(adapterView, view, position, id);
        }
        dismiss();
    }
}
