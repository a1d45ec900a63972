package com.dalvenor.david_pc.officebuddy_raa.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists product details by description and filters them by a case-insensitive substring match.
 */
public class ProductDetailAdapter extends BaseAdapter implements Filterable {

    Context context;
    List<ProductDetail> productDetailList;
    // Every detail given; productDetailList holds those shown, which the filter narrows
    private final List<ProductDetail> allDetails;

    public ProductDetailAdapter(Context c, List<ProductDetail> data){
        context = c;
        productDetailList = data;
        allDetails = data;
    }
    @Override
    public int getCount() {
        return productDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return productDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView =convertView;
        ViewHolder h ;

        if(rowView == null){
            h = new ViewHolder();
            rowView = View.inflate(context, R.layout.row_single_item, null);
            h.txtItem = (TextView) rowView.findViewById(R.id.txtItem);
            rowView.setTag(h);
        }else {
            h =(ViewHolder) rowView.getTag();
        }
        // A null description displays as the text "null".
        h.txtItem.setText(""+productDetailList.get(position).getDescription());
        return rowView;
    }

    static class ViewHolder{
        TextView txtItem;

    }

    // Products whose description contains the constraint string
    private List<ProductDetail> suggestions = new ArrayList<>();
    /**
     * Matches from all the details are collected into a new suggestions list, which becomes the
     * displayed list when the results are published.
     */
    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A new list each run, so the one on display is never changed from this thread. With a
            // null constraint or null data the result is empty.
            suggestions = new ArrayList<>();

            if (allDetails != null && constraint !=null) {
                for (int i=0;i < allDetails.size();i++) {
                    // Case-insensitive match on the description; a detail without one never matches
                    if (allDetails.get(i).getDescription() != null && allDetails.get(i).getDescription().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(allDetails.get(i));
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            productDetailList = (List<ProductDetail>) results.values;
            // An empty result invalidates the data set instead of just notifying a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }

        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on every call. All instances share the suggestions field.
        return new CustomFilter();
    }

}
