/*
 * Shows a date picker that fills a TextView with the chosen date. The starting date comes from the
 * constructor value, else from the TextView text, else today. The listener formats the picked day
 * with the same pattern used to parse the start date, so the text can be parsed again next time.
 */
package obvinia.manong.com.obvinia.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择框：选中的日期以"yyyy-MM-dd"写入目标TextView
 */
public class DateTimePickDialogUtil {

    private Activity activity;
    private String initDateTime;
    /**
     * A single formatter parses the start date and formats the picked date, which keeps both in
     * the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * initDateTime为初始日期（"yyyy-MM-dd"），为空时取目标控件中的日期，再没有则取今天
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出日期选择框。调用方都传(0, false)：只选日期，不选时间
     */
    public void dateTimePicKDialog(final TextView inputDate, int type, boolean showTime) {
        Calendar calendar = Calendar.getInstance();
        // A non-empty constructor date wins every time, so reopening the dialog starts there even
        // after the TextView holds a later pick.
        String init = CheckUtil.IsEmpty(initDateTime) ? inputDate.getText().toString() : initDateTime;
        if (!CheckUtil.IsEmpty(init)) {
            try {
                // If the text doesn't match the pattern, the exception is only printed and the
                // calendar stays at the current date.
                calendar.setTime(sdf.parse(init));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        // The month arrives zero-based from the picker and Calendar expects the
                        // same, so it is passed as is.
                        picked.set(year, month, dayOfMonth);
                        // Only the date part is formatted, so the current time of day kept by
                        // set() doesn't reach the text.
                        inputDate.setText(sdf.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
