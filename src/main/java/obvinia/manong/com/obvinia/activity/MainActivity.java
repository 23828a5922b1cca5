/*
 * Home screen that routes to the app's feature screens and keeps a current phone location for the
 * two flows that need one. onResume seeds location from a last-known fix and subscribes to
 * updates; onPause unsubscribes; the listener overwrites the field on each fix. Both task
 * management and scan results refuse to continue while location is still null. A scan can start
 * from its tile, or automatically when the screen opens with isSweep 1. It comes back through
 * onActivityResult, which forwards the scanned serial and the coordinates to
 * PreludeConfigActivity.
 */
package obvinia.manong.com.obvinia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.utils.BluetoothUtils;
import obvinia.manong.com.obvinia.utils.MToastUtils;
import obvinia.manong.com.obvinia.view.MainListDialog;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    public static int isHaveJurisdiction;
    private TitleActivity title_main;
    private int flag;
    private int isSweep;
    private LocationManager locationManager;
    private Location location;

    /**
     * Extras are optional. With no bundle, flag and isSweep stay 0, so no automatic scan happens.
     */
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
        // This activity is the click listener for the left title icon; the R.id.back case in
        // onClick opens the personal centre.
        title_main.setLeftOnclick(this);
        title_main.setRightIsGone();
        $(R.id.tv_main_collect).setOnClickListener(this);
        $(R.id.tv_main_task).setOnClickListener(this);
        $(R.id.tv_main_device).setOnClickListener(this);
        $(R.id.tv_main_scan).setOnClickListener(this);
        $(R.id.tv_main_history).setOnClickListener(this);
        $(R.id.tv_main_demo).setOnClickListener(this);
        // The LocationManager is kept in a field because onResume and onPause both use it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        title_main.setTitle("首页");
        //采集完成后继续扫码配置
        if (isSweep == 1) {
            scan();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * The tiles are handled here in onClick, while widgetClick is left empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://个人中心
                personal();
                break;
            case R.id.tv_main_collect://信息采集
                startActivity(new Intent(this, BasicsInfoCollectActivity.class));
                break;
            case R.id.tv_main_task://任务管理
                // Until the listener or the last-known seed has supplied a fix, the task screen is
                // not opened and only a toast is shown.
                if (location == null) {
                    MToastUtils.showToast(this, "正在获取位置信息，请稍后再试！");
                    break;
                }
                Intent intent = new Intent(this, MainTaskActivity.class);
                intent.putExtra("longitude", location.getLongitude());
                intent.putExtra("latitude", location.getLatitude());
                startActivity(intent);
                break;
            case R.id.tv_main_device://设备调试
                // Sets the shared BluetoothUtils.tags to 1 before the device list opens;
                // ValueControlConfigurationActivity sets it to 6.
                BluetoothUtils.tags = 1;
                MainListDialog mainListDialog = new MainListDialog(this, R.style.Dialog);
                mainListDialog.setTitle("设备列表");
                mainListDialog.show();
                break;
            case R.id.tv_main_scan://扫码配置
                scan();
                break;
            case R.id.tv_main_history://配置记录
                startActivity(new Intent(this, HistoryConfigurationActivity.class));
                break;
            case R.id.tv_main_demo://施肥机演示
                startActivity(new Intent(this, OperationDemoActivity.class));
                break;
            default:
                break;
        }
    }

    private void personal() {
        // pages is indexed by the chosen row, so its order must match the labels. For example, row
        // 0 "关于" opens MineAboutActivity and row 3 opens TelChangeActivity.
        final Class<?>[] pages = {MineAboutActivity.class, MineHelpActivity.class, MineCommentsActivity.class, TelChangeActivity.class};
        new AlertDialog.Builder(this).setTitle("个人中心")
                .setItems(new String[]{"关于", "帮助", "意见反馈", "更换手机号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MainActivity.this, pages[which]));
                    }
                }).show();
    }

    private void scan() {
        // Opens the zxing scanner with ScanActivity as the capture screen; its result returns
        // through onActivityResult.
        new IntentIntegrator(this).setCaptureActivity(ScanActivity.class).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that are not scans, and null contents mean
        // the scan was cancelled. Both cases end quietly.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null) {
            return;
        }
        if (location == null) {
            MToastUtils.showToast(this, "正在获取位置信息，请稍后再试！");
            return;
        }
        Intent intent = new Intent(this, PreludeConfigActivity.class);
        intent.putExtra("dev_sn", result.getContents());
        // Longitude is sent as head_control_x and latitude as head_control_y, together with
        // config_type 1.
        intent.putExtra("head_control_x", location.getLongitude());
        intent.putExtra("head_control_y", location.getLatitude());
        intent.putExtra("config_type", 1);
        startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // getProviders(true) lists only enabled providers. While location is null, each provider's
        // last-known fix is tried in turn, so the first non-null one is kept. Every provider is
        // then asked for updates at most every 1000 ms, with no minimum distance.
        for (String provider : locationManager.getProviders(true)) {
            if (location == null) {//扫码后重开的首页：先用最近的位置
                location = locationManager.getLastKnownLocation(provider);
            }
            locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all updates while the screen is hidden; onResume subscribes again.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Only position changes matter, so the status and provider callbacks are left empty.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
