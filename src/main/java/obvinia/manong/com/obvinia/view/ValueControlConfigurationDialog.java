/*
 * Shows a dialog for configuring one grid cell at column x1 and row y1. The user picks one of up
 * to four aisle buttons and types a plot string. On confirm, the choice is checked against a
 * shared list of response entries, each holding x, y, aisle and plot. The list is then updated in
 * place and the Listener gets the result. onCreate builds the view through init, which prefills
 * the selection via initData and paints the buttons via clearStatus, and onClick drives every
 * later change through the shared indexs field. The constructor's tag chooses between two rule
 * sets, and both use the static getBoolean nearness test.
 */
package obvinia.manong.com.obvinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import obvinia.manong.com.obvinia.R;
import obvinia.manong.com.obvinia.bean.ValueControlConfigurationBean;
import obvinia.manong.com.obvinia.utils.CheckUtil;
import obvinia.manong.com.obvinia.utils.MToastUtils;

/**
 * The dialog registers itself as the click listener for the four aisle buttons and the confirm
 * button, so every tap arrives in onClick.
 */
public class ValueControlConfigurationDialog extends Dialog implements View.OnClickListener {
    private String title;
    private AdapterView.OnItemClickListener onItemClickListener;
    private TextView tv_dialog_value_control_configuration_aisle1;
    private TextView tv_dialog_value_control_configuration_aisle2;
    private TextView tv_dialog_value_control_configuration_aisle3;
    private TextView tv_dialog_value_control_configuration_aisle4;
    private List<TextView> itemViews;

    private TextView tv_dialog_value_control_configuration_sure;
    /**
     * Count of aisle buttons to show; init handles 1 to 4, and any other value leaves each button
     * at the visibility the layout gives it.
     */
    private int num;
    private EditText edit_dialog_value_control_configuration;
    /**
     * Kept for inflating the layout, showing toasts and reaching the Activity window manager.
     */
    private Context context;
    /**
     * 原来的配置
     */
    private List<ValueControlConfigurationBean.response> valueControlConfigurationBeans;
    /**
     * Column and row of the cell being configured; entries are matched to this cell by comparing
     * getX() with x1 and getY() with y1.
     */
    private int x1;
    private int y1;
    /**
     * Selected aisle, 1 to 4. It starts at 1, may be replaced by initData from an existing entry,
     * and is written into entries as a decimal string.
     */
    private int indexs;
    private Listener listener;
    /**
     * Passed through unchanged to Listener.send; nothing else in the dialog reads it.
     */
    private int index;
    /**
     * Coordinates reported to the listener after an accepted update: the last other entry that
     * shares the new aisle. They are not reset between confirms, so they can carry values from an
     * earlier confirm, or 0 before any.
     */
    private int returnX;
    private int returnY;
    /**
     * Chooses the rule set in onClick: 1 also checks the column of entries of other aisles, while
     * any other value checks only their plot.
     */
    private int tag;
    /**
     * Outcome of the confirm checks, 1 to accept and 0 to refuse. Each check over a non-empty list
     * writes it again before it is read.
     */
    private int type;
    private int editStart;
    private int editEnd;


    /**
     * Callback invoked once per accepted confirm, just before the dialog is dismissed.
     */
    public interface Listener {
        /**
         * Receives the typed plot text, the pass-through index, the selected aisle and a pair of
         * coordinates whose meaning depends on the path taken in onClick.
         */
        void send(String text, int index,int indexs, int x, int y);
    }

