// Stand-in for the bottomsheet-pickers library's date picker: a support DialogFragment around Android's date picker.
package com.philliphsu.bottomsheetpickers.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MAX_DATE = "max_date";

    public interface OnDateSetListener {
        /** monthOfYear is 0-based, as in Calendar. */
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static class Builder {
        private final OnDateSetListener listener;
        private final int year, monthOfYear, dayOfMonth;

        public Builder(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            this.listener = listener;
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            Bundle args = new Bundle();
            args.putInt(KEY_YEAR, year);
            args.putInt(KEY_MONTH, monthOfYear);
            args.putInt(KEY_DAY, dayOfMonth);
            dialog.setArguments(args);
            dialog.listener = listener;
            return dialog;
        }
    }

    public void setMaxDate(Calendar maxDate) {
        getArguments().putLong(KEY_MAX_DATE, maxDate.getTimeInMillis());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a recreation the listener field is gone; the host activity is the listener then.
        if (listener == null && getActivity() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getActivity();
        }
        Bundle args = getArguments();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, year, month, dayOfMonth);
                        }
                    }
                }, args.getInt(KEY_YEAR), args.getInt(KEY_MONTH), args.getInt(KEY_DAY));
        if (args.containsKey(KEY_MAX_DATE)) {
            dialog.getDatePicker().setMaxDate(args.getLong(KEY_MAX_DATE));
        }
        return dialog;
    }
}
