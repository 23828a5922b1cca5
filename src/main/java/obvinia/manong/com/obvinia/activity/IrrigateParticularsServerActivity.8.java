package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.IrriGateParticularsBean;
import obvinia.manong.com.obvinia.bean.TagBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 灌溉单元器件详情
 */
public class IrrigateParticularsServerActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TextView tv_irrigate_particulars_water_pumps;//水泵
    private TextView tv_irrigate_particulars_filters, tv_irrigate_particulars_fertilizer_drills, tv_irrigate_particulars_value_controls;
    private EditText tv_irrigate_particulars_names;//单元名称
    private String bud_bh;//灌溉单元编号
    private double latitude, longitude;//经纬度
    private ProgressDialog mpDialog;//进度条
    private StringBuilder builder;
    private IrriGateParticularsBean irriGateParticularsBean;
    private int code, size, index;
    private List<IrriGateParticularsBean.response> list, responseList;
    private IrriGateParticularsBean.waterPump waterPump, waterPumpService;
    private IrriGateParticularsBean.filter filter, filterService;
    private IrriGateParticularsBean.fertilizer fertilizer, fertilizerService;
    private IrriGateParticularsBean.value value, valueService;
    private static List<TagBean> tagBeans;

    /**
     * 单元详情
     */
    private void getInstallatConfigManage() {
        if (!this.isFinishing()) {
            if (!mpDialog.isShowing()) {
                mpDialog.show();
            }
        }
        OkHttpUtils
                .get()
                .url("http://irrigation.example:8088/growers/rest/installatConfigManage/findIrriUnitDetails/" + longitude + "/" + latitude + "/" + bud_bh + "/" + user_bh)

                .addHeader("Cookie", Cookie)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, "网络请求超时！");
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        irriGateParticularsBean = gson.fromJson(result, IrriGateParticularsBean.class);
                        code = irriGateParticularsBean.getCode();
                        String msg = irriGateParticularsBean.getMsg();
                        mpDialog.dismiss();
                        if (1 == code) {
                            responseList = irriGateParticularsBean.getList();
                            if (!CheckUtil.IsEmpty(responseList)) {
                                for (int i = 0; i < responseList.size(); i++) {
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getDev_bh())) {
                                        list.get(i).setDev_bh(responseList.get(i).getDev_bh());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getUnit_id())) {
                                        list.get(i).setUnit_id(responseList.get(i).getUnit_id());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getUnit_name())) {
                                        list.get(i).setUnit_name(responseList.get(i).getUnit_name());
                                    }
                                    if (!CheckUtil.IsEmpty(responseList.get(i).getBud_bh())) {
                                        list.get(i).setBud_bh(responseList.get(i).getBud_bh());
                                    }

                                    if (!CheckUtil.IsEmpty(responseList.get(i).getWaterPump())) {
                                        waterPumpService = responseList.get(i).getWaterPump();
                                        //水泵

                                        list.get(i).setWaterPump(waterPumpService);
                                        //水泵类型
                                        if (!CheckUtil.IsEmpty(list.get(i).getWaterPump().getPump_type())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                                                list.get(i).getWaterPump().setPump_type("离心泵");
                                            } else if ("2".equalsIgnoreCase(list.get(i).getWaterPump().getPump_type())) {
                                                list.get(i).getWaterPump().setPump_type("潜水泵");
                                            }
                                        }
                                    }

                                    if (!CheckUtil.IsEmpty(responseList.get(i).getFilter())) {
                                        filterService = responseList.get(i).getFilter();
                                        //过滤器
                                        list.get(i).setFilter(filterService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_rank())) {

                                            if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                            }
                                            if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("离心");
                                                }
                                            }
                                            if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_rank())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("沙石");
                                                }
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("沙石");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("叠片");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("叠片");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("网式");
                                                }
                                                if ("3".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("网式");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type())) {
                                                    list.get(i).getFilter().setFilter_type("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type1())) {
                                                    list.get(i).getFilter().setFilter_type1("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type2())) {
                                                    list.get(i).getFilter().setFilter_type2("离心");
                                                }
                                                if ("4".equalsIgnoreCase(list.get(i).getFilter().getFilter_type3())) {
                                                    list.get(i).getFilter().setFilter_type3("离心");
                                                }
                                            }
                                            if (!CheckUtil.IsEmpty(list.get(i).getFilter().getFilter_wash())) {
                                                if ("1".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                                                    list.get(i).getFilter().setFilter_wash("压差");
                                                }
                                                if ("2".equalsIgnoreCase(list.get(i).getFilter().getFilter_wash())) {
                                                    list.get(i).getFilter().setFilter_wash("定时");
                                                }
                                            }
                                        }

                                    }

                                    if (!CheckUtil.IsEmpty(responseList.get(i).getFertilizer())) {
                                        fertilizerService = responseList.get(i).getFertilizer();
                                        //施肥机
                                        list.get(i).setFertilizer(fertilizerService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_type())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                                                list.get(i).getFertilizer().setFertilizer_type("自吸");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_type())) {
                                                list.get(i).getFertilizer().setFertilizer_type("加压");
                                            }
                                        }

                                        if (!CheckUtil.IsEmpty(list.get(i).getFertilizer().getFertilizer_store())) {
                                            if ("1".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                                                list.get(i).getFertilizer().setFertilizer_store("固定");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getFertilizer().getFertilizer_store())) {
                                                list.get(i).getFertilizer().setFertilizer_store("移动");
                                            }
                                        }

                                    }

                                    if (!CheckUtil.IsEmpty(responseList.get(i).getValue())) {
                                        valueService = responseList.get(i).getValue();
                                        //阀门
                                        list.get(i).setValue(valueService);
                                        if (!CheckUtil.IsEmpty(list.get(i).getValue().getValue_type())) {
                                            if ("0".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("未知阀控器");
                                            }
                                            if ("1".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("有线阀控器");
                                            }
                                            if ("2".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("无线阀控器");
                                            }
                                            if ("3".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("短信阀控器");
                                            }
                                            if ("4".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("Lora阀控器");
                                            }
                                            if ("5".equalsIgnoreCase(list.get(i).getValue().getValue_type())) {
                                                list.get(i).getValue().setValue_type("杠二阀控器");

                                            }
                                        }


                                    }


                                }
                                for (int i = 0; i < responseList.size(); i++) {
                                    for (int j = 0; j < tagBeans.size(); j++) {
                                        if (responseList.get(i).getBud_bh().equalsIgnoreCase(tagBeans.get(j).getBud_bhs())) {
                                            tagBeans.get(j).setIsTrue(1);
                                            list.get(i).setBud_bh(tagBeans.get(j).getBud_bhs());
                                            break;
                                        }
                                    }

                                }

                                for (int i = 0; i < list.size(); i++) {
                                    if (CheckUtil.IsEmpty(list.get(i).getBud_bh())) {
                                        for (int x = 0; x < tagBeans.size(); x++) {
                                            if (0 == tagBeans.get(x).getIsTrue()) {
                                                tagBeans.get(x).setIsTrue(1);
                                                list.get(i).setBud_bh(tagBeans.get(x).getBud_bhs());
                                                list.get(i).setUnit_name(tagBeans.get(x).getBud_name());
                                                break;
                                            }

                                        }

                                    }
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    for (int x = 0; x < tagBeans.size(); x++) {
                                        if (0 == tagBeans.get(x).getIsTrue()) {
                                            tagBeans.get(x).setIsTrue(1);
                                            list.get(i).setBud_bh(tagBeans.get(x).getBud_bhs());
                                            list.get(i).setUnit_name(tagBeans.get(x).getBud_name());
                                            break;
                                        }

                                    }

                                }
                            }

                            if (1 == index) {
                                waterPump = list.get(0).getWaterPump();
                                filter = list.get(0).getFilter();
                                fertilizer = list.get(0).getFertilizer();
                                value = list.get(0).getValue();
                                if (!CheckUtil.IsEmpty(list.get(0).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(0).getUnit_name());
                                }

                            }
                            if (2 == index) {
                                waterPump = list.get(1).getWaterPump();
                                filter = list.get(1).getFilter();
                                fertilizer = list.get(1).getFertilizer();
                                value = list.get(1).getValue();
                                if (!CheckUtil.IsEmpty(list.get(1).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(1).getUnit_name());
                                }


                            }
                            if (3 == index) {
                                waterPump = list.get(2).getWaterPump();
                                filter = list.get(2).getFilter();
                                fertilizer = list.get(2).getFertilizer();
                                value = list.get(2).getValue();
                                if (!CheckUtil.IsEmpty(list.get(2).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(2).getUnit_name());
                                }

                            }
                            if (4 == index) {
                                waterPump = list.get(3).getWaterPump();
                                filter = list.get(3).getFilter();
                                fertilizer = list.get(3).getFertilizer();
                                value = list.get(3).getValue();
                                if (!CheckUtil.IsEmpty(list.get(3).getUnit_name())) {
                                    tv_irrigate_particulars_names.setText(list.get(3).getUnit_name());
                                }
                            }

                            StringBuilder builder = new StringBuilder();
                            //水泵编号
                            if (!CheckUtil.IsEmpty(waterPump.getPump_id())) {
                                builder.append(waterPump.getPump_id() + " " + "、");
                            }
                            //水泵类型
                            if (!CheckUtil.IsEmpty(waterPump.getPump_type())) {
                                builder.append(waterPump.getPump_type() + " " + "、");
                            }
                            //水泵功率
                            if (!CheckUtil.IsEmpty(waterPump.getPump_power())) {
                                builder.append(waterPump.getPump_power() + " " + "、");
                            }
                            //水泵流量
                            if (!CheckUtil.IsEmpty(waterPump.getPump_flow())) {
                                builder.append(waterPump.getPump_flow() + " " + "、");
                            }
                            //水泵扬程
                            if (!CheckUtil.IsEmpty(waterPump.getPump_lift())) {
                                builder.append(waterPump.getPump_lift() + " " + "、");
                            }
                            //水泵时间
                            if (!CheckUtil.IsEmpty(waterPump.getPump_time())) {
                                builder.append(waterPump.getPump_time());
                            }
                            tv_irrigate_particulars_water_pumps.setText(builder.toString());

                            StringBuilder builder1 = new StringBuilder();
                            //过滤器编号
                            if (!CheckUtil.IsEmpty(filter.getFilter_id())) {
                                builder1.append(filter.getFilter_id() + " " + "、");
                            }
                            //过滤级数
                            if (!CheckUtil.IsEmpty(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_rank() + " " + "、");
                            }
                            //过滤类型
                            if ("1".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + " " + "、");
                            } else if ("2".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + " " + "、");
                            } else if ("3".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + "+" + filter.getFilter_type2() + " " + "、");
                            } else if ("4".equals(filter.getFilter_rank())) {
                                builder1.append(filter.getFilter_type() + "+" + filter.getFilter_type1() + "+" + filter.getFilter_type2() + "+" + filter.getFilter_type3() + " " + "、");
                            }
                            //过滤器流量
                            if (!CheckUtil.IsEmpty(filter.getFilter_flow())) {
                                builder1.append(filter.getFilter_flow() + " " + "、");
                            }
                            //过滤器反洗方法
                            if (!CheckUtil.IsEmpty(filter.getFilter_wash())) {
                                builder1.append(filter.getFilter_wash() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(filter.getFilter_preinstall())) {
                                builder1.append(filter.getFilter_preinstall() + " " + "、");
                            }
                            //过滤时间
                            if (!CheckUtil.IsEmpty(filter.getFilter_time())) {
                                builder1.append(filter.getFilter_time());
                            }
                            tv_irrigate_particulars_filters.setText(builder1.toString());

                            StringBuilder builder2 = new StringBuilder();
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_id())) {
                                builder2.append(fertilizer.getFertilizer_id() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_type())) {
                                builder2.append(fertilizer.getFertilizer_type() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_speed())) {
                                builder2.append(fertilizer.getFertilizer_speed() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_store())) {
                                builder2.append(fertilizer.getFertilizer_store() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFertilizer_preparation())) {
                                builder2.append(fertilizer.getFertilizer_preparation() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(fertilizer.getFilter_time())) {
                                builder2.append(fertilizer.getFilter_time());
                            }
                            tv_irrigate_particulars_fertilizer_drills.setText(builder2.toString());

                            StringBuilder builder3 = new StringBuilder();
                            if (!CheckUtil.IsEmpty(value.getValue_type())) {
                                builder3.append(value.getValue_type() + " " + "、");
                            }
                            if (!CheckUtil.IsEmpty(value.getValue_num())) {
                                builder3.append(value.getValue_num());
                            }
                            tv_irrigate_particulars_value_controls.setText(builder3.toString());
                            writeCharacteristic_SN();
                        } else if (-2 == code) {
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg);
                            SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "user_bh", 0);
                            SharedPreferencesUtil.saveData(IrrigateParticularsServerActivity.this, "user_name", "");
                            Intent intent = new Intent(IrrigateParticularsServerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            code = 0;
                            MToastUtils.showToast(IrrigateParticularsServerActivity.this, msg);
                        }

                    }
                });
    }


}
