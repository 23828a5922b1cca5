/*
 * Shows the about screen. initView finds the title bar and three text views, writes the version
 * line, and turns the service-terms and confidentiality labels into clickable spans through Fetch
 * and Fetch1. Taps on either label reach onClick, which opens WebViewLoadingActivity with a server
 * address, a tag and a page title. Both addresses end with sw_bh, a value taken from the base
 * class, followed by 0 or 1. doBusiness sets the title text and needs initView to have already
 * assigned titleActivity.
 */
package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.Tools;

/**
 * 关于
 */
public class  MineAboutActivity extends BaseActivity implements  View.OnClickListener {

    private TitleActivity titleActivity;
    private TextView Service, secrecy, tv_android_version;
    private LayoutInflater mInflater;

    /**
     * Replaces the text of Service with a span over the whole label; the span's click handler
     * calls Fetch again, which rebuilds the same span. Service must already be found in initView,
     * or the calls on it throw.
     */
    public void Fetch() {
        String Html = "服务条款";
        SpannableStringBuilder style = new SpannableStringBuilder(Html);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Fetch();
            }
        };
        // The label has four characters, so the range 0 to 4 makes the whole string clickable; a
        // longer label would need a new end index.
        style.setSpan(clickableSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置可点击的内容：起始位置、终止位置、规则
        //  SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE 不包含新加入的内容
        Service.setText(style);
        // 先设置文本，再设置 MovementMethod 使点击生效
        Service.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same steps as Fetch, applied to the confidentiality label held in secrecy.
     */
    public void Fetch1() {
        String Html1 = "保密协议";
        SpannableStringBuilder style1 = new SpannableStringBuilder(Html1);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Fetch1();
            }
        };
        style1.setSpan(clickableSpan1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置可点击的内容：起始位置、终止位置、规则
        //  SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE 不包含新加入的内容
        secrecy.setText(style1);
        // 先设置文本，再设置 MovementMethod 使点击生效
        secrecy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_about;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(MineAboutActivity.this);
        titleActivity = (TitleActivity) findViewById(R.id.title_mine_about);

        Service = (TextView) view.findViewById(R.id.tv_about_service);
        secrecy = (TextView) view.findViewById(R.id.tv_about_secrecy);
        tv_android_version = (TextView) view.findViewById(R.id.tv_android_version);
        // The line is a fixed app label followed by the version name that Tools.getVersionName
        // returns for this context.
        tv_android_version.setText("红扳手  For Android  " + Tools.getVersionName(this));
        secrecy.setOnClickListener(this);
        Service.setOnClickListener(this);
        // Both calls come after the lookups above, because they write into Service and secrecy.
        Fetch();
        Fetch1();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("关于");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // Both cases build the same kind of request. Only the last path segment (0 or 1), the tag
        // (2 or 3) and the page title differ. Any other view id matches no case, so nothing
        // happens.
        switch (view.getId()) {
            case R.id.tv_about_service:
                Intent intent = new Intent(MineAboutActivity.this, WebViewLoadingActivity.class);
                intent.putExtra("url", "http://www.app-server.example:8088/growers/rest/softCommonManage/findSoftServiceAgreement/" + sw_bh + "/0");
                intent.putExtra("tag", 2);
                intent.putExtra("titleName", "服务条款");
                startActivity(intent);
                break;
            case R.id.tv_about_secrecy:
                Intent intent1 = new Intent(MineAboutActivity.this, WebViewLoadingActivity.class);
                intent1.putExtra("url", "http://www.app-server.example:8088/growers/rest/softCommonManage/findSoftServiceAgreement/" + sw_bh + "/" + "1");
                intent1.putExtra("tag", 3);
                intent1.putExtra("titleName", "保密协议");
                startActivity(intent1);
                break;
        }
    }
}
