/*
 * ImageView that scales its image proportionally to fit inside the view, centered.
 */
package obvinia.manong.com.obvinia.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 全屏看图的页面：整张图片等比缩放居中显示在页面内
 */
public class SmoothImageView extends ImageView {

    public SmoothImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
