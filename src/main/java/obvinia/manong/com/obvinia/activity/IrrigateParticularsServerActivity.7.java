package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.BasicInfoGetBean;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.CRC16;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.DataUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * 功能说明：编辑完保存后，将编辑的数据上传到服务器。
 */
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {


    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 全局变量
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    private String dep_bh;// 片区编号
    private String unitSN;// 单元SN号
    private List<IrriGateParticularsBean.response> list;//获取到的编辑后的数据集
    private StringBuilder sb3 = new StringBuilder();
    private String serviceUUID;// 服务UUID
    private String characterUUID;// 特征UUID
    private ProgressDialog mpDialog; // 弹出的等待框
    private ProgressDialog mpDialog1; // 弹出的等待框1
    private int code;
    private String  JsonString;// 最后提交上去的Json字符串。

    private StringBuilder builder;
    private int sns = 0;
    public Timer timerOut;
    private boolean success_sn = false;
    private int communication;

    public static String dateFormatStr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        return sdf.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //取消超时计时
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;
            }
            //清除等待的对话框
            if (!CheckUtil.IsEmpty(mpDialog)) {
                mpDialog.dismiss();
            }
            if (!CheckUtil.IsEmpty(mpDialog1)) {
                mpDialog1.dismiss();
            }
            communication = 1;
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        }
        return false;
    }

    private int start;

    // 写数据到SN
    public void writeCharacteristic_SN() {
        if (!CheckUtil.IsEmpty(serviceUUID) && !CheckUtil.IsEmpty(characterUUID)) {
            success_sn = false;
            communication = 0;
            this.sns = 0;
            sb3 = new StringBuilder();

            // 对话框提醒用户
            if (!isFinishing() && !mpDialog.isShowing()) {
                mpDialog.show();
            }

            builder = new StringBuilder();
            // 帧头
            builder.append("FFFF");
            builder.append("00");
            // 功能号 0x20
            builder.append("20");
            builder.append("00");
            builder.append("0000");
            byte[] crcs = DataUtil.HexString2Bytes(builder.toString());
            String crc = CRC16.getCRC(crcs);
            // CRC低字节在前
            builder.append(crc.substring(2, 4) + crc.substring(0, 2));

            String string = builder.substring(12, builder.length() - 4);
            Log.i("+++++++++++++++++++", "" + string.length());
            Queue<byte[]> bytes = DataUtil.splitPacketFor20Byte(DataUtil.hexStringToBytes(builder.toString()));
            for (byte[] byte1 : bytes) {
                MainListDialog.bluetoothUtils.writeCharacteristic(
                        UUID.fromString(serviceUUID),
                        UUID.fromString(characterUUID),
                        byte1, 27);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 开启超时计时器
            if (!CheckUtil.IsEmpty(timerOut)) {
                timerOut.cancel();
                timerOut = null;

                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            } else {
                timerOut = new Timer();
                timerOut.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                }, 5000);
            }
        } else {
            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "当前设备已断开连接！请检查设备状态！");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        serviceUUID = (String) SharedPreferencesUtil.getData(
                IrrigateParticularsServerActivity.this, "serviceUUID", "");// 服务UUID
        characterUUID = (String) SharedPreferencesUtil.getData(
                IrrigateParticularsServerActivity.this, "characterUUID", "");// 特征UUID
        BluetoothUtils.tags = 11;
    }

    //提交数据到服务器
    private void addHeadDeviceConfigRecord() {
        IrriGateParticularsBean irriGateParticularsBean = new IrriGateParticularsBean();
        // 基础字段
        irriGateParticularsBean.setUser_bh(user_bh); // 用户编号
        irriGateParticularsBean.setPj_bh(pj_bh);     // 项目编号
        irriGateParticularsBean.setEquipment_id(unitSN); // 设备SN
        irriGateParticularsBean.setDep_bh(dep_bh);// 片区编号
        irriGateParticularsBean.setCoor_x(longitude);//经度
        irriGateParticularsBean.setCoor_y(latitude);// 纬度
        // 其他字段

        for (int i = 0; i < list.size(); i++) {
            // 水泵类型
            if (!CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type())) {
                if ("离心泵".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                    list.get(i).getWaterPump().setPump_type("1");

                }
                if ("潜水泵".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                    list.get(i).getWaterPump().setPump_type("2");

                }
            }
            /**
             * 过滤器级别和类型的转换
             */
            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank())) {
                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                }
                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                }
                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2 ("1");

                    }

                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("2");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("3");

                    }

                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("4");

                    }
                }
                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("1");

                    }
                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2 ("1");

                    }

                    if ("沙石".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3 ("1");

                    }

                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("2");

                    }
                    if ("叠片".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("2");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("3");

                    }
                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("3");

                    }

                    if ("网式".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("3");

                    }

                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                        list.get(i).getFilter().setFilter_type("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                        list.get(i).getFilter().setFilter_type1("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                        list.get(i).getFilter().setFilter_type2("4");

                    }
                    if ("离心".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                        list.get(i).getFilter().setFilter_type3("4");

                    }
                }
            }

            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash())) {
                if ("压差".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                    list.get(i).getFilter().setFilter_wash("1");

                }
                if ("定时".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                    list.get(i).getFilter().setFilter_wash("2");

                }
            }
            // 化肥罐
            if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store())) {
                if ("固定".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                    list.get(i).getFertilizer().setFertilizer_store("1");

                }
                if ("移动".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                    list.get(i).getFertilizer().setFertilizer_store("2");
                }
            }

            // 进肥类型
            if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type())) {
                if ("自吸".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                    list.get(i).getFertilizer().setFertilizer_type("1");

                }
                if ("加压".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                    list.get(i).getFertilizer().setFertilizer_type("2");

                }
            }
            if (!CheckUtil.IsEmpty(list.get(i).getValue().getValue_type())) {
                if ("未知阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("0");

                }
                if ("有线阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("1");

                }
                if ("无线阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("2");

                }
                if ("短信阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("3");

                }
                if ("Lora阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("4");

                }
                if ("杠二阀控器".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                    list.get(i).getValue().setValue_type("5");

                }
            }
        }
        if (!CheckUtil.IsEmpty(list)) {
            irriGateParticularsBean.setList(list);// 设备信息集合

        }
        Gson gson = new Gson();
        JsonString = gson.toJson(irriGateParticularsBean);// 构造json

        postJson();// 提交json

    }

    private void postJson() {
        if (!isFinishing() && !mpDialog.isShowing()) {

            mpDialog.show(); // 显示等待对话框
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    RequestBody requestBody = RequestBody.create(JSON, JsonString);
                    Log.d("jsonInfo","jsonInfo=" + JsonString);
                    Request request = new Request.Builder()
                            .url("http://server.example:8088/growers/rest/configRecordManage/addHeadDeviceConfigRecord")
                            .addHeader("Cookie", Cookie)
                            .post(requestBody)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    String resultInfo = response.body().string();
                    Gson gson = new Gson();
                    BasicInfoGetBean basicInfoGetBean = gson.fromJson(resultInfo, BasicInfoGetBean.class);
                    int code = basicInfoGetBean.getCode();
                    String msg = basicInfoGetBean.getMsg(); // 服务器返回的信息
                    mpDialog.dismiss();// 提示框消失
                    if(code==0){
                        //配置成功就对服务器返回的消息进行提示
                        Message message = new Message();
                        message.what = 201;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }else{
                        if (-2 == code) {
                            Message message = new Message();
                            message.what = 505;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 200;
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                        System.out.print("resultInfo" + resultInfo);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 提示框消失
                    if (!CheckUtil.IsEmpty(mpDialog)) {
                        mpDialog.dismiss();
                    }
                    Message Message1 = new Message();
                    Message1.what = 404;
                    mHandler.sendMessage(Message1);
                }
            }
        }).start();
    }


}
