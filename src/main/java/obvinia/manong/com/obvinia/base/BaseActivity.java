/*
 * Base class for the app's screens. onCreate runs a fixed sequence: initParms with the Intent
 * extras, bindView or bindLayout for the content, initView, setListener, then doBusiness. Every
 * click is routed to widgetClick. Static fields hold session and task state shared across all
 * screens.
 */
package obvinia.manong.com.obvinia.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 所有界面的基类：initParms → 布局 → initView → setListener → doBusiness
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Static fields live as long as the process, so a value set on one screen is seen on every
     * other. Cookie is seeded by Application at startup.
     */
    public static String Cookie;
    public static int user_bh;
    public static String pj_bh;
    public static String son_pj_bh;
    public static String sw_bh;
    public static String rela_status;
    public static String cont_num;
    public static int max_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the Intent carries no extras, so initParms must accept null.
        initParms(getIntent().getExtras());
        View view = bindView();
        // Returning null from bindView makes the screen inflate bindLayout() instead.
        if (view == null) {
            view = getLayoutInflater().inflate(bindLayout(), null);
        }
        setContentView(view);
        initView(view);
        setListener();
        doBusiness(this);
    }

    public abstract void initParms(Bundle parms);

    public abstract View bindView();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * Unchecked cast: the caller's declared type decides T, and a wrong type throws
     * ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId) {
        return (T) super.findViewById(resId);
    }
}
