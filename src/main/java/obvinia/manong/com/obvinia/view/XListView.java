/*
 * Extends ListView with a header whose height follows a downward drag and a footer that counts
 * upward drags at the bottom. On release past PULL_DISTANCE, onTouchEvent sets mPullRefreshing or
 * mPullLoading and calls IXListViewListener. While a flag is set, no new refresh or load starts;
 * the caller clears it with stopRefresh or stopLoadMore. Every touch event still reaches ListView
 * for normal scrolling.
 */
package obvinia.manong.com.obvinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import obvinia.manong.com.obvinia.utils.Utils;

/**
 * 下拉刷新、上拉加载的ListView：顶部固定一个刷新头（位置0，条目位置从1开始），底部一个加载更多尾。
 * 下拉超过一定距离松开回调 onRefresh，上拉到底松开或点击尾部回调 onLoadMore。
 */
public class XListView extends ListView {

    private static final int PULL_DISTANCE = 50;// 触发距离（dp）

    private IXListViewListener mListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private TextView mHeaderView;
    private TextView mFooterView;
    private String mRefreshTime;
    /**
     * -1 marks no previous Y; the next move then starts from its own position, giving a delta of
     * 0.
     */
    private float mLastY = -1;
    private int mHeaderHeight;
    /**
     * Upward drag in px, summed over the current gesture while the last row is visible; reset on
     * down and on release.
     */
    private int mFooterPull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull grows it.
        header.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        LinearLayout footer = new LinearLayout(context);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("查看更多");
        int padding = Utils.dip2px(context, 12);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * 是否可以上拉加载，不可加载时隐藏尾部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Also clears a pending load flag and resets the footer text, even when enabling.
        mPullLoading = false;
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 停止刷新，收起刷新头
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // The flag is cleared first, so setHeaderHeight writes the idle label rather than the
            // refreshing one.
            setHeaderHeight(0);
        }
    }

    /**
     * 停止加载
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    /**
     * 刷新头上显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from upward drags clamp to 0. The label shows refreshing first, then
        // release-to-refresh once the height reaches the trigger distance, else pull-to-refresh. A
        // set time is added on a second line.
        mHeaderHeight = Math.max(0, height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        params.height = mHeaderHeight;
        mHeaderView.setLayoutParams(params);
        String state = mPullRefreshing ? "正在刷新..." : mHeaderHeight >= Utils.dip2px(getContext(), PULL_DISTANCE) ? "松开刷新数据" : "下拉刷新";
        mHeaderView.setText(mRefreshTime == null ? state : state + "\n上次更新：" + mRefreshTime);
    }

    private void startLoadMore() {
        // Ignored while disabled or already loading, so the footer click and a release pull cannot
        // start two loads.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int distance = Utils.dip2px(getContext(), PULL_DISTANCE);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header moves when the list is at the top and either the finger goes down or
                // the header is already open, so an upward move shrinks it. Movement is divided by
                // 1.8, so a 90 px drag adds 50 px. setSelection(0) keeps the top pinned.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / 1.8f));
                    setSelection(0);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    mFooterPull -= (int) deltaY;
                    if (!mPullLoading) {
                        mFooterView.setText(mFooterPull >= distance ? "松开载入更多" : "查看更多");
                    }
                }
                break;
            // Release, cancel and every other action take this path.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && mHeaderHeight > 0) {
                    // mPullRefreshing is set before setHeaderHeight, so the header snaps to the
                    // trigger height showing the refreshing label. A shorter pull collapses it.
                    if (mHeaderHeight >= distance) {
                        mPullRefreshing = true;
                        setHeaderHeight(distance);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore rechecks the enable and loading flags.
                if (mFooterPull >= distance) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新、加载的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
