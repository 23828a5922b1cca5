/*
 * Shows a grid of already-uploaded pictures taken from the serialisable itemPicList extra. Tapping
 * a cell opens ImageItemActivity with the whole list, the tapped index, and the grid's on-screen
 * position and size, using no transition animation.
 */
package obvinia.manong.com.obvinia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.adapter.ImageLoadeAdapter;
import obvinia.manong.com.obvinia.base.Application;
import obvinia.manong.com.obvinia.base.BaseActivity;
import obvinia.manong.com.obvinia.base.TitleActivity;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;

/**
 * 功能：已上传图片页面
 */
public class ImageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //控件载体
    private TitleActivity titleActivity;    //标题

    private GridView gridView;
    /**
     * This list comes from the intent and is forwarded unchanged to the full-screen viewer.
     */
    private List<CollFirstInfoGetBean.itemPicList> itemPicList;


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {

        //将Activity加入集合
        Application.getInstance().addActivity(this);

        //找到需要的控件
        titleActivity = $(R.id.title_image_gride);
        gridView = $(R.id.image_gride);

        //获取数据
        itemPicList = (List<CollFirstInfoGetBean.itemPicList>) getIntent().getExtras().getSerializable("itemPicList");

        ImageLoadeAdapter imageLoadeAdapter = new ImageLoadeAdapter(this);

        //将数据添加适配器的数据集合中
        imageLoadeAdapter.addData(itemPicList, true);

        //绑定适配器
        gridView.setAdapter(imageLoadeAdapter);

        // The activity itself handles taps and forwards the position to the viewer.
        gridView.setOnItemClickListener(this);
    }

    private void initData() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_image;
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

    @Override
    public void doBusiness(Context mContext) {

        // The title is set here rather than in initView.
        titleActivity.setTitle("已上传图片");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(ImageActivity.this, ImageItemActivity.class);
        // 当前点击的图片数据的集合-取imageLoadeAdapter
        intent.putExtra("images", (ArrayList<CollFirstInfoGetBean.itemPicList>) itemPicList);
        // 当前点击图片的position
        intent.putExtra("position", position);
        // GridView的位置属性
        int[] location = new int[2];
        // "location"为数组(数组就是一个容器，他可以存储固定数量的相同数据类型的数据)
        // 将GridView的X、Y坐标 >传到数组location中
        gridView.getLocationOnScreen(location);
        // 再将数组location中的X、Y坐标传到Intent中
        intent.putExtra("locationX", location[0]);
        // These coordinates and the width and height below describe the whole GridView, not the
        // tapped cell.
        intent.putExtra("locationY", location[1]);
        // 将GridView的宽、高值传到Intent中
        intent.putExtra("width", gridView.getWidth());
        intent.putExtra("height", gridView.getHeight());
        // 启动ImageItemActivity（图片全屏功能类）
        startActivity(intent);
        // Activity没有动画效果
        overridePendingTransition(0, 0);
    }
}
