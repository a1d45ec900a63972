/*
 * Stand-in for the date-range picker of the material date range picker library
 * (com.borax12.materialdaterangepicker), which no registry reachable here serves. It holds just
 * what OderReportsFragment calls: a dialog with a start and an end date picker whose OK hands
 * both dates to the listener.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callback;
    private int year, monthOfYear, dayOfMonth;

    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    /** Whether the days between start and end are marked: these plain pickers mark none. */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker start = picker();
        final DatePicker end = picker();
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(start);
        pickers.addView(end);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(pickers);
        return new AlertDialog.Builder(getActivity())
                .setTitle("From / To")
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDateSet(DatePickerDialog.this,
                                start.getYear(), start.getMonth(), start.getDayOfMonth(),
                                end.getYear(), end.getMonth(), end.getDayOfMonth());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker picker() {
        DatePicker picker = new DatePicker(getActivity(), null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.updateDate(year, monthOfYear, dayOfMonth);
        return picker;
    }
}
