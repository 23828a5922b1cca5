/*
 * Shows uploaded pictures in a grid. Each cell loads an image with Glide from a fixed server base
 * address joined to the item's memo path, and shows the item's name below it. Items are
 * CollFirstInfoGetBean.itemPicList entries added through MyBaseAdapter.addData, and cell views are
 * recycled through a ViewHolder stored in the view tag.
 */
package obvinia.manong.com.obvinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.CollFirstInfoGetBean;

/**
 * 已上传图片的网格：每格显示服务器上的图片（memo 为图片路径）与其名称
 */
public class ImageLoadeAdapter extends MyBaseAdapter<CollFirstInfoGetBean.itemPicList> {

    private Context context;

    public ImageLoadeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View MyGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_gride_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_image_gride_item = (ImageView) convertView.findViewById(R.id.iv_image_gride_item);
            viewHolder.tv_image_gride_item_name = (TextView) convertView.findViewById(R.id.tv_image_gride_item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CollFirstInfoGetBean.itemPicList item = list.get(position);
        // memo is joined to the base address with no separator, so the path must carry its own
        // leading slash; for example, "/img/a.jpg" gives base + "/img/a.jpg". The default image
        // shows while loading and also on failure. Loading into a recycled ImageView replaces any
        // earlier Glide request for that view.
        Glide.with(context)
                .load("http://api.example:8088" + item.getMemo())
                .placeholder(R.drawable.ic_default_image)
                .error(R.drawable.ic_default_image)
                .into(viewHolder.iv_image_gride_item);
        // A null name is mapped to an empty string, so every cell, new or recycled, gets its text
        // overwritten.
        viewHolder.tv_image_gride_item_name.setText(item.getItem_name() == null ? "" : item.getItem_name());
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_image_gride_item;
        public TextView tv_image_gride_item_name;
    }
}
