/*
 * Shows a two-tab list screen that swaps an "undone" and a "done" fragment in one container and
 * keeps a counter from 1 to 10 whose value is copied into the static num. initView looks up the
 * views and routes their clicks to onClick, then initData loads the undone fragment and styles tab
 * 1. The field index records the selected tab and drives clearStatus. The field click is a short
 * lock: a worker thread sets it, and message 800 on mHandlers clears it. A touch outside a focused
 * EditText hides the keyboard and calls send() on the current tab's fragment listener.
 */
package obvinia.manong.com.obvinia.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.fragment.BasicsInfoCollectDoneFragment;
import obvinia.manong.com.obvinia.fragment.BasicsInfoCollectUndoneFragment;
import obvinia.manong.com.obvinia.utils.MToastUtils;

public class BasicsInfoCollectListActivity extends BaseActivity {

    /**
     * Static, so other classes can read the current counter value without the fragment arguments;
     * it is refreshed in initData, on each +/- press, on each tab switch and in onResume.
     */
    public static int num;

    TitleActivity titleActivity;
    private TextView tv_basics_info_collect_undone, tv_basics_info_collect_done;
    private ImageView iv_basics_info_collect_subtract, iv_basics_info_collect_plus;//减少 添加
    /**
     * Its text must always parse as an integer, because every read goes through Integer.valueOf,
     * which throws NumberFormatException on anything else.
     */
    private TextView tv_basics_info_collect;//数量


    /*选中标签下方的横条图片*/
    private Drawable rightDrawable = null;

    /*顶部textview对象集合*/
    private List<TextView> itemViews;

    /**
     * The view lookups must come before initData, because initData reads the counter text and
     * clearStatus styles both tab views.
     */
    @Override
    public void initView(View mRoot) {

        Application.getInstance().addActivity(this);

        titleActivity = $(R.id.title_basics_info_collect);

        tv_basics_info_collect_undone = $(R.id.tv_basics_info_collect_undone);
        tv_basics_info_collect_done = $(R.id.tv_basics_info_collect_done);


        /*选中标签下方的横条*/
        rightDrawable = getResources().getDrawable(R.drawable.hengtiao);

        /*初始化集合*/
        itemViews = new ArrayList<>();
        itemViews.add(tv_basics_info_collect_undone);
        itemViews.add(tv_basics_info_collect_done);


        // Both tabs and both buttons report to this activity's onClick, which dispatches on the
        // view id.
        tv_basics_info_collect_undone.setOnClickListener(this);
        tv_basics_info_collect_done.setOnClickListener(this);

        iv_basics_info_collect_subtract = $(R.id.iv_basics_info_collect_subtract);
        iv_basics_info_collect_plus = $(R.id.iv_basics_info_collect_plus);

        iv_basics_info_collect_subtract.setOnClickListener(this);
        iv_basics_info_collect_plus.setOnClickListener(this);


        tv_basics_info_collect = $(R.id.tv_basics_info_collect);

        initData();

    }

    /**
     * Puts the undone fragment into the container under the tag "main" with an open transition,
     * then marks tab 1 as selected.
     */
    private void initData() {

        //获取fragmentManager和事物对象
        FragmentManager fgManager = getFragmentManager();
        FragmentTransaction transaction = fgManager.beginTransaction();

        BasicsInfoCollectUndoneFragment fragment = new BasicsInfoCollectUndoneFragment();

        //添加动画
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.replace(R.id.fragment_basics_info_collect, fragment, "main");

        //设置传值
        Bundle bundle = new Bundle();

        // num is set from the trimmed counter text before the commit, so the count is current when
        // the fragment comes up.
        num = Integer.valueOf(tv_basics_info_collect.getText().toString().trim());

        fragment.setArguments(bundle);
        transaction.commit();

        // Tab 1 means the undone tab; clearStatus reads this value next.
        index = 1;

        clearStatus();
    }

    /**
     * The selected tab: 1 is undone and 2 is done. clearStatus ignores any other value, while
     * hideKeyboard treats every value other than 1 as the done tab.
     */
    private int index;
    /**
     * Styles the selected tab as non-clickable, with the bar drawable underneath, 18sp text and
     * the "backrounds" border. The other tab becomes clickable, with no drawable, 16sp text and
     * the "backround" border, so tapping the current tab again does nothing.
     */
    private void clearStatus() {
        if (index == 1) {
            tv_basics_info_collect_undone.setClickable(false);
            tv_basics_info_collect_undone.setTextColor(getResources().getColor(R.color.white));
            tv_basics_info_collect_undone.setSelected(false);
            // setCompoundDrawables does not size the drawable, so its bounds are set to its
            // minimum size first; without this it would draw with empty bounds.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_basics_info_collect_undone.setCompoundDrawables(null, null, null, rightDrawable);
            tv_basics_info_collect_undone.setTextSize(18);
            tv_basics_info_collect_undone.setBackgroundResource(R.drawable.textview_border_backrounds);

            tv_basics_info_collect_done.setClickable(true);
            tv_basics_info_collect_done.setTextColor(getResources().getColor(R.color.white));
            tv_basics_info_collect_done.setSelected(false);
            tv_basics_info_collect_done.setCompoundDrawables(null, null, null, null);
            tv_basics_info_collect_done.setTextSize(16);
            tv_basics_info_collect_done.setBackgroundResource(R.drawable.textview_border_backround);
        } else if (index == 2) {
            tv_basics_info_collect_done.setClickable(false);
            tv_basics_info_collect_done.setTextColor(getResources().getColor(R.color.white));
            tv_basics_info_collect_done.setSelected(false);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_basics_info_collect_done.setCompoundDrawables(null, null, null, rightDrawable);
            tv_basics_info_collect_done.setTextSize(18);
            tv_basics_info_collect_done.setBackgroundResource(R.drawable.textview_border_backrounds);

            tv_basics_info_collect_undone.setClickable(true);
            tv_basics_info_collect_undone.setTextColor(getResources().getColor(R.color.white));
            tv_basics_info_collect_undone.setSelected(false);
            tv_basics_info_collect_undone.setCompoundDrawables(null, null, null, null);
            tv_basics_info_collect_undone.setTextSize(16);
            tv_basics_info_collect_undone.setBackgroundResource(R.drawable.textview_border_backround);
        }

    }

