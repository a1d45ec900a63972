/*
 * Backs the call reports list with every CallReports record, read once when the adapter is built.
 * getView fills a new or recycled row from the record at that position, and caches the six labels
 * in a holder kept in the row's tag.
 */
package com.dalvenor.david_pc.officebuddy_raa.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.model.CallReports;

import java.util.List;

/**
 * Shows one row per synced call report with its date, client, contact, times and purpose.
 */
public class CallReportsListAdapter extends BaseAdapter {

    private List<CallReports> items;
    private Context context;

    public CallReportsListAdapter(Context c) {
        this.context = c;
        // The list is a snapshot, so records saved later appear only in a new adapter. getCount is
        // this list's size.
        items = CallReports.listAll(CallReports.class);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {

        View view = rowView;
        ViewHolder b;

        // When there is no view to recycle, the row is inflated and its labels are looked up once.
        // A recycled row carries its holder in the tag, which skips those lookups.
        if (rowView == null) {
            view = View.inflate(context, R.layout.item_callreports, null);

            b = new ViewHolder();
            b.date = (TextView) view.findViewById(R.id.txt_date);
            b.clientName = (TextView) view.findViewById(R.id.txt_clientName);
            b.contactPerson = (TextView) view.findViewById(R.id.txt_contact);
            b.timeIn = (TextView) view.findViewById(R.id.txt_time_in);
            b.timeOut = (TextView) view.findViewById(R.id.txt_time_out);
            b.purposeOfVisit = (TextView) view.findViewById(R.id.txt_purpose);
            view.setTag(b);

        } else {
            b = (ViewHolder) rowView.getTag();
        }
        CallReports report = items.get(position);
        // Every label is set on each call, so a recycled row keeps no text from its previous
        // record.
        b.date.setText(report.date);
        b.clientName.setText(report.clientName);
        b.contactPerson.setText(report.contactPerson);
        b.timeIn.setText(report.timeIn);
        b.timeOut.setText(report.timeOut);
        b.purposeOfVisit.setText(report.purposeOfVisit);

        return view;
    }

    private static class ViewHolder {
        TextView date, clientName, contactPerson, timeIn, timeOut, purposeOfVisit;
    }
}
