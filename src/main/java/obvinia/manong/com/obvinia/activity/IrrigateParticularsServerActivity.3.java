package obvinia.manong.com.obvinia.activity;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;

/**
 * Screen that holds one editable record per irrigation unit of a plot; the number of records comes
 * from unit_num and is built by initList.
 */
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * One record per unit, in ascending unit id. It must be assigned before initList runs, or the
     * first list.add throws a NullPointerException.
     */
    private List<IrriGateParticularsBean.response> list;
    /**每地块机组数*/
    private int unit_num;

    // Adds one blank unit record per unit, for unit counts 1 to 4.
    private void initList() {
        // Only counts 1 to 4 produce records. A unit_num of 0, a negative value or anything above
        // 4 leaves the list unchanged. The four tests are separate ifs, but since unit_num holds a
        // single value, at most one of them adds records.
        if(1==unit_num){
            // Each record gets its own new angular point, pump, filter, fertilizer and value
            // objects. No two units share a sub-object, so editing one unit's pump or filter never
            // changes another unit.
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            // Every text field starts as an empty string rather than null, so any code that reads
            // a fresh record gets "" for fields the user has not filled in yet.
            response.setUnit_name("");
            // The angular point list starts with exactly one blank point. It is an ArrayList, so
            // more points can be appended to this unit later without replacing the list.
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            // add appends and nothing clears the list first. Calling initList twice with the same
            // count doubles the records; for example, unit_num 1 twice gives unit ids 1, 1.
            list.add(response);
        }
        // Unit ids are 1-based, and on an empty list they equal index plus one. With unit_num 2,
        // index 0 holds id 1 and index 1 holds id 2.
        if (2==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            // The first record is added before the second is built, so the list order follows the
            // unit ids.
            list.add(response);
            // The second unit repeats the first unit's blank layout with id 2, using its own
            // separate objects.
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            // The id must differ from the first record's, or two units in the same plot would
            // carry the same id.
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
        }
        // With three units the list ends as ids 1, 2, 3 at indexes 0 to 2, provided it was empty
        // before.
        if(3==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
            // The third record is appended after the first two, so the ids stay ascending.
            IrriGateParticularsBean.response response2=new IrriGateParticularsBean.response();
            // The ids run 1 to unit_num with no gaps. Code that reads the list by index can reach
            // unit k at index k minus 1 only while that holds.
            response2.setUnit_id(3);
            response2.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints2=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint2=new IrriGateParticularsBean.angularPoint();
            angularPoint2.setAngularPoints("");
            angularPoint2.setAngularPointsE("");
            angularPoint2.setAngularPointsN("");
            angularPoints2.add(angularPoint2);
            response2.setAngularPoints(angularPoints2);
            IrriGateParticularsBean.waterPump waterPump2=new IrriGateParticularsBean.waterPump();
            waterPump2.setPump_id("");
            waterPump2.setPump_type("");
            waterPump2.setPump_power("");
            waterPump2.setPump_flow("");
            waterPump2.setPump_lift("");
            waterPump2.setPump_time("");
            response2.setWaterPump(waterPump2);
            IrriGateParticularsBean.filter filter2=new IrriGateParticularsBean.filter();
            filter2.setFilter_id("");
            filter2.setFilter_rank("");
            filter2.setFilter_type("");
            filter2.setFilter_type1("");
            filter2.setFilter_type2("");
            filter2.setFilter_type3("");
            filter2.setFilter_flow("");
            filter2.setFilter_wash("");
            filter2.setFilter_preinstall("");
            filter2.setFilter_time("");
            response2.setFilter(filter2);
            IrriGateParticularsBean.fertilizer fertilizer2=new IrriGateParticularsBean.fertilizer();
            fertilizer2.setFertilizer_id("");
            fertilizer2.setFertilizer_type("");
            fertilizer2.setFertilizer_speed("");
            fertilizer2.setFertilizer_store("");
            fertilizer2.setFertilizer_preparation("");
            fertilizer2.setFilter_time("");
            response2.setFertilizer(fertilizer2);
            IrriGateParticularsBean.value value2=new IrriGateParticularsBean.value();
            value2.setValue_type("");
            value2.setValue_num("");
            response2.setValue(value2);
            list.add(response2);

        }
        // Four is the largest count handled. With unit_num 4 the list ends as ids 1, 2, 3, 4 when
        // it starts empty.
        if(4==unit_num){
            IrriGateParticularsBean.response response=new IrriGateParticularsBean.response();
            response.setUnit_id(1);
            response.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint=new IrriGateParticularsBean.angularPoint();
            angularPoint.setAngularPoints("");
            angularPoint.setAngularPointsE("");
            angularPoint.setAngularPointsN("");
            angularPoints.add(angularPoint);
            response.setAngularPoints(angularPoints);
            IrriGateParticularsBean.waterPump waterPump=new IrriGateParticularsBean.waterPump();
            waterPump.setPump_id("");
            waterPump.setPump_type("");
            waterPump.setPump_power("");
            waterPump.setPump_flow("");
            waterPump.setPump_lift("");
            waterPump.setPump_time("");
            response.setWaterPump(waterPump);
            IrriGateParticularsBean.filter filter=new IrriGateParticularsBean.filter();
            filter.setFilter_id("");
            filter.setFilter_rank("");
            filter.setFilter_type("");
            filter.setFilter_type1("");
            filter.setFilter_type2("");
            filter.setFilter_type3("");
            filter.setFilter_flow("");
            filter.setFilter_wash("");
            filter.setFilter_preinstall("");
            filter.setFilter_time("");
            response.setFilter(filter);
            IrriGateParticularsBean.fertilizer fertilizer=new IrriGateParticularsBean.fertilizer();
            fertilizer.setFertilizer_id("");
            fertilizer.setFertilizer_type("");
            fertilizer.setFertilizer_speed("");
            fertilizer.setFertilizer_store("");
            fertilizer.setFertilizer_preparation("");
            fertilizer.setFilter_time("");
            response.setFertilizer(fertilizer);
            IrriGateParticularsBean.value value=new IrriGateParticularsBean.value();
            value.setValue_type("");
            value.setValue_num("");
            response.setValue(value);
            list.add(response);
            IrriGateParticularsBean.response response1=new IrriGateParticularsBean.response();
            response1.setUnit_id(2);
            response1.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints1=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint1=new IrriGateParticularsBean.angularPoint();
            angularPoint1.setAngularPoints("");
            angularPoint1.setAngularPointsE("");
            angularPoint1.setAngularPointsN("");
            angularPoints1.add(angularPoint1);
            response1.setAngularPoints(angularPoints1);
            IrriGateParticularsBean.waterPump waterPump1=new IrriGateParticularsBean.waterPump();
            waterPump1.setPump_id("");
            waterPump1.setPump_type("");
            waterPump1.setPump_power("");
            waterPump1.setPump_flow("");
            waterPump1.setPump_lift("");
            waterPump1.setPump_time("");
            response1.setWaterPump(waterPump1);
            IrriGateParticularsBean.filter filter1=new IrriGateParticularsBean.filter();
            filter1.setFilter_id("");
            filter1.setFilter_rank("");
            filter1.setFilter_type("");
            filter1.setFilter_type1("");
            filter1.setFilter_type2("");
            filter1.setFilter_type3("");
            filter1.setFilter_flow("");
            filter1.setFilter_wash("");
            filter1.setFilter_preinstall("");
            filter1.setFilter_time("");
            response1.setFilter(filter1);
            IrriGateParticularsBean.fertilizer fertilizer1=new IrriGateParticularsBean.fertilizer();
            fertilizer1.setFertilizer_id("");
            fertilizer1.setFertilizer_type("");
            fertilizer1.setFertilizer_speed("");
            fertilizer1.setFertilizer_store("");
            fertilizer1.setFertilizer_preparation("");
            fertilizer1.setFilter_time("");
            response1.setFertilizer(fertilizer1);
            IrriGateParticularsBean.value value1=new IrriGateParticularsBean.value();
            value1.setValue_type("");
            value1.setValue_num("");
            response1.setValue(value1);
            list.add(response1);
            IrriGateParticularsBean.response response2=new IrriGateParticularsBean.response();
            response2.setUnit_id(3);
            response2.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints2=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint2=new IrriGateParticularsBean.angularPoint();
            angularPoint2.setAngularPoints("");
            angularPoint2.setAngularPointsE("");
            angularPoint2.setAngularPointsN("");
            angularPoints2.add(angularPoint2);
            response2.setAngularPoints(angularPoints2);
            IrriGateParticularsBean.waterPump waterPump2=new IrriGateParticularsBean.waterPump();
            waterPump2.setPump_id("");
            waterPump2.setPump_type("");
            waterPump2.setPump_power("");
            waterPump2.setPump_flow("");
            waterPump2.setPump_lift("");
            waterPump2.setPump_time("");
            response2.setWaterPump(waterPump2);
            IrriGateParticularsBean.filter filter2=new IrriGateParticularsBean.filter();
            filter2.setFilter_id("");
            filter2.setFilter_rank("");
            filter2.setFilter_type("");
            filter2.setFilter_type1("");
            filter2.setFilter_type2("");
            filter2.setFilter_type3("");
            filter2.setFilter_flow("");
            filter2.setFilter_wash("");
            filter2.setFilter_preinstall("");
            filter2.setFilter_time("");
            response2.setFilter(filter2);
            IrriGateParticularsBean.fertilizer fertilizer2=new IrriGateParticularsBean.fertilizer();
            fertilizer2.setFertilizer_id("");
            fertilizer2.setFertilizer_type("");
            fertilizer2.setFertilizer_speed("");
            fertilizer2.setFertilizer_store("");
            fertilizer2.setFertilizer_preparation("");
            fertilizer2.setFilter_time("");
            response2.setFertilizer(fertilizer2);
            IrriGateParticularsBean.value value2=new IrriGateParticularsBean.value();
            value2.setValue_type("");
            value2.setValue_num("");
            response2.setValue(value2);
            list.add(response2);
            // The fourth record follows the same blank layout as the other three, with id 4 and
            // its own separate objects.
            IrriGateParticularsBean.response response3=new IrriGateParticularsBean.response();
            response3.setUnit_id(4);
            response3.setUnit_name("");
            List<IrriGateParticularsBean.angularPoint> angularPoints3=new ArrayList<IrriGateParticularsBean.angularPoint>();
            IrriGateParticularsBean.angularPoint angularPoint3=new IrriGateParticularsBean.angularPoint();
            angularPoint3.setAngularPoints("");
            angularPoint3.setAngularPointsE("");
            angularPoint3.setAngularPointsN("");
            angularPoints3.add(angularPoint3);
            response3.setAngularPoints(angularPoints3);
            IrriGateParticularsBean.waterPump waterPump3=new IrriGateParticularsBean.waterPump();
            waterPump3.setPump_id("");
            waterPump3.setPump_type("");
            waterPump3.setPump_power("");
            waterPump3.setPump_flow("");
            waterPump3.setPump_lift("");
            waterPump3.setPump_time("");
            response3.setWaterPump(waterPump3);
            IrriGateParticularsBean.filter filter3=new IrriGateParticularsBean.filter();
            filter3.setFilter_id("");
            filter3.setFilter_rank("");
            filter3.setFilter_type("");
            filter3.setFilter_type1("");
            filter3.setFilter_type2("");
            filter3.setFilter_type3("");
            filter3.setFilter_flow("");
            filter3.setFilter_wash("");
            filter3.setFilter_preinstall("");
            filter3.setFilter_time("");
            response3.setFilter(filter3);
            IrriGateParticularsBean.fertilizer fertilizer3=new IrriGateParticularsBean.fertilizer();
            fertilizer3.setFertilizer_id("");
            fertilizer3.setFertilizer_type("");
            fertilizer3.setFertilizer_speed("");
            fertilizer3.setFertilizer_store("");
            fertilizer3.setFertilizer_preparation("");
            fertilizer3.setFilter_time("");
            response3.setFertilizer(fertilizer3);
            IrriGateParticularsBean.value value3=new IrriGateParticularsBean.value();
            value3.setValue_type("");
            value3.setValue_num("");
            response3.setValue(value3);
            // After this add, the list holds four more records than before the call.
            list.add(response3);

        }

    }

    private void initData(){

    }

}
