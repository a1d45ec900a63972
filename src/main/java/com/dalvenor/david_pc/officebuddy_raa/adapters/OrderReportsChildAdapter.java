/*
 * Lists the report rows of one group, as OderExpListAdapter passes them in. Each row shows a
 * status label with a background colour, then the product, description, quantity and price. Rows
 * are read straight from the given list on each getView.
 */
package com.dalvenor.david_pc.officebuddy_raa.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;

import java.util.List;

public class OrderReportsChildAdapter extends BaseAdapter {

    private List<OrderReport> items;
    private Context context;

    public OrderReportsChildAdapter(Context c, List<OrderReport> data ) {
        this.context = c;
        items = data;
    }

    @Override
    public int getCount() {
        // The list is used as given, so the row count follows it.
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
        ChildViewHolder b ;

        if (rowView == null) {
            view = View.inflate(context, R.layout.item_child_orderreports, null);

            b = new ChildViewHolder();
            b.txtOderStatus = (TextView) view.findViewById(R.id.txtOderStatus);
            // The field names differ from the layout ids: product goes in txt_clientName,
            // description in txt_date, price in txt_routeName and quantity in txt_Description.
            b.product = (TextView) view.findViewById(R.id.txt_clientName);
            b.productDescription =(TextView) view.findViewById(R.id.txt_date);
            b.price =(TextView) view.findViewById(R.id.txt_routeName);
            b.quantity =(TextView) view.findViewById(R.id.txt_Description);
            view.setTag(b);

        }else {
            b = (ChildViewHolder) rowView.getTag();
        }
        // These checks run in sequence, so delivered overrides processing. A pending row clears
        // the background colour that a recycled view may still hold.
        if(items.get(position).processed == 0 &&  items.get(position).delivered == 0 ){
            b.txtOderStatus.setBackgroundColor(Color.TRANSPARENT);
            b.txtOderStatus.setText("Pending");
        }
        // For example, processed 1 and delivered 0 gives "Processing" on pink. processed 0 and
        // delivered 1 skips this step and gives "Delivered" on green.
        if(items.get(position).processed != 0 ){
            b.txtOderStatus.setBackgroundColor(Color.parseColor("#FF4081"));
            b.txtOderStatus.setText("Processing");
        }
        if(items.get(position).delivered != 0 ){
            b.txtOderStatus.setBackgroundColor(Color.parseColor("#26ae90"));
            b.txtOderStatus.setText("Delivered");
        }
        // The "" + prefix turns numbers and nulls into text, so a null field shows as "null".
        b.product.setText(""+items.get(position).product);
        b.productDescription.setText(""+items.get(position).description);
        b.quantity.setText(""+items.get(position).quantity);
        b.price.setText(""+items.get(position).price);



        return view;
    }

    private static class ChildViewHolder {
        TextView txtOderStatus, product, productDescription, price,quantity;

    }
}
