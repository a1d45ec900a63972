/*
 * Supplies list rows from eleven parallel string lists, where each index is one record. The row
 * count comes from the id list. getView fills a new or recycled row with nine of the fields
 * through a Holder cached in the row's tag. The lists are the caller's own objects, held by
 * reference.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class BookAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> id;
    private ArrayList<String> date;
    private ArrayList<String> time_in;
    private ArrayList<String> client;
    private ArrayList<String> purpose ;
    private ArrayList<String> time_out;
    private ArrayList<String> comment;
    private ArrayList<String> contact ;
    private ArrayList<String> number;
    private ArrayList<String> longitude;
    private ArrayList<String> latitude;

    /**
     * Stores references to the caller's lists. Every list needs at least id.size() entries,
     * because getView indexes each one by position.
     */
    public BookAdapter(Context context, ArrayList<String> oid,
                       ArrayList<String> odate, ArrayList<String> otime_in,
                       ArrayList<String> oclient, ArrayList<String> opurpose,
                       ArrayList<String> otime_out, ArrayList<String> ocomment, ArrayList<String> ocontact, ArrayList<String> onumber, ArrayList<String> olongitude, ArrayList<String> olatitude ) {

        mContext    = context;
        id      = oid;
        date    = odate;
        time_in = otime_in;
        client  = oclient;
        purpose = opurpose;
        time_out = otime_out;
        comment = ocomment;
        contact = ocontact;
        number = onumber;
        longitude = olongitude;
        latitude = olatitude;
    }

    @Override
    public int getCount() {
        // The row count is taken from the id list alone.
        return id.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        Holder holder = null;

        // A new row is inflated and its views are looked up once, then the Holder is stored as the
        // tag. Recycled rows reuse that Holder and skip findViewById.
        if (row == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.booking, null);
            holder = new Holder();
            holder.txt_id= (TextView) row.findViewById(R.id.txt_id);
            holder.txt_date= (TextView) row.findViewById(R.id.txt_date);
            holder.txt_time_in = (TextView) row.findViewById(R.id.txt_time_in);
            holder.txt_client = (TextView) row.findViewById(R.id.txt_client);
            holder.txt_purpose = (TextView) row.findViewById(R.id.txt_purpose);
            holder.txt_contact = (TextView) row.findViewById(R.id.txt_contact);
            holder.txt_comment = (TextView) row.findViewById(R.id.txt_comment);
            holder.txt_lat= (TextView) row.findViewById(R.id.txt_lat);
            holder.txt_lot= (TextView) row.findViewById(R.id.txt_lot);
            row.setTag(holder);
        } else {
            holder=(Holder) row.getTag();
        }

        // Text is set on every call, for new and recycled rows alike, so a reused row never keeps
        // the previous record's values. time_out and number are not shown.
        holder.txt_id.setText(id.get(position));
        holder.txt_date.setText(date.get(position));
        holder.txt_time_in.setText(time_in.get(position));
        holder.txt_client.setText(client.get(position));
        holder.txt_purpose.setText(purpose.get(position));
        holder.txt_contact.setText(contact.get(position));
        holder.txt_comment.setText(comment.get(position));
        // txt_lat receives the latitude and txt_lot the longitude.
        holder.txt_lat.setText(latitude.get(position));
        holder.txt_lot.setText(longitude.get(position));

        return row;
    }

    /**
     * Caches the nine TextViews of one inflated row, so recycled rows can be filled without
     * looking them up again.
     */
    public class Holder {
        TextView txt_id;
        TextView txt_date;
        TextView txt_time_in;
        TextView txt_client;
        TextView txt_purpose;
        TextView txt_contact;
        TextView txt_comment;
        TextView txt_lat;
        TextView txt_lot;
    }
}
