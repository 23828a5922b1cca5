package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    public static int isHaveJurisdiction;
    private TitleActivity title_main;
    private int flag;
    private int isSweep;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            flag = parms.getInt("flag");
            isSweep = parms.getInt("isSweep");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        Application.getInstance().addActivity(this);
        title_main = $(R.id.title_main);
        title_main.setLeftIcon();
        title_main.setLeftOnclick(this);
        title_main.setRightIsGone();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        title_main.setTitle("首页");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
