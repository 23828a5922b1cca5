package obvinia.manong.com.obvinia.activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;

/**
 * Switches between four tabs, tv_irrigate_particulars_serial to tv_irrigate_particulars_serial3.
 * Each tab shows one entry of list. The unit name is editable and written back into the list when
 * the tab changes. The pump, filter, fertilizer and value parts are rebuilt as read-only text on
 * every switch.
 */
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private ImageView iv_irrigate_particulars_zhinan;//指南针

    private TextView tv_irrigate_particulars_serial;//1号
    private TextView tv_irrigate_particulars_serial1;//2号
    private TextView tv_irrigate_particulars_serial2;//3号
    private TextView tv_irrigate_particulars_serial3;//4号
    private EditText tv_irrigate_particulars_names;//自定义灌溉单元

    private TextView tv_irrigate_particulars_water_pumps;//水泵
    private TextView tv_irrigate_particulars_filters;//过滤器
    private TextView tv_irrigate_particulars_fertilizer_drills;//施肥钻

    private TextView tv_irrigate_particulars_value_controls;//阀门

    //数据
    private List<IrriGateParticularsBean.response> list;

    private IrriGateParticularsBean.waterPump waterPump;//水泵
    private IrriGateParticularsBean.filter filter;//过滤器
    private IrriGateParticularsBean.fertilizer fertilizer;//施肥钻
    private IrriGateParticularsBean.value value;//阀门
    /**
     * subscript is the 1-based tab whose unit name the edit field currently holds. It stays 0
     * until first assigned, and saving uses subscript - 1 as the list position.
     */
    private int subscript;//判断选中的标签
    /**
     * index is the 1-based tab to show next. clearStatus acts only on values 1 to 4.
     */
    private int index;//点击的标签
    private StringBuilder builder;
    /**
     * tagBeans is static, so it outlives a single activity instance and is shared by all of them.
     * Entry i supplies the animation choice for tab i + 1.
     */
    private static List<TagBean> tagBeans;

    /**
     * desc:清除所有标签的状态，再选择对应的标签状态
     */
    private void clearStatus()  {
        // Only index values 1 to 4 are handled. Any other value leaves the tab styles, the stored
        // names and every summary text unchanged. Each branch repeats the same steps for one tab:
        // style the tabs, save the previous name, animate the image, load the name, then rebuild
        // the four summary texts.
        if (index==1){
            // Text colour and background are set on all four tabs every time. This is the only
            // place the previously chosen tab gets its light_gray and irri_par_false look back, so
            // leaving a tab out would keep it highlighted.
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));

            //背景样式
            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            // Saving must come before the name field is refilled below. At this point the field
            // still holds the text typed for the unit shown before. subscript is that unit's
            // 1-based tab number and index is the newly chosen one. If the two steps were swapped,
            // the new unit's own name would be stored into the old unit, or the typed text would
            // be lost.
            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    // subscript is 1-based, so tab 1 maps to list entry 0. When subscript differs
                    // from index and the field is not blank, subscript must already be between 1
                    // and list.size(). Otherwise get throws IndexOutOfBoundsException.
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                // subscript is updated even when nothing was saved. A later switch then stores the
                // field text under the tab now on screen, not under the one before it.
                subscript = index;
            }

            // tagBeans entry index - 1 selects one of eight animation resources through getIndex()
            // values 0 to 7. Any other value starts no new animation, so the image keeps the pose
            // the last animation left it in.
            if (tagBeans.get(0).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                // 500 ms overrides whatever duration the resource sets, so all eight rotations
                // take the same time.
                operatingAnim.setDuration(500);
                // Without fillAfter, the view would jump back to its starting state once the 500
                // ms are over. With it, the final transform stays on screen until the next
                // animation replaces it.
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(0).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }



            // Any name that CheckUtil.IsEmpty rejects is shown as a blank field, not passed to
            // setText as it is.
            if(CheckUtil.IsEmpty(list.get(0).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(0).getUnit_name());
            }


            // The four summaries below all read list entry 0, which belongs to tab 1.
            // getWaterPump, getFilter, getFertilizer and getValue are used without a null check,
            // so every entry that can be shown must carry all four objects.
            waterPump = list.get(0).getWaterPump();
            // Each non-empty part is followed by " 、", except the time, which closes the string
            // with no separator. Example: id "P1", type empty, power "5", and flow, lift and time
            // empty gives "P1 、5 、", with the trailing separator kept. A pump with only a time of
            // "2h" gives "2h". With every part empty, the text view is cleared to an empty string.
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(0).getFilter();
            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            // The rank is shown as its own item and then decides how many type fields follow,
            // joined by "+". Example: id "F1", rank "2", types "A" and "B" gives "F1 、2 、A+B 、".
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            // Only the exact strings "1" to "4" add types. Any other rank, including one with
            // surrounding spaces, adds none, while the rank itself still appears above if it is
            // not empty. Unlike the other parts, the type fields are appended without an emptiness
            // check.
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            StringBuilder builder2 = new StringBuilder();
            fertilizer = list.get(0).getFertilizer();


            // The fertilizer text follows the same separator rule as the pump text. Here the
            // closing, separator-free part is the fertilizer object's getFilter_time value.
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(0).getValue();
            // Type and number are joined as "type 、number", for example "T 、3". With an empty
            // number the text ends in the separator; with an empty type only the number shows.
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        } else if (index==2) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));

            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            // As for tab 1, the previous unit's name must be saved before the field is refilled
            // from list entry 1 just below.
            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            // Loading the name before or after the animation makes no difference. Only its place
            // after the save above matters.
            if(CheckUtil.IsEmpty(list.get(1).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(1).getUnit_name());
            }

            // Same eight-way choice as for tab 1, now taken from tagBeans entry 1. Values outside
            // 0 to 7 leave the image as it was.
            if (tagBeans.get(1).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(1).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }

            // Summaries for tab 2 come from list entry 1 and follow the same separator and rank
            // rules as tab 1.
            waterPump = list.get(1).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(1).getFilter();
            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }

            tv_irrigate_particulars_filters.setText(builder1.toString());
            fertilizer = list.get(1).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(1).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }else if (index==3) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.red));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.light_gray));


            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_true);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_false);

            // The previous unit's name is saved before the field is refilled from list entry 2.
            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            if(CheckUtil.IsEmpty(list.get(2).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(2).getUnit_name());
            }

            // The animation choice comes from tagBeans entry 2, with the same 0 to 7 range.
            if (tagBeans.get(2).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(2).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }


            // Summaries for tab 3 come from list entry 2. Its pump, filter, fertilizer and value
            // objects must not be null.
            waterPump = list.get(2).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(2).getFilter();

            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            fertilizer = list.get(2).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(2).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }else if (index==4) {
            tv_irrigate_particulars_serial.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial1.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial2.setTextColor(getResources().getColor(R.color.light_gray));
            tv_irrigate_particulars_serial3.setTextColor(getResources().getColor(R.color.red));

            tv_irrigate_particulars_serial.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial1.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial2.setBackgroundResource(R.drawable.irri_par_false);
            tv_irrigate_particulars_serial3.setBackgroundResource(R.drawable.irri_par_true);

            // The previous unit's name is saved before the field is refilled from list entry 3.
            if (subscript != index) {
                //存储数据
                if(!CheckUtil.IsEmpty(tv_irrigate_particulars_names.getText().toString().trim())){
                    list.get(subscript - 1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
                }
                subscript = index;
            }


            if(CheckUtil.IsEmpty(list.get(3).getUnit_name())){
                tv_irrigate_particulars_names.setText("");
            }else {
                tv_irrigate_particulars_names.setText(list.get(3).getUnit_name());
            }

            // The animation choice comes from tagBeans entry 3, with the same 0 to 7 range.
            if (tagBeans.get(3).getIndex()==0) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_d);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (1==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_db);
                operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (2==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (3==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xb);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (4==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_x);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (5==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_xn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (6==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_n);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }
            if (7==tagBeans.get(3).getIndex()) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_dn);
	            operatingAnim.setDuration(500);
                operatingAnim.setFillAfter(true);
                iv_irrigate_particulars_zhinan.startAnimation(operatingAnim);
            }


            // Summaries for tab 4 come from list entry 3 and follow the same separator and rank
            // rules as the other tabs.
            waterPump = list.get(3).getWaterPump();
            StringBuilder builder = new StringBuilder();
            if(!CheckUtil.IsEmpty(waterPump.getPump_id())){
                builder.append(waterPump.getPump_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_type())){
                builder.append(waterPump.getPump_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_power())){
                builder.append(waterPump.getPump_power()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_flow())){
                builder.append(waterPump.getPump_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_lift())){
                builder.append(waterPump.getPump_lift()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(waterPump.getPump_time())){
                builder.append(waterPump.getPump_time());
            }
            tv_irrigate_particulars_water_pumps.setText(builder.toString());

            StringBuilder builder1 = new StringBuilder();
            filter = list.get(3).getFilter();

            if(!CheckUtil.IsEmpty(filter.getFilter_id())){
                builder1.append(filter.getFilter_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_rank())){
                builder1.append(filter.getFilter_rank()).append(" 、");
            }
            if("1".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append(" 、");
            }else if("2".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1())
                        .append(" 、");
            }else if("3".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2())
                        .append(" 、");
            }else if("4".equals(filter.getFilter_rank())){
                builder1.append(filter.getFilter_type()).append("+")
                        .append(filter.getFilter_type1()).append("+")
                        .append(filter.getFilter_type2()).append("+")
                        .append(filter.getFilter_type3())
                        .append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_flow())){
                builder1.append(filter.getFilter_flow()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_wash())){
                builder1.append(filter.getFilter_wash()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_preinstall())){
                builder1.append(filter.getFilter_preinstall()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(filter.getFilter_time())){
                builder1.append(filter.getFilter_time());
            }

            list.get(index-1).setFilter(filter);

            for (int i=0;i<list.size();i++){
                list.get(i).getFilter();
            }
            tv_irrigate_particulars_filters.setText(builder1.toString());

            fertilizer = list.get(3).getFertilizer();

            StringBuilder builder2 = new StringBuilder();
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())){
                builder2.append(fertilizer.getFertilizer_id()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())){
                builder2.append(fertilizer.getFertilizer_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())){
                builder2.append(fertilizer.getFertilizer_speed()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())){
                builder2.append(fertilizer.getFertilizer_store()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation()))
            {
                builder2.append(fertilizer.getFertilizer_preparation()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(fertilizer.getFilter_time())){
                builder2.append(fertilizer.getFilter_time());
            }

            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());
            value = list.get(3).getValue();
            StringBuilder builder3 = new StringBuilder();
            if(!CheckUtil.IsEmpty(value.getValue_type())){
                builder3.append(value.getValue_type()).append(" 、");
            }
            if(!CheckUtil.IsEmpty(value.getValue_num()))
            {
                builder3.append(value.getValue_num());
            }
            tv_irrigate_particulars_value_controls.setText(builder3.toString());
        }
    }
}
