/*
 * Draws a filled circle in the background color that grows from the view's center until it covers
 * the view, then calls the registered OnAnimationEndListener. startAnimation drives radius through
 * a ValueAnimator, and each update redraws the view through invalidate.
 */
package obvinia.manong.com.obvinia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import obvinia.manong.com.obvinia.R;

/**
 * 登录成功后的过渡动画：从中心扩散的圆铺满界面，结束后回调 onEnd
 */
public class TransitionView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private OnAnimationEndListener onAnimationEndListener;

    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.backgroundcolor));
    }

    public void startAnimation() {
        // Using the full diagonal as the end radius means the circle covers the corners once it
        // passes half this value; for example, 1080×1920 gives about 2203. If called before
        // layout, width and height are 0 and the circle never grows.
        float max = (float) Math.hypot(getWidth(), getHeight());
        ValueAnimator animator = ValueAnimator.ofFloat(0, max);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null listener is allowed; the end callback is then skipped.
                if (onAnimationEndListener != null) {
                    onAnimationEndListener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        onAnimationEndListener = listener;
    }

    public interface OnAnimationEndListener {
        void onEnd();
    }
}