    /**
     * Sets only the context; num, the coordinates, the list and the listener keep their default
     * values.
     */
    public ValueControlConfigurationDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores a reference to the caller's list, so entries added or edited on confirm are seen by
     * the caller. The context must be an Activity because init casts it to read the window
     * manager.
     */
    public ValueControlConfigurationDialog(Context context, int theme, int num, List<ValueControlConfigurationBean.response> valueControlConfigurationBeans, int x1, int y1, int index, Listener listener,int tag) {
        super(context, theme);
        this.context = context;
        this.num = num;
        this.valueControlConfigurationBeans = valueControlConfigurationBeans;
        this.x1 = x1;
        this.y1 = y1;
        this.index = index;
        this.listener = listener;
        this.tag=tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built here, so the views exist only once the dialog has been
        // created, normally on its first show.
        init();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null argument is ignored, so an earlier listener stays in place.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Builds the content view, wires the click handlers and sizes the window. It runs from
     * onCreate, so num and the list must already be set by the constructor.
     */
    private void init() {
        // Inflated without a parent; the window size is set explicitly at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_value_control_configuration, null);
        setContentView(view);
        edit_dialog_value_control_configuration= (EditText) view.findViewById(R.id.edit_dialog_value_control_configuration);
        tv_dialog_value_control_configuration_sure= (TextView) view.findViewById(R.id.tv_dialog_value_control_configuration_sure);
        tv_dialog_value_control_configuration_sure.setOnClickListener(this);
        tv_dialog_value_control_configuration_aisle1 = (TextView) view.findViewById(R.id.tv_dialog_value_control_configuration_aisle1);
        tv_dialog_value_control_configuration_aisle1.setOnClickListener(this);
        tv_dialog_value_control_configuration_aisle2 = (TextView) view.findViewById(R.id.tv_dialog_value_control_configuration_aisle2);
        tv_dialog_value_control_configuration_aisle2.setOnClickListener(this);
        tv_dialog_value_control_configuration_aisle3 = (TextView) view.findViewById(R.id.tv_dialog_value_control_configuration_aisle3);
        tv_dialog_value_control_configuration_aisle3.setOnClickListener(this);
        tv_dialog_value_control_configuration_aisle4 = (TextView) view.findViewById(R.id.tv_dialog_value_control_configuration_aisle4);
        tv_dialog_value_control_configuration_aisle4.setOnClickListener(this);
        // Shows the first num aisle buttons, e.g. num 2 shows aisle1 and aisle2. Hidden ones are
        // INVISIBLE rather than GONE, so they still take their space and the visible ones keep
        // their positions.
        if (num == 1) {
            tv_dialog_value_control_configuration_aisle1.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle2.setVisibility(View.INVISIBLE);
            tv_dialog_value_control_configuration_aisle3.setVisibility(View.INVISIBLE);
            tv_dialog_value_control_configuration_aisle4.setVisibility(View.INVISIBLE);
        } else if (num == 2) {
            tv_dialog_value_control_configuration_aisle1.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle2.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle3.setVisibility(View.INVISIBLE);
            tv_dialog_value_control_configuration_aisle4.setVisibility(View.INVISIBLE);
        } else if (num == 3) {
            tv_dialog_value_control_configuration_aisle1.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle2.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle3.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle4.setVisibility(View.INVISIBLE);
        } else if (num == 4) {
            tv_dialog_value_control_configuration_aisle1.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle2.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle3.setVisibility(View.VISIBLE);
            tv_dialog_value_control_configuration_aisle4.setVisibility(View.VISIBLE);
        }
        // Default aisle before initData, which overrides it only when the list has an entry for
        // this cell with a plot. clearStatus runs after initData so the highlight matches the
        // final value.
        indexs = 1;
        initData();
        clearStatus();
        Window dialogWindow = this.getWindow();
        // Casts the context to Activity; any other Context fails here with a ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = windowManager.getDefaultDisplay();
        // The window is 80% of the display width and 30% of its height, e.g. a 1080 by 1920
        // display gives 864 by 576.
        lp.width = (int) (d.getWidth() * 0.8);
        lp.height = (int) (d.getHeight() * 0.3);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Prefills the selection from the list. Each entry at (x1, y1) with a non-empty plot sets
     * indexs from its aisle and puts its plot in the text box, and a later match in list order
     * overrides an earlier one.
     */
    private void initData() {
        for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
            // An entry matches only on both coordinates plus a non-empty plot. An entry for this
            // cell with an empty plot leaves aisle 1 selected and the text box as the layout set
            // it.
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                // Integer.valueOf throws NumberFormatException when the stored aisle is not a
                // decimal number, which would stop onCreate.
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                    indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
            if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                indexs = Integer.valueOf(valueControlConfigurationBeans.get(i).getAisle());
                edit_dialog_value_control_configuration.setText(valueControlConfigurationBeans.get(i).getPlot());
            }
        }
    }

