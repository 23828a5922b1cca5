/*
 * Each page is built by getView once per position and kept in a cache across page swipes.
 * destroyItem only detaches the view from the container and does not evict it. Because
 * getItemPosition always reports POSITION_NONE, a notifyDataSetChanged makes the ViewPager drop
 * every page and ask for it again.
 */
package obvinia.manong.com.obvinia.imageView;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 静态页面的 PagerAdapter：每个位置的页面只由 getView 建一次并缓存，滑回时复用；
 * notifyDataSetChanged 清空缓存后重新建页
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    /**
     * Cache keyed by page position; entries are removed only by notifyDataSetChanged.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * 建出 position 位置的页面
     */
    public abstract View getView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            view = getView(container, position);
            views.put(position, view);
        }
        // A cached view can be re-added only because destroyItem removed it from the container
        // first.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before super runs, so the pages the ViewPager re-creates come from
        // fresh getView calls.
        views.clear();
        super.notifyDataSetChanged();
    }
}
