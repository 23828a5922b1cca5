/*
 * Shows the uploaded pictures full screen in a ViewPager, reading the list and the tapped index
 * from the intent. The inner adapter builds a SmoothImageView per page and loads its picture with
 * Glide from the server host plus the item's memo path. It jumps to the tapped page once getView
 * has been called once for every picture. ZoomOutPageTransformer scales pages between 1.0 and 1.2
 * according to their offset from the centre.
 */
package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;
import obvinia.manong.com.obvinia.imageView.StaticPagerAdapter;
import obvinia.manong.com.obvinia.view.SmoothImageView;

public class ImageItemActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Read from the "images" extra; getCount and getView both index into it.
     */
    private ArrayList<CollFirstInfoGetBean.itemPicList> mDatas;
    private int mPosition;
    /**
     * Counts getView calls; when it reaches mDatas.size(), the pager moves to mPosition and the
     * counter returns to 0.
     */
    private int isSuccess;

    private SmoothImageView imageView;
    /**
     * Screen position and size of the grid, passed by ImageActivity; each defaults to 0 when
     * absent.
     */
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    // 原始变换矩阵
    private Matrix matrix = new Matrix();
    // 变换后的矩阵
    private Matrix savedMatrix = new Matrix();
    // 初始化 模型
    private static final int NONE = 0;
    // 拖拽模型
    private static final int DRAG = 1;
    // 缩放模型
    private static final int ZOOM = 2;
    // 定义当前模式
    private int mode = NONE;
    private PointF startPoint = new PointF();// 初始化开始点
    private PointF midPoint = new PointF();// 初始化中间点
    private float oriDis = 1f;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.image_item;
    }

    @Override
    public void initView(View view) {
        // mDatas is used below without a null check, so a missing "images" extra throws at size().
        mDatas = (ArrayList<CollFirstInfoGetBean.itemPicList>) getIntent().getSerializableExtra("images");

        mPosition = getIntent().getIntExtra("position", 0);
        mLocationX = getIntent().getIntExtra("locationX", 0);
        mLocationY = getIntent().getIntExtra("locationY", 0);
        mWidth = getIntent().getIntExtra("width", 0);
        mHeight = getIntent().getIntExtra("height", 0);

        /* viewPager */
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeping mDatas.size() pages alive on each side lets every page be built up front, and
        // the counter in getView depends on that.
        viewPager.setOffscreenPageLimit(mDatas.size());
        // There is a 10-pixel gap between neighbouring pages.
        viewPager.setPageMargin(10);
        viewPager.setAdapter(new TestNormalAdapter());

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    private class TestNormalAdapter extends StaticPagerAdapter {

        @Override
        public View getView(ViewGroup container, int position) {

            isSuccess++;

            SmoothImageView view = new SmoothImageView(container.getContext());

            // The URL is the server host followed by the item's memo path; the default image is
            // shown while loading and on failure.
            Glide.with(ImageItemActivity.this)
                    .load("http://api.example:8088" + mDatas.get(position).getMemo())
                    .asBitmap()
                    .placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image)
                    .into(view);

            view.requestLayout();

            // For example, with 3 pictures the third getView call moves to mPosition and resets
            // the counter, so the count must be complete before the jump happens.
            if (isSuccess == mDatas.size()) {
                viewPager.setCurrentItem(mPosition);
                isSuccess = 0;
            }
            return view;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }


    }

    /**
     * Scales a page by its offset from the centre: full size 1.0 when off screen, up to 1.2 when
     * centred.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 1.0f;
        private static final float MAX_SCALE = 1.20f;


        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page width to the left are kept at normal scale.
            if (position < -1) {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {// a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
                // For example, position 0 gives 1.0 + 1 × 0.2 = 1.2, position 0.5 gives 1.1, and
                // position ±1 gives 1.0.
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

                if (position > 0) {
                    // A page on the right moves left and a page on the left moves right, by 2.0 to
                    // 2.4 pixels; at exactly 0 the translation is not set.
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }

                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                //紧挨右边
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }

        }
    }

}
