package obvinia.manong.com.obvinia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 出地桩开度滑块 (0~200, 100 为关闭, 左侧 A 通道, 右侧 B 通道)
 */
public class MyProgressBar extends SeekBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
