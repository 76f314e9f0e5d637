/*
 * Shows the platform date dialog, preset to the device's current date, and reports the chosen day
 * as formatted text.
 */
package com.tordalia.oxygen.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/** A date dialog opening on today; the picked day is handed on as yyyy-MM-dd. */
public class OFDatePicker {
    private final Context context;
    private final int theme;

    /** theme: the dialog's theme resource, 0 for the default. */
    public OFDatePicker(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * The dialog is shown immediately; callBack hears only a confirmed date, never a cancel.
     */
    public void showDate(final DateCallBack callBack) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The dialog's month is zero-based, hence month + 1; month 0 and day 5 become
                // "-01-05" after a zero-padded four-digit year.
                callBack.onDateSet(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface DateCallBack {
        void onDateSet(String date);
    }
}
