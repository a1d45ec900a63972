/*
 * Backs the orders list with seven string lists that are read by the same position, as
 * DisplayActivity passes them in. The row count comes from the id list. getView inflates the
 * listcell layout only when no recycled row is offered and keeps its seven TextViews in a Holder
 * stored as the view's tag. It then writes each list's value at the row position into the matching
 * TextView.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DisplayAdapter extends BaseAdapter {

    private ArrayList<String> quantity;
    private ArrayList<String> offer;
    private ArrayList<String> route;
    private ArrayList<String> client;
    private ArrayList<String> product;
    private ArrayList<String> desc;
    private ArrayList<String> id;
    private Context mContext;

    public DisplayAdapter(Context c, ArrayList<String> rID, ArrayList<String> quantities, ArrayList<String> offers, ArrayList<String> routes, ArrayList<String> clients, ArrayList<String> products, ArrayList<String> descript) {
        mContext = c;
        // The lists are kept by reference, not copied.
        id = rID;
        this.quantity = quantities;
        this.offer = offers;
        this.route = routes;
        this.client = clients;
        this.product = products;
        this.desc = descript;
    }

    @Override
    public int getCount() {
        // Every other list must be at least as long as id, or getView fails with an index error.
        return id.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; DisplayActivity's listeners use the position with their own
        // lists instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's TextViews so that recycled rows skip findViewById.
     */
    public class Holder {
        TextView txt_id;
        TextView txt_fName;
        TextView txt_lName;
        TextView txt_Route;
        TextView txt_Client;
        TextView txt_Product;
        TextView txt_Desc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the list.
            convertView = inflater.inflate(R.layout.listcell, null);

            holder = new Holder();

            holder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            holder.txt_fName = (TextView) convertView.findViewById(R.id.txt_fName);
            holder.txt_lName = (TextView) convertView.findViewById(R.id.txt_lName);
            holder.txt_Route = (TextView) convertView.findViewById(R.id.txt_Route);
            holder.txt_Client = (TextView) convertView.findViewById(R.id.txt_Client);
            holder.txt_Product = (TextView) convertView.findViewById(R.id.txt_Product);
            holder.txt_Desc = (TextView) convertView.findViewById(R.id.txt_Description);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.txt_id.setText(id.get(position));
        // txt_fName shows the quantity and txt_lName the offer.
        holder.txt_fName.setText(quantity.get(position));
        holder.txt_lName.setText(offer.get(position));
        holder.txt_Route.setText(route.get(position));
        holder.txt_Client.setText(client.get(position));
        holder.txt_Product.setText(product.get(position));
        holder.txt_Desc.setText(desc.get(position));

        return convertView;
    }
}