    /**
     * Highlights the button for indexs with the irri_par_true background and gives the other three
     * irri_par_false; a value outside 1 to 4 changes none of them.
     */
    private void clearStatus() {
        if (indexs == 1) {
            tv_dialog_value_control_configuration_aisle1.setBackgroundResource(R.drawable.irri_par_true);
            tv_dialog_value_control_configuration_aisle2.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle3.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle4.setBackgroundResource(R.drawable.irri_par_false);
        } else if (indexs == 2) {
            tv_dialog_value_control_configuration_aisle1.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle2.setBackgroundResource(R.drawable.irri_par_true);
            tv_dialog_value_control_configuration_aisle3.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle4.setBackgroundResource(R.drawable.irri_par_false);
        } else if (indexs == 3) {
            tv_dialog_value_control_configuration_aisle1.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle2.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle3.setBackgroundResource(R.drawable.irri_par_true);
            tv_dialog_value_control_configuration_aisle4.setBackgroundResource(R.drawable.irri_par_false);
        } else if (indexs == 4) {
            tv_dialog_value_control_configuration_aisle1.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle2.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle3.setBackgroundResource(R.drawable.irri_par_false);
            tv_dialog_value_control_configuration_aisle4.setBackgroundResource(R.drawable.irri_par_true);
        }
    }



