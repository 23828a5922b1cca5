package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.MainListDialog;

// Builds a configuration packet for an irrigation unit, fills in pump, filter,
// fertilizer and valve fields from the bound list, sends it over Bluetooth in
// 20-byte pieces and starts a timeout timer.
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener{
    //表单项
    private List<IrriGateParticularsBean.response> list;
    private EditText tv_irrigate_particulars_names;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    //拼接报文内容
    private int index;//灌溉组次
    private StringBuilder builder;//拼接包
    private StringBuilder sb1 = new StringBuilder();
    /**
     * Static, so claimed flags are shared by every instance of this activity and outlast it.
     */
    private static List<TagBean> tagBeans;
    /**
     * One per index 0 to 3, filled once from tagBeans and reused on later sends.
     */
    private String fixedNumber1;
    private String fixedNumber2;
    private String fixedNumber3;//1-4设备网络id
    private String fixedNumber4;
    private String serviceUUID;
    private String characterUUID;
    private String WaterPumpProduction;
    private String filterProduction;
    private String fertilizerProduction;

    public Timer timerOut;

    //设备读写
    private int communication = 0; //通讯中标识，是否能够进行写数据操作 0：不能发送处理中 1：能发送空闲中

    //加一个 成功不成功 的提示dialog
    private ProgressDialog mpDialog1;
    private int size;

    //写数据是否成功的flag
    private boolean success_change = false;

    /**
     * Builds and sends the packet for list entry index. The parameter also sets the device id and
     * picks which fixedNumber slot is used. It returns right after writing. The only result it
     * arranges itself is message 101 to mHandler after 5 seconds.
     */
    public void writeCharacteristic_change(int index){
        // With either UUID empty nothing is sent, and no flag, dialog or timer changes. Only the
        // toast is shown.
        if(CheckUtil.IsEmpty(serviceUUID)||CheckUtil.IsEmpty(characterUUID)){
            MToastUtils.showToast(this,"当前设备已断开连接！请检查设备状态！");
        }else {
            // Marks the link busy and clears the success flag before sending, so a reply to an
            // earlier send cannot count for this one.
            communication = 0;
            success_change = false;
            sb1 = new StringBuilder();
            // mpDialog1 must exist before this is called. The dialog is not shown while the
            // activity is finishing.
            if (!isFinishing()&&!mpDialog1.isShowing()){
                mpDialog1.show();
            }
            builder = new StringBuilder();
            builder.append("FFFF");
            builder.append("00");
            builder.append("22");//功能码
            //数据包长度
            builder.append("00");
            builder.append("010B");
            //设备网络id
            for (int q = 0; q < 2-(Integer.toHexString(index + 1)).length(); q++) {
                builder.append(0);
            }
            builder.append(Integer.toHexString(index + 1));
            // Only index 0 to 3 writes this 16-byte field. Any other index leaves it out, and the
            // packet is 16 bytes shorter.
            if (index==0){
                if (CheckUtil.IsEmpty(fixedNumber1)||"0".equalsIgnoreCase(fixedNumber1)){
                    // Claims the first tag whose isTrue is 0 and marks it 1, so no two slots get
                    // the same tag. The value is kept in fixedNumber1, so later sends reuse it
                    // without claiming again. If no tag is free, the field keeps its empty or "0"
                    // value.
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber1 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    // Each append(0) adds one hex digit, so the zeros go in front and the value
                    // sits right-aligned in 32 hex digits (16 bytes). Hex that is already longer
                    // gets no padding and is written whole, shifting every later field. The same
                    // holds for all padded fields below.
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber1).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber1));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber1).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber1));
                }

            }
            //给不同的传值
            if (1==index){
                if (CheckUtil.IsEmpty(fixedNumber2)||"0".equalsIgnoreCase(fixedNumber2)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber2 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber2).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber2));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber2).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber2));
                }
            }
            if (2==index){
                if (CheckUtil.IsEmpty(fixedNumber3)||"0".equalsIgnoreCase(fixedNumber3)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber3 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber3).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber3));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber3).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber3));
                }
            }
            if (3==index){
                if (CheckUtil.IsEmpty(fixedNumber4)||"0".equalsIgnoreCase(fixedNumber4)){
                    for (int i = 0;i<tagBeans.size();i++){
                        if (tagBeans.get(i).getIsTrue()==0){
                            this.fixedNumber4 = tagBeans.get(i).getBud_bhs();
                            tagBeans.get(i).setIsTrue(1);
                            break;
                        }
                    }
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber4).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber4));
                }else{
                    for (int w = 0; w < 32 - DataUtil.str2HexStr(fixedNumber4).length(); w++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(fixedNumber4));
                }
            }
            //单元名字
            if (!list.get(this.index-1).getUnit_name().equalsIgnoreCase(tv_irrigate_particulars_names.getText().toString().trim())){
                list.get(this.index-1).setUnit_name(tv_irrigate_particulars_names.getText().toString().trim());
            }
            // Name as text hex in 64 bytes. An empty name sends 64 zero bytes.
            if (CheckUtil.IsEmpty(list.get(index).getUnit_name().trim())) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128- DataUtil.str2HexStr(list.get(index).getUnit_name().trim()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getUnit_name().trim()));
            }
            //水泵id
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getWaterPump().getPump_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getWaterPump().getPump_id()));
            }
            //水泵种类
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                // Only these two texts are mapped. Any other non-empty text appends nothing, so
                // the byte vanishes and everything after it moves up. The same holds for the wash
                // mode, fertilizer type, device state and valve type lists below.
                if ("离心泵".equalsIgnoreCase(list.get(index).getWaterPump().getPump_type())){
                    builder.append("01");
                }
                if ("潜水泵".equalsIgnoreCase(list.get(index).getWaterPump().getPump_type())){
                    builder.append("02");
                }
            }
            //水泵功率
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_power())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                // Decimal text to hex in 2 bytes, e.g. 300 gives "12c", padded to "012c". Values
                // above 65535 need more digits and overflow the field. Negative values give eight
                // digits starting with "f". Text that is not an integer throws
                // NumberFormatException.
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_power())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_power())));
            }
            //水泵流量
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_flow())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_flow())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_flow())));
            }
            //水泵扬程
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_lift())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_lift())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getWaterPump().getPump_lift())));
            }
            //水泵时间
            if (CheckUtil.IsEmpty(list.get(index).getWaterPump().getPump_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                // On a parse failure only the stack trace is printed, and WaterPumpProduction
                // keeps the value from the previous call. On the first call it is null, so
                // substring below throws. The filter and fertilizer dates behave the same.
                try {
                    WaterPumpProduction = dateFormatStr(sdf.parse(list.get(index).getWaterPump().getPump_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Drops the first two characters of the formatted date and writes the rest as text
                // hex into 6 bytes.
                for (int i = 0; i < 12- DataUtil.str2HexStr(WaterPumpProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(WaterPumpProduction.substring(2)));
            }

            //filter过滤器
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getFilter().getFilter_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_id()));
            }
            //过滤器类型
            if (!(CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_rank()))) {
                // Rank n joins the hex of the first n type fields into one 32-byte field. A rank
                // other than 1 to 4 appends nothing here, though the rank byte below is still
                // written.
                if ("1".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type()).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type()));
                }if ("2".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1())));
                } if ("3".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2())));
                }if ("4".equalsIgnoreCase(list.get(index).getFilter().getFilter_rank())){
                    for (int i = 0; i < 64- (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type3()))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type())+ (DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type1()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type2()))+(DataUtil.str2HexStr(list.get(index).getFilter().getFilter_type3())));
                }
            }else {
                for (int i = 0; i < 64; i++) {
                    builder.append(0);
                }
            }
            //过滤器级别
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_rank())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                // Rank as one byte, e.g. "3" gives "03". Non-numeric text throws
                // NumberFormatException.
                for (int i = 0; i < 2-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_rank())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_rank())));
            }
            //过滤器流量
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_flow())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_flow())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_flow())));
            }
            //过滤器冲洗方式
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_wash())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("压差".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    builder.append("01");
                }
                if ("定时".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    builder.append("02");
                }
            }
            //过滤器冲洗预设值
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_preinstall())) {
                for (int i = 0; i < 8; i++) {
                    builder.append(0);
                }
            } else {
                // Pressure difference is sent in hundredths, truncated by the int cast. "0.5"
                // gives 50, written "00000032". "0.29" gives 28, because 0.29 * 100 is just under
                // 29 as a double.
                if ("压差".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    for (int i = 0; i < 8-(Integer.toHexString((int) (Double.valueOf(list.get(index).getFilter().getFilter_preinstall())*100))).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(Integer.toHexString((int) (Double.valueOf(list.get(index).getFilter().getFilter_preinstall())*100)));
                }
                // Timed mode needs an integer, so a decimal such as "1.5" throws. If the wash mode
                // matches neither text, this 4-byte field is left out.
                if ("定时".equalsIgnoreCase(list.get(index).getFilter().getFilter_wash())){
                    for (int i = 0; i < 8-Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_preinstall())).length(); i++) {
                        builder.append(0);
                    }
                    builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFilter().getFilter_preinstall())));
                }
            }
            //时间
            if (CheckUtil.IsEmpty(list.get(index).getFilter().getFilter_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                try {
                    filterProduction = dateFormatStr(sdf.parse(list.get(index).getFilter().getFilter_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < 12- DataUtil.str2HexStr(filterProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(filterProduction.substring(2)));
            }
            //施肥id
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_id())) {
                for (int i = 0; i < 28; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 28- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_id()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_id()));
            }
            //施肥类型
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("自吸".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_type())){
                    builder.append("01");
                }
                if ("加压".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_type())){
                    builder.append("02");
                }
            }
            //施肥速度
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_speed())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getFertilizer().getFertilizer_speed())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getFertilizer().getFertilizer_speed())));
            }
            //施肥装置状态
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_store())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if ("固定".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_store())){
                    builder.append("01");
                }
                if ("移动".equalsIgnoreCase(list.get(index).getFertilizer().getFertilizer_store())){
                    builder.append("02");
                }
            }
            //施肥站点
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_station())) {
                for (int i = 0; i < 18; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 18- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_station()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_station()));
            }
            //肥料配置
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFertilizer_preparation())) {
                for (int i = 0; i < 128; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 128- DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_preparation()).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(list.get(index).getFertilizer().getFertilizer_preparation()));
            }
            //时间
            if (CheckUtil.IsEmpty(list.get(index).getFertilizer().getFilter_time())) {
                for (int i = 0; i < 12; i++) {
                    builder.append(0);
                }
            } else {
                try {
                    fertilizerProduction = dateFormatStr(sdf.parse(list.get(index).getFertilizer().getFilter_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < 12- DataUtil.str2HexStr(fertilizerProduction.substring(2)).length(); i++) {
                    builder.append(0);
                }
                builder.append(DataUtil.str2HexStr(fertilizerProduction.substring(2)));
            }
            //阀控器描述
            if (CheckUtil.IsEmpty(list.get(index).getValue().getValue_type())) {
                for (int i = 0; i < 2; i++) {
                    builder.append(0);
                }
            } else {
                if("未知阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("00");
                }
                if("有线阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("01");
                }
                if("无线阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("02");
                }
                if("短信阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("03");
                }
                if("rola阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("04");
                }
                if("-2阀控器".equalsIgnoreCase(list.get(index).getValue().getValue_type())){
                    builder.append("05");
                }
            }
            //阀控器数量
            if (CheckUtil.IsEmpty(list.get(index).getValue().getValue_num())) {
                for (int i = 0; i < 4; i++) {
                    builder.append(0);
                }
            } else {
                for (int i = 0; i < 4-Integer.toHexString(Integer.valueOf(list.get(index).getValue().getValue_num())).length(); i++) {
                    builder.append(0);
                }
                builder.append(Integer.toHexString(Integer.valueOf(list.get(index).getValue().getValue_num())));
            }

            //计算CRC
            byte[] bytes = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(bytes);
            // The CRC covers everything built so far, header included, but not itself, since bytes
            // were taken before this append. It is written low byte first: a result of "1A2B" goes
            // out as "2B1A". It needs at least four characters from getCRC.
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));
            // Only logged. It starts at character 12, inside the length field, and stops before
            // the CRC.
            String substring = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++",substring.length()+"");
            //发送数据
            Queue<byte[]> work = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            Log.i("发送的实际数据为++++++", builder.toString());
            // Pieces are written in queue order with a 50 ms pause between them, and the pause
            // blocks the calling thread. An interrupt is only logged, and the next piece is still
            // written.
            for (byte[] bytes1 : work) {
                MainListDialog.bluetoothUtils.writeCharacteristic(UUID.fromString(serviceUUID), UUID.fromString(characterUUID), bytes1, 14);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //超时计时：5秒后通知handler
            if (!CheckUtil.IsEmpty(timerOut)) {

                //清除之前的timer
                timerOut.cancel();
                timerOut = null;
                // The earlier timer is cancelled first, so only the latest send's timeout can
                // fire.
                timerOut = new Timer();
                // After 5000 ms the timer thread posts message 101 to mHandler, whether or not a
                // reply came. Both branches schedule the same task.
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessage(msg);
                    }

                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 101;
                        mHandler.sendMessage(msg);
                    }

                }, 5000);
            }
        }
    }
}
