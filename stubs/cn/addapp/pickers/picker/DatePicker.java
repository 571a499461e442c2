// Stand-in for the wheel date picker of the picker library (cn.addapp.pickers), which no registry
// serves: only the members the app calls. It hands on to Android's DatePickerDialog. The range, the
// selected date, the title and the wheel listener take effect; year, month and day reach the
// listeners as strings, month and day two digits ("1990-05-01" once joined with "-"). The setters
// that only style a wheel have nothing to style in the Android dialog.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Told when the user changes one field of the date before confirming it.
     */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    // month is 1-12, as the callers pass it
    private int selectedYear, selectedMonth, selectedDay;
    private CharSequence titleText;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private DatePickerDialog dialog;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        select(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        select(year, month, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setTitleText(CharSequence title) {
        titleText = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    public void show() {
        dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                select(year, month + 1, dayOfMonth);
                if (onDatePickListener != null) {
                    onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                }
            }
        }, selectedYear, selectedMonth - 1, selectedDay);
        android.widget.DatePicker view = dialog.getDatePicker();
        view.setMinDate(millis(startYear, startMonth, startDay, 0, 0, 0));
        view.setMaxDate(millis(endYear, endMonth, endDay, 23, 59, 59));
        // The range may have moved the date; the fields follow what the dialog shows.
        select(view.getYear(), view.getMonth() + 1, view.getDayOfMonth());
        view.init(view.getYear(), view.getMonth(), view.getDayOfMonth(),
                new android.widget.DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(android.widget.DatePicker v, int year, int month, int dayOfMonth) {
                        int oldYear = selectedYear, oldMonth = selectedMonth, oldDay = selectedDay;
                        select(year, month + 1, dayOfMonth);
                        if (onWheelListener == null) {
                            return;
                        }
                        // index is the position in the full wheel: years from the range start,
                        // months from January, days from the 1st
                        if (selectedYear != oldYear) {
                            onWheelListener.onYearWheeled(selectedYear - startYear, getSelectedYear());
                        }
                        if (selectedMonth != oldMonth) {
                            onWheelListener.onMonthWheeled(selectedMonth - 1, getSelectedMonth());
                        }
                        if (selectedDay != oldDay) {
                            onWheelListener.onDayWheeled(selectedDay - 1, getSelectedDay());
                        }
                    }
                });
        // A dialog opened without a title never shows one set later, so it opens with the date.
        dialog.setTitle(titleText != null ? titleText
                : getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay());
        dialog.show();
    }

    private void select(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    private static long millis(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    // Wheel styling: the Android dialog has no wheels, so these change nothing.

    public void setCanLoop(boolean canLoop) {
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    public void setTopPadding(int topPadding) {
    }

    public void setWeightEnable(boolean weightEnable) {
    }

    public void setLineColor(int color) {
    }
}
