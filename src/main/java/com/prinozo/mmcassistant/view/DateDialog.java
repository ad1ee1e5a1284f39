/*
 * The constructor builds five NumberPickers (year to minute) in one row, hides those whose flag is
 * off and sets each wheel's range and clamped start value. Any wheel change calls fitDays, which
 * reshapes the month and day wheels for the chosen year and month. The positive button passes the
 * listener the date rebuilt from the wheels by getDate.
 */
package com.prinozo.mmcassistant.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and time on wheels. type flags the wheels shown: year, month, day, hour, minute,
 * second (seconds are always 0); by default the date and the time to the minute. The wheels start
 * at the given date, or now. Unless setLimitToCurrent(false), no day after today can be picked.
 */
public class DateDialog extends AlertDialog {

    /**
     * Only the first five flags are read, so a type array needs at least five entries; the sixth,
     * seconds, has no wheel.
     */
    private static final boolean[] DEFAULT_TYPE = {true, true, true, true, true, false};

    private final NumberPicker[] mPickers = new NumberPicker[5];
    /**
     * Now, taken once when the dialog is built; the limit and the year range use this moment.
     */
    private final Calendar mMax = Calendar.getInstance();
    private boolean mLimitToCurrent = true;
    private Button1ClickListener mListener;

    public interface Button1ClickListener {
        void confirm(Date date, View view);
    }

    public DateDialog(Context context) {
        this(context, null);
    }

    public DateDialog(Context context, boolean[] type) {
        this(context, type, null);
    }

    public DateDialog(Context context, boolean[] type, Date date) {
        this(context, type, date, 1900);
    }

    public DateDialog(Context context, boolean[] type, Date date, int startYear) {
        super(context);
        boolean[] shown = type == null ? DEFAULT_TYPE : type;
        Calendar start = Calendar.getInstance();
        if (date != null) {
            Calendar given = Calendar.getInstance();
            given.setTime(date);
            // A date in a later year than now is dropped and the wheels start at now; a later day
            // this year is kept and fitDays then pulls it back.
            if (given.get(Calendar.YEAR) <= mMax.get(Calendar.YEAR)) {
                start = given;
            }
        }
        int[] min = {startYear, 1, 1, 0, 0};
        // The year wheel never passes the current year, with or without the limit.
        int[] max = {mMax.get(Calendar.YEAR), 12, 31, 23, 59};
        int[] value = {start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)};
        String[] units = {"年", "月", "日", "时", "分"};
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mPickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            String unit = units[i];
            // The year is printed plain, the others padded: 5 becomes "05月".
            String pattern = i == 0 ? "%d" : "%02d";
            picker.setFormatter(v -> String.format(pattern, v) + unit);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            // Clamps the start into range: year 1890 with startYear 1900 shows 1900.
            picker.setValue(Math.max(min[i], Math.min(max[i], value[i])));
            picker.setOnValueChangedListener((p, oldVal, newVal) -> fitDays());
            picker.setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mPickers[i] = picker;
        }
        // Runs once before showing so the first month and day already fit the limit.
        fitDays();
        setView(wheels);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (mListener != null) {
                // Hands the positive button itself to the listener as the view.
                mListener.confirm(getDate(), getButton(which));
            }
        });
    }

    public void setClicklistener(Button1ClickListener listener) {
        mListener = listener;
    }

    public void setLimitToCurrent(boolean limitToCurrent) {
        mLimitToCurrent = limitToCurrent;
        fitDays();
    }

    /** Days of the chosen month; with the limit, a day after today becomes today. */
    private void fitDays() {
        int year = mPickers[0].getValue();
        int month = mPickers[1].getValue();
        int day = mPickers[2].getValue();
        // The limit only bites in the current year; earlier years get all 12 months and full
        // months.
        boolean thisYear = mLimitToCurrent && year == mMax.get(Calendar.YEAR);
        int maxMonth = mMax.get(Calendar.MONTH) + 1;
        int maxDay = mMax.get(Calendar.DAY_OF_MONTH);
        // Compares month and day as one number: 3 May against today 20 April gives 503 > 420, so
        // the wheels go to 20 April.
        if (thisYear && month * 100 + day > maxMonth * 100 + maxDay) {
            month = maxMonth;
            day = maxDay;
        }
        mPickers[1].setMaxValue(thisYear ? maxMonth : 12);
        mPickers[1].setValue(month);
        Calendar first = Calendar.getInstance();
        // Cleared so no leftover time fields matter; getActualMaximum then gives the month's
        // length, February 2024 giving 29.
        first.clear();
        first.set(year, month - 1, 1);
        int days = thisYear && month == maxMonth ? maxDay : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        mPickers[2].setMaxValue(days);
        // A day past the month's end drops to its last day: 31 chosen, then April, gives 30.
        mPickers[2].setValue(Math.min(day, days));
    }

    /** The date on the wheels, seconds 0. */
    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, hence the minus 1; hidden wheels still give their start
        // values.
        calendar.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, mPickers[2].getValue(),
                mPickers[3].getValue(), mPickers[4].getValue(), 0);
        return calendar.getTime();
    }
}