    /**
     * Tests whether two cells are within two steps in Manhattan distance, |x1-x2| + |y1-y2| <= 2.
     * For (3,4) and (4,5) the sum is 1+1 = 2, so the result is true; for (3,4) and (5,5) it is 2+1
     * = 3, so false.
     */
    public static   boolean getBoolean(int x1,int y1,int x2,int y2){
        boolean b=false;
        int  m=Math.abs(x1-x2);
        int  n=Math.abs(y1-y2);
        if (m+n<=2){
            b=true;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // Aisle buttons only change the selection and its highlight; the list and the listener are
        // touched only by the confirm button.
        switch (v.getId()) {
            case R.id.tv_dialog_value_control_configuration_aisle1:
                indexs = 1;
                clearStatus();
                break;
            case R.id.tv_dialog_value_control_configuration_aisle2:
                indexs = 2;
                clearStatus();
                break;
            case R.id.tv_dialog_value_control_configuration_aisle3:
                indexs = 3;
                clearStatus();
                break;
            case R.id.tv_dialog_value_control_configuration_aisle4:
                indexs = 4;
                clearStatus();
                break;
            case R.id.tv_dialog_value_control_configuration_sure:
                // When CheckUtil reports the typed plot empty, a toast is shown and the dialog
                // stays open with nothing changed.
                if(CheckUtil.IsEmpty(edit_dialog_value_control_configuration.getText().toString())){
                    MToastUtils.showToast(context,"地块号不可为空！");
                }else{
                    // With no existing entries there is nothing to conflict with, so a new entry
                    // for this cell is appended. The listener then gets the cell's own x1 and y1,
                    // unlike the later path that sends returnX and returnY.
                    if(CheckUtil.IsEmpty(valueControlConfigurationBeans)){
                        // The aisle is stored as text, e.g. indexs 3 becomes "3".
                        ValueControlConfigurationBean.response response=new ValueControlConfigurationBean.response();
                        response.setAisle(""+indexs);
                        response.setPlot(edit_dialog_value_control_configuration.getText().toString());
                        response.setX(x1);
                        response.setY(y1);
                        valueControlConfigurationBeans.add(response);
                        listener.send(edit_dialog_value_control_configuration.getText().toString(), index,indexs, x1, y1);
                        // The dialog closes only after the listener has run.
                        dismiss();
                    }else {
                        // tag 1 selects the stricter rule set, where an entry of another aisle in
                        // the same column also blocks the first pass.
                        if(1==tag){
                            int isOk=0;
                            int isTag=0;
                            // isTag becomes 1 when this cell already has an entry with a plot,
                            // meaning the user is editing rather than adding.
                            for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                // Only an entry with a non-empty plot counts; an entry at the cell
                                // with an empty plot leaves isTag at 0, so the adding rules apply.
                                if(x1==valueControlConfigurationBeans.get(j).getX()&&y1==valueControlConfigurationBeans.get(j).getY()){
                                    if(!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(j).getPlot())){
                                        isTag=1;
                                        break;
                                    }
                                }

                            }
                            // First pass: every path that continues sets isOk to 1 and every break
                            // sets it to 0, so isOk ends at 1 exactly when no entry rejects. An
                            // entry in the chosen aisle passes only in the same column, and when
                            // adding it also needs the same plot. An entry of another aisle fails
                            // on a matching plot or the same column.
                            for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                                // The cell's own entry never blocks, whatever its aisle or plot.
                                if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()){
                                    isOk=1;
                                    continue;
                                }
                                // Aisles are stored as strings, so the selected number is turned
                                // into text and compared exactly.
                                if((""+indexs).equals(valueControlConfigurationBeans.get(i).getAisle())){
                                    if(1==isTag){
                                        if(x1==valueControlConfigurationBeans.get(i).getX()){
                                            isOk=1;
                                            continue;
                                        }else {
                                            isOk=0;
                                            break;
                                        }
                                    }else {
                                        // The plot test here is exact and case-sensitive, unlike
                                        // the other-aisle test below.
                                        if(x1==valueControlConfigurationBeans.get(i).getX()&&edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            isOk=1;
                                            continue;
                                        }else {
                                            isOk=0;
                                            break;
                                        }
                                    }
                                }else {
                                    // Only the typed text is trimmed, and case is ignored: a typed
                                    // " a" matches a stored "A" and blocks the choice.
                                    if(edit_dialog_value_control_configuration.getText().toString().trim().equalsIgnoreCase(valueControlConfigurationBeans.get(i).getPlot())||x1==valueControlConfigurationBeans.get(i).getX()){
                                        isOk=0;
                                        break;
                                    }else {
                                        isOk=1;
                                        continue;
                                    }
                                }
                            }
                            // When the first pass refuses, a second pass may still accept; type
                            // keeps the final outcome.
                            if(1==isOk){
                                type=1;
                            }else {
                                // Second pass: an entry of the chosen aisle with the same plot
                                // accepts only if getBoolean finds it within two steps and on a
                                // different row. Any other entry of that aisle stops with 0.
                                // Example: entry (3,4) aisle 1 plot A, user at (4,5) choosing
                                // aisle 1 and typing A gives a distance of 1+1 = 2 on differing
                                // rows, so type becomes 1.
                                for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                                    if((""+indexs).equals(valueControlConfigurationBeans.get(i).getAisle())){
                                        if(edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            // Both steps count toward the limit, e.g. (4,5)
                                            // against (4,3) gives 0+2 = 2 and passes.
                                            if(getBoolean(x1,y1,valueControlConfigurationBeans.get(i).getX(),valueControlConfigurationBeans.get(i).getY())){
                                                // A same-aisle entry on the same row is refused even
                                                // when close, e.g. (3,4) against (4,4).
                                                if(valueControlConfigurationBeans.get(i).getY()!=y1){
                                                    type=1;
                                                    continue;
                                                }else {
                                                    type=0;
                                                    break;
                                                }

                                            }else {
                                                type=0;
                                                break;
                                            }
                                        }else {
                                            type=0;
                                            break;
                                        }
                                    }else{
                                        // An entry of another aisle that differs in both column
                                        // and plot sets acceptance, and the pass goes on to the
                                        // later entries.
                                        if(x1!=valueControlConfigurationBeans.get(i).getX()&&!edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            type=1;
                                            continue;
                                        }else {
                                            // A clash in column or plot with another aisle sets 0
                                            // but does not stop the pass, so a later entry can set
                                            // 1 again; type keeps the value from the last entry
                                            // reached.
                                            type=0;
                                            continue;
                                        }
                                    }
                                }

                            }
                        }else {
                            // Looser rule set: the same steps as the tag 1 branch, except that
                            // entries of other aisles are judged by plot alone, never by column.
                            int isOk=0;
                            int isTag=0;
                            for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                if(x1==valueControlConfigurationBeans.get(j).getX()&&y1==valueControlConfigurationBeans.get(j).getY()){
                                    if(!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(j).getPlot())){
                                        isTag=1;
                                        break;
                                    }
                                }

                            }
                            // First pass under the looser rules; as in the tag 1 branch, isOk ends
                            // at 1 exactly when no entry triggers a break.
                            for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                                if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()){
                                    isOk=1;
                                    continue;
                                }
                                if((""+indexs).equals(valueControlConfigurationBeans.get(i).getAisle())){
                                    if(1==isTag){
                                        if(x1==valueControlConfigurationBeans.get(i).getX()){
                                            isOk=1;
                                            continue;
                                        }else {
                                            isOk=0;
                                            break;
                                        }
                                    }else {
                                        if(x1==valueControlConfigurationBeans.get(i).getX()&&edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            isOk=1;
                                            continue;
                                        }else {
                                            isOk=0;
                                            break;
                                        }
                                    }
                                }else {
                                    // Only a plot match, with the typed text trimmed and case
                                    // ignored, blocks here; the column is not compared.
                                    if(edit_dialog_value_control_configuration.getText().toString().trim().equalsIgnoreCase(valueControlConfigurationBeans.get(i).getPlot())){
                                        isOk=0;
                                        break;
                                    }else {
                                        isOk=1;
                                        continue;
                                    }
                                }
                            }
                            // isOk 1 accepts outright; otherwise the second pass decides.
                            if(1==isOk){
                                type=1;
                            }else {
                                // Second pass under the looser rules: same-aisle entries are
                                // judged as in the tag 1 branch, but any entry of another aisle
                                // with the same exact plot stops with a refusal.
                                for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                                    if((""+indexs).equals(valueControlConfigurationBeans.get(i).getAisle())){
                                        if(edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            if(getBoolean(x1,y1,valueControlConfigurationBeans.get(i).getX(),valueControlConfigurationBeans.get(i).getY())){
                                                if(valueControlConfigurationBeans.get(i).getY()!=y1){
                                                    type=1;
                                                    continue;
                                                }else {
                                                    type=0;
                                                    break;
                                                }

                                            }else {
                                                type=0;
                                                break;
                                            }
                                        }else {
                                            type=0;
                                           break;
                                        }
                                    }else{
                                        // A plot match with another aisle stops with 0, and any
                                        // other entry of another aisle sets 1 and lets the pass go
                                        // on, so only the last entry reached decides when no break
                                        // happens.
                                        if(edit_dialog_value_control_configuration.getText().toString().equals(valueControlConfigurationBeans.get(i).getPlot())){
                                            type=0;
                                            break;
                                        }else {
                                            type=1;
                                            continue;
                                        }
                                    }
                                }

                            }
                        }
                        // Accepted: the existing entry for this cell is updated if it has a plot,
                        // otherwise a new entry is appended.
                        if(type==1){
                            boolean isDefecte=false;
                            // Only the first entry at (x1, y1) with a non-empty plot is changed,
                            // and the loop ends there; if none is found, isDefecte stays false.
                            for (int i = 0; i < valueControlConfigurationBeans.size(); i++) {
                                    if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                                        valueControlConfigurationBeans.get(i).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                        valueControlConfigurationBeans.get(i).setAisle(""+indexs);
                                        // Every entry whose aisle equals the new aisle, ignoring
                                        // case, receives the typed plot, so all cells of one aisle
                                        // share one plot. Example: this cell (1,1) has aisle 2
                                        // plot B and cell (1,2) has aisle 3 plot C; choosing aisle
                                        // 3 and typing D sets both plots to D and records (1,2) in
                                        // returnX and returnY.
                                        for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                            // Compares against the aisle just written into entry
                                            // i, so that entry itself always matches and has its
                                            // plot set again.
                                            if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(valueControlConfigurationBeans.get(j).getAisle())){
                                                valueControlConfigurationBeans.get(j).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                                valueControlConfigurationBeans.get(j).setAisle(""+indexs);
                                                // Coordinates are recorded only for entries at
                                                // another cell; when there are several, the last in
                                                // list order wins.
                                                if(x1!=valueControlConfigurationBeans.get(j).getX()||y1!=valueControlConfigurationBeans.get(j).getY()){
                                                    returnX=valueControlConfigurationBeans.get(j).getX();
                                                    returnY=valueControlConfigurationBeans.get(j).getY();
                                                }
                                            }
                                        }
                                        isDefecte=true;
                                        break;
                                    }else if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                                        valueControlConfigurationBeans.get(i).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                        valueControlConfigurationBeans.get(i).setAisle(""+indexs);
                                        for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                            if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(valueControlConfigurationBeans.get(j).getAisle())){
                                                valueControlConfigurationBeans.get(j).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                                valueControlConfigurationBeans.get(j).setAisle(""+indexs);
                                            }
                                            if(x1!=valueControlConfigurationBeans.get(j).getX()||y1!=valueControlConfigurationBeans.get(j).getY()){
                                                returnX=valueControlConfigurationBeans.get(j).getX();
                                                returnY=valueControlConfigurationBeans.get(j).getY();
                                            }
                                        }
                                        isDefecte=true;
                                        break;
                                    }else if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                                        valueControlConfigurationBeans.get(i).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                        valueControlConfigurationBeans.get(i).setAisle(""+indexs);
                                        for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                            if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(valueControlConfigurationBeans.get(j).getAisle())){
                                                valueControlConfigurationBeans.get(j).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                                valueControlConfigurationBeans.get(j).setAisle(""+indexs);
                                            }
                                            if(x1!=valueControlConfigurationBeans.get(j).getX()||y1!=valueControlConfigurationBeans.get(j).getY()){
                                                returnX=valueControlConfigurationBeans.get(j).getX();
                                                returnY=valueControlConfigurationBeans.get(j).getY();
                                            }
                                        }
                                        isDefecte=true;
                                        break;
                                    }else if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                                        valueControlConfigurationBeans.get(i).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                        valueControlConfigurationBeans.get(i).setAisle(""+indexs);
                                        for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                            if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(valueControlConfigurationBeans.get(j).getAisle())){
                                                valueControlConfigurationBeans.get(j).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                                valueControlConfigurationBeans.get(j).setAisle(""+indexs);
                                            }
                                            if(x1!=valueControlConfigurationBeans.get(j).getX()||y1!=valueControlConfigurationBeans.get(j).getY()){
                                                returnX=valueControlConfigurationBeans.get(j).getX();
                                                returnY=valueControlConfigurationBeans.get(j).getY();
                                            }
                                        }
                                        isDefecte=true;
                                        break;
                                    }else{
                                        if(x1==valueControlConfigurationBeans.get(i).getX()&&y1==valueControlConfigurationBeans.get(i).getY()&&!CheckUtil.IsEmpty(valueControlConfigurationBeans.get(i).getPlot())){
                                            valueControlConfigurationBeans.get(i).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                            valueControlConfigurationBeans.get(i).setAisle(""+indexs);
                                            for (int j = 0; j < valueControlConfigurationBeans.size(); j++) {
                                                if(valueControlConfigurationBeans.get(i).getAisle().equalsIgnoreCase(valueControlConfigurationBeans.get(j).getAisle())){
                                                    valueControlConfigurationBeans.get(j).setPlot(edit_dialog_value_control_configuration.getText().toString());
                                                    valueControlConfigurationBeans.get(j).setAisle(""+indexs);
                                                }
                                                if(x1!=valueControlConfigurationBeans.get(j).getX()||y1!=valueControlConfigurationBeans.get(j).getY()){
                                                    returnX=valueControlConfigurationBeans.get(j).getX();
                                                    returnY=valueControlConfigurationBeans.get(j).getY();
                                                }
                                            }
                                            isDefecte=true;
                                        }else {
                                            isDefecte=false;
                                        }
                                    }
                            }
                            // No configured entry exists for this cell, so a new one is appended
                            // with the chosen aisle and typed plot; other entries of that aisle
                            // keep their plots on this path.
                            if (isDefecte==false){
                                ValueControlConfigurationBean.response response=new ValueControlConfigurationBean.response();
                                response.setAisle(""+indexs);
                                response.setPlot(edit_dialog_value_control_configuration.getText().toString());
                                response.setX(x1);
                                response.setY(y1);
                                valueControlConfigurationBeans.add(response);
                            }
                            // Sends returnX and returnY, not the cell's own coordinates. When no
                            // other entry of the new aisle was found during this confirm, they
                            // still hold earlier values, or 0.
                            listener.send(edit_dialog_value_control_configuration.getText().toString(), index,indexs, returnX, returnY);
                            dismiss();
                        }else {
                            // Refused: a toast is shown, the list is unchanged and the dialog
                            // stays open for another choice.
                            MToastUtils.showToast(context,"无法进行此配置！");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
