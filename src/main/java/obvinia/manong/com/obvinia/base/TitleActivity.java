/*
 * A reusable title bar view that inflates the title layout into itself and exposes setters for the
 * title text, the left back icon and the right text button. By default a tap on the back icon
 * finishes the hosting activity with a zoom transition.
 */
package obvinia.manong.com.obvinia.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obvinia.manong.com.obvinia.R;

public class TitleActivity extends LinearLayout implements View.OnClickListener {
    private ImageView back;
    private TextView title,right;
    private View view;
    public TitleActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the lookups below find its views.
        view = LayoutInflater.from(context).inflate(R.layout.title, this);
        title=(TextView)view.findViewById(R.id.title_name);
        back=(ImageView)view.findViewById(R.id.back);
        right = (TextView) view.findViewById(R.id.right);
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Casting the context to Activity means the bar must be inflated with an activity
            // context; the transition is applied right after finish.
            case R.id.back:
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                break;
            default:
                break;
        }
    }
    public void setTitle(String titleIfo){
        title.setText(titleIfo);
    }

    public void setRightIsGone(){

        right.setVisibility(View.GONE);
    }

    public void setLeftIsGone(){

        back.setVisibility(View.GONE);
    }
    public void setLeftIcon() {
        // Padding is in pixels, 20 on every side.
        back.setPadding(20,20,20,20);
        back.setImageResource(R.drawable.icon_personal);
    }

    public void setRightText(String RightText){
        right.setText(RightText);
    }

    public void setRightOnclick(View.OnClickListener onclick){
        right.setOnClickListener(onclick);
    }
    /**
     * A view holds one click listener, so this replaces the default back behaviour set in the
     * constructor.
     */
    public void setLeftOnclick(View.OnClickListener onclick){
        back.setOnClickListener(onclick);
    }

    public void setRightEnableFalse(){

        // A disabled view does not deliver clicks, so the listener from setRightOnclick stays
        // silent until setRightEnableTrue runs.
        right.setEnabled(false);
    }
    public void setRightEnableTrue(){

        right.setEnabled(true);
    }

}