    /**
     * ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout; the
     * method returns the layout id to the base class.
     */
    @Override
    public int bindLayout() {
        //输入法弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_basics_info_collect_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {


    }

    @Override
    public void widgetClick(View v) {


    }

    /**
     * Sets the text of the title bar found in initView.
     */
    @Override
    public void doBusiness(Context mContext) {
        titleActivity.setTitle("基础信息列表");
    }

    /**
     * A single send() callback; hideKeyboard takes it from the static listener field of the
     * fragment class that matches index.
     */
    public interface Listener {
        public void send();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Reassigned on every keyboard hide, so it always follows the tab that is currently selected.
     */
    private BasicsInfoCollectListActivity.Listener listeners;

    /**
     * Set to 0 when tab switches are allowed and 1 when they are blocked; the worker thread sets
     * it to 1 and the handler puts it back to 0 about 500 ms later.
     */
    private int click;
    /**
     * A transaction is begun on every click, but only the two tab branches commit it.
     */
    @Override
    public void onClick(View v) {
        //获取fragmentManager和事物对象
        FragmentManager fgManager = getFragmentManager();
        FragmentTransaction transaction = fgManager.beginTransaction();


        switch (v.getId()) {
            case R.id.iv_basics_info_collect_subtract:

                // Lower bound 1: with text "1", 1-1=0 is below 1, so only the toast shows; with
                // "3" the text becomes "2" and num becomes 2.
                if (Integer.valueOf(tv_basics_info_collect.getText().toString())-1 < 1) {
                    MToastUtils.showToast(this, "搜索半径不可小于1km");
                } else {
                    tv_basics_info_collect.setText((Integer.valueOf(tv_basics_info_collect.getText().toString())-1) + "");
                    num = Integer.valueOf(tv_basics_info_collect.getText().toString());
                }
                break;

            case R.id.iv_basics_info_collect_plus:

                // Upper bound 10: with "10", 10+1=11 goes past 10, so only the toast shows; with
                // "9" the text becomes "10" and num becomes 10.
                if (Integer.valueOf(tv_basics_info_collect.getText().toString()) + 1 > 10) {
                    MToastUtils.showToast(this, "搜索半径不可超过10km");
                } else {
                    tv_basics_info_collect.setText((Integer.valueOf(tv_basics_info_collect.getText().toString())+1)+"");
                    num = Integer.valueOf(tv_basics_info_collect.getText().toString());
                }
                break;

            case R.id.tv_basics_info_collect_undone:

                // Taps that arrive while click is 1 are ignored, which stops fast repeated
                // fragment replacements.
                if (click == 0) {
                    BasicsInfoCollectUndoneFragment fragment = new BasicsInfoCollectUndoneFragment();

                    //添加动画
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    transaction.replace(R.id.fragment_basics_info_collect, fragment, "main");

                    //设置传值
                    Bundle bundle = new Bundle();

                    num = Integer.valueOf(tv_basics_info_collect.getText().toString().trim());

                    fragment.setArguments(bundle);
                    transaction.commit();

                    index = 1;
                    clearStatus();

                    // The thread sets the lock, sleeps 500 ms and then posts 800. mHandlers was
                    // created on the activity's thread, so the reset runs on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            click = 1;
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what= 800;
                            mHandlers.sendMessage(message);
                        }
                    }).start();

                }



                break;

            case R.id.tv_basics_info_collect_done:

                // Mirrors the undone branch with the done fragment and index 2.
                if(click == 0) {
                    BasicsInfoCollectDoneFragment fragment1 = new BasicsInfoCollectDoneFragment();

                    //添加动画
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                    transaction.replace(R.id.fragment_basics_info_collect, fragment1, "main");

                    //设置传值
                    Bundle bundle1 = new Bundle();

                    num = Integer.valueOf(tv_basics_info_collect.getText().toString().trim());

                    fragment1.setArguments(bundle1);
                    transaction.commit();

                    index = 2;
                    clearStatus();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            click = 1;
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what= 800;
                            mHandlers.sendMessage(message);
                        }
                    }).start();
                }
                break;
        }


    }

    /**
     * On each ACTION_DOWN, checks the focused view before normal dispatch; the event is always
     * passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. For example, with the view at left 100, top 200 and size 300x80, a touch at
     * (50,220) gives true and one at (150,240) gives false; touches exactly on an edge count as
     * outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Does nothing for a null token; otherwise it hides the soft keyboard and then notifies the
     * current tab through send().
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            if(1 ==index){
                listeners = BasicsInfoCollectUndoneFragment.listener;
            }else{
                listeners = BasicsInfoCollectDoneFragment.listener;
            }
            // Relies on the chosen fragment class having already set its static listener before
            // the keyboard is hidden.
            listeners.send();

        }
    }

    //选完数据后，重新给num赋值
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the counter text again when returning to this screen, since num is static and may
        // have been changed elsewhere meanwhile.
        num = Integer.valueOf(tv_basics_info_collect.getText().toString());
    }

    /**
     * Handles only message 800, which unlocks tab switching; every other code is ignored.
     */
    private Handler mHandlers = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 800:
                    click = 0;
                    break;

            }
        }
    };

}
