/*
 * Shows customer-help contacts and links. initView builds the progress dialog, finds the labels
 * and rows, fixes the help-document address and, when the network is available, calls getHelpInfo.
 * That GET request fills the contact fields and labels from the server reply. onClick later reads
 * those fields to open the help document, the dialer or a mail app. Until a reply arrives,
 * contactTel and email keep their null defaults. Every reply path closes the dialog, and a reply
 * code of -2 clears the saved login and opens LoginActivity.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.CommonHelpsBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.utils.NetStatusUtil;
import obvinia.manong.com.obvinia.utils.SharedPreferencesUtil;

/**
 * 客服帮助
 */
public class MineHelpActivity extends BaseActivity implements View.OnClickListener {

    private TitleActivity titleActivity;

    private static final String TAG = "MineHelpFragment";

    private TextView help_document, helpVideo;

    private LayoutInflater mInflater;
    private ProgressDialog mpDialog;
    private String itemId;
    private RelativeLayout layout_help_tel, layout_help_qq, layout_help_wechat, layout_help_email;
    private TextView tvTel, tvQQ, tvWeChat, tvEmail;
    public static final MediaType JSON = MediaType
            .parse("application/json; charset=utf-8");
    private String JsonString;
    /**
     * Set from the reply; only the first entry is ever read.
     */
    private List<CommonHelpsBean.response> responses;
    private CommonHelpsBean commonHelpsBean;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * 帮助文档地址url
     */
    private String helpTextAddr;
    /**
     * 操作视频地址
     */
    private String openrationVideoAddr;
    /**
     * 客服电话
     */
    private String contactTel;
    /**
     * 客服QQ
     */
    private String qq;
    /**
     * 客服微信
     */
    private String weChat;
    /**
     * 客服邮箱
     */
    private String email;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // helpTextAddr is assigned in initView, so the document screen receives the address
            // under the key isShowUrl.
            case R.id.help_document:
                Intent intent = new Intent(MineHelpActivity.this,
                        HelpDocumentWebview.class);
                if (!CheckUtil.IsEmpty(helpTextAddr)) {
                    intent.putExtra("isShowUrl", helpTextAddr);
                }
                startActivity(intent);
                break;
            case R.id.helpVideo:
                if (CheckUtil.IsEmpty(openrationVideoAddr)) {
                    MToastUtils.showToast(MineHelpActivity.this, "该功能还在内测当中.....");
                }
                break;
            // Dials only after the reply has supplied a number.
            case R.id.layout_help_tel:
                if (!CheckUtil.IsEmpty(contactTel)) {
                    call(contactTel);
                }
                break;
            case R.id.layout_help_email:
                if (!CheckUtil.IsEmpty(email)) {
                    startSendEmailIntent();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
     * example, a tel value of 123 becomes the URI tel:123.
     */
    private void call(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void senEmail() {
        Intent data = new Intent();


    }

    /**
     * @Title: getHelpInfo
     * @Description: 获取客服与帮助信息
     */
    private void getHelpInfo() {
        // The dialog covers the screen until a callback dismisses it.
        mpDialog.show();
        OkHttpUtils
                .get()
                .url("http://www.app-server.example:8088/growers/rest/softCommonManage/findCommonHelps/" + sw_bh)
                .addHeader("Cookie", Cookie).build().connTimeOut(10000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        String result = request.toString();
                        Log.d("info", "result=" + result);
                        if (!CheckUtil.IsEmpty(mpDialog)) {
                            mpDialog.dismiss();
                            MToastUtils.showToast(MineHelpActivity.this, "网络请求失敗！");

                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        Log.d("info", "result=" + result);
                        Gson gson = new Gson();
                        commonHelpsBean = gson.fromJson(result, CommonHelpsBean.class);
                        int code = commonHelpsBean.getCode();
                        String msg = commonHelpsBean.getMsg();
                        if (code == 0) {
                            mpDialog.dismiss();
                            MToastUtils.showToast(MineHelpActivity.this, msg);

                        } else {
                            if (-2 == code) {
                                MToastUtils.showToast(MineHelpActivity.this, msg);
                                // Resetting user_bh to 0 and user_name to an empty string clears
                                // the stored login before the login screen opens. finish then
                                // removes this screen from the back stack.
                                SharedPreferencesUtil.saveData(MineHelpActivity.this,
                                        "user_bh", 0);
                                SharedPreferencesUtil.saveData(MineHelpActivity.this,
                                        "user_name", "");
                                Intent intent = new Intent(
                                        MineHelpActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // get(0) needs a non-empty list; an empty one throws
                                // IndexOutOfBoundsException inside the callback.
                                responses = commonHelpsBean.getResponse();
                                contactTel = responses.get(0).getOfficial_tel();
                                tvTel.setText(contactTel);
                                qq = responses.get(0).getOfficial_qq();
                                tvQQ.setText(qq);

                                weChat = responses.get(0).getOfficial_qq();
                                tvWeChat.setText(weChat);
                                email = responses.get(0).getOfficial_qq();
                                tvEmail.setText(email);
                            }
                            // Reached for both -2 and data replies, so the dialog closes on every
                            // non-zero code.
                            mpDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 调用第三方邮件应用
     */
    private void startSendEmailIntent() {

        //指定发送目的（收件人地址）
        Uri uri = Uri.parse("mailto:" + email);

        // The recipient is the email field filled from the reply, and the subject and body are
        // fixed texts. ACTION_SENDTO with a mailto URI limits the choices to apps that handle that
        // scheme, and createChooser always asks the user to pick one.
        String[] cc = {"mailto:" + email};

        //1.启动发送邮件的意图,赋予动作
        Intent data = new Intent(Intent.ACTION_SENDTO, uri);
        //2.传递数据
        //多个邮箱地址通过字符串数组传递
        data.putExtra(Intent.EXTRA_CC, cc);
        //邮件主题
        data.putExtra(Intent.EXTRA_SUBJECT, "邮件主题");
        //邮件正文
        data.putExtra(Intent.EXTRA_TEXT, "邮件正文");

        //3.开启意图，调用系统的发送邮件意图
        startActivity(Intent.createChooser(data, "请选择邮件类应用"));

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_help;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(MineHelpActivity.this);
        // Must be found here, because doBusiness calls setTitle on it.
        titleActivity = (TitleActivity) view.findViewById(R.id.actionbar_mine_help);
        // 弹出提示框
        mpDialog = new ProgressDialog(this);
        // 这里设置风格为圆圈
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle("提示");
        // 设置提示的内容
        mpDialog.setMessage("正在连接");
        // Neither the back key nor an outside touch closes the dialog, so only the request
        // callbacks dismiss it.
        mpDialog.setCancelable(false);
        mpDialog.setIndeterminate(false);
        mpDialog.setCanceledOnTouchOutside(false);
        tvTel = (TextView) view.findViewById(R.id.text_help_tel);
        help_document = (TextView) view.findViewById(R.id.help_document);
        helpVideo = (TextView) view.findViewById(R.id.helpVideo);
        tvQQ = (TextView) view.findViewById(R.id.tvQQ);
        tvWeChat = (TextView) view.findViewById(R.id.tvWeChat);
        tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        layout_help_tel = (RelativeLayout) view.findViewById(R.id.layout_help_tel);
        layout_help_qq = (RelativeLayout) view.findViewById(R.id.layout_help_qq);
        layout_help_wechat = (RelativeLayout) view.findViewById(R.id.layout_help_wechat);
        layout_help_email = (RelativeLayout) view.findViewById(R.id.layout_help_email);
        help_document.setOnClickListener(this);
        helpVideo.setOnClickListener(this);
        layout_help_tel.setOnClickListener(this);
        layout_help_qq.setOnClickListener(this);
        layout_help_wechat.setOnClickListener(this);
        layout_help_email.setOnClickListener(this);
        // Fixed address, and the only value helpTextAddr ever receives.
        helpTextAddr = "http://www.app-server.example:8088/growers/help/red_wrench.html";
        // Without a network the request is skipped, so the contact labels stay unfilled and
        // neither callback runs.
        if (NetStatusUtil.isNetValid(this)) {
            getHelpInfo();
        } else {
            Toast.makeText(this, "当前网络不可用！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("客服与帮助");
    }

    @Override
    public void widgetClick(View v) {

    }

}
