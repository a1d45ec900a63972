/*
 * Shows order reports as an expandable list with one group per distinct reference ID and one child
 * per group that lists every report row of that group. The constructor loads the 30 newest
 * reports; refresh re-queries by status, and filter re-queries with the route, client and date
 * values stored by the filterBy methods, then reports a summary to the optional delegate. Both
 * replace items and notify the view. Each getGroupCount call runs sortItems, which rebuilds
 * allRefIDs and sorted from items. getGroupView and getChildView read those two fields, so they
 * rely on the group count having been taken first.
 */
package com.dalvenor.david_pc.officebuddy_raa.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.utils.ViewUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OderExpListAdapter extends BaseExpandableListAdapter {
    /**
     * Receives the text of what filter() applied and how many rows it found.
     */
    public interface FilterDelegate{
        void onFilter(String summary);
    }
    /**
     * Status codes for refresh. They are compared with ==, so any other value is handled as
     * pending.
     */
    public   static int PENDING = 0;
    public  static int PROCESSED = 1;
    public  static int DELIVERED = 2;
    Context context;
    List<OrderReport> items;
    private FilterDelegate filterDelegate;
   /**
    * Reference ID to its report rows, rebuilt by sortItems.
    */
   HashMap<String,List<OrderReport>> sorted;
    /**
     * Distinct reference IDs in group order. A group position is an index into this list.
     */
    List<String> allRefIDs;
    private Route currentRoute;
    private Client currentClient;
    /**
     * From and to dates are compared as strings against ORDER_DATE. The date filter counts only
     * when both are non-null.
     */
    private String currentDateFrom;
    private String currentDateTo;


    /**
     * Items start as the 30 newest reports by ORDER_DATE, with no filter or status applied.
     */
    public OderExpListAdapter(Context context) {
        this.context = context;


        String query = "SELECT * FROM ORDER_REPORT ORDER BY ORDER_DATE DESC LIMIT 30";

       items = OrderReport.findWithQuery(OrderReport.class,query,null);
    }

    public void setFilterDelegate(FilterDelegate filterDelegate) {
        this.filterDelegate = filterDelegate;
    }

    /**
     * Replaces items with all reports of one status and ignores the stored filters. DELIVERED
     * gives delivered rows, PROCESSED gives processed but undelivered rows, and any other option
     * gives unprocessed rows. For example, option 5 becomes "PROCESSED = 0".
     */
    public void refresh(int option) {

        String prefix = "SELECT * FROM ORDER_REPORT WHERE ";
        String suffix = " ORDER BY ORDER_DATE DESC";

        String filter;

        if (option == DELIVERED){
            filter = "DELIVERED = 1";
        }else {
            filter = (option == PROCESSED)?"PROCESSED = 1 AND DELIVERED = 0":"PROCESSED = 0";
        }

        String query = prefix + filter+suffix;
        items = OrderReport.findWithQuery(OrderReport.class,query,null);
        notifyDataSetChanged();
    }

    /**
     * Only stores the route. Nothing is re-queried until filter() is called.
     */
    public void filterByRoute(Route currentRoute) {
        this.currentRoute =currentRoute;
        Log.v("QUERY","Filter by Route "+currentRoute.getRouteName());
    }


    private boolean isRouteSet(){
        // The placeholder route name "Select Route" counts as no route chosen.
        return ( this.currentRoute != null && !(this.currentRoute.getRouteName().equals("Select Route")));
    }

    private boolean isClientSet(){
        // The placeholder "Select Customer" counts as no client chosen.
        return ( this.currentClient != null && !(this.currentClient.getClient().equals("Select Customer")));

    }

    // Filter values are bound as query arguments rather than concatenated into the SQL
    public void filter() {
        String description = "";
        // The eight branches cover every combination of client, route and date being set, so
        // exactly one runs and items is always replaced.
        if( isClientSet() && isRouteSet() && isDateFilterSet()) {
            String client = String.valueOf(currentClient);
            String route = currentRoute.getRouteName();

            String sFrom = this.currentDateFrom;
            String sTo = this.currentDateTo;

            String query = "SELECT * FROM ORDER_REPORT WHERE CLIENT=? AND ROUTE=? AND  ORDER_DATE BETWEEN ? AND ? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, client, route, sFrom, sTo);
            // The summary text is built from the objects' string forms. It is sent to the delegate
            // only, never shown by this adapter.
            description = "CLIENT : "+currentClient+", ROUTE :"+currentRoute+", DATE: "+currentDateFrom+"' to '"+currentDateTo;
        }else if(isClientSet() && isRouteSet() && !isDateFilterSet()) {
            String client = String.valueOf(currentClient);
            String route = currentRoute.getRouteName();

            String query = "SELECT * FROM ORDER_REPORT WHERE CLIENT=? AND ROUTE=? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, client, route);
            description = "CLIENT : "+currentClient+", ROUTE :"+currentRoute;
        }else if(isClientSet() && !isRouteSet() && isDateFilterSet()) {
            String client = String.valueOf(currentClient);

            String sFrom = this.currentDateFrom;
            String sTo = this.currentDateTo;

            String query = "SELECT * FROM ORDER_REPORT WHERE CLIENT=?  AND  ORDER_DATE BETWEEN ? AND ? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, client, sFrom, sTo);
            description ="CLIENT : "+currentClient+", DATE: "+currentDateFrom+"' to '"+currentDateTo;
        }else if(!isClientSet() && isRouteSet() && isDateFilterSet()) {

            String route = currentRoute.getRouteName();

            String sFrom = this.currentDateFrom;
            String sTo = this.currentDateTo;

            String query = "SELECT * FROM ORDER_REPORT WHERE ROUTE=? AND  ORDER_DATE BETWEEN ? AND ? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, route, sFrom, sTo);
            description ="ROUTE :"+currentRoute+", DATE: "+currentDateFrom+"' to '"+currentDateTo;
        }else if(isClientSet() && !isRouteSet() && !isDateFilterSet()) {
            String client = String.valueOf(currentClient);

            String query = "SELECT * FROM ORDER_REPORT WHERE CLIENT=? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, client);
            description = "CLIENT : "+currentClient;
        }else if(!isClientSet() && isRouteSet() && !isDateFilterSet()) {
            String route = String.valueOf(currentRoute);

            String query = "SELECT * FROM ORDER_REPORT WHERE ROUTE=? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, route);
            description = "ROUTE :"+currentRoute;
        }else if(!isClientSet() && !isRouteSet() && isDateFilterSet()) {

            String sFrom = this.currentDateFrom;
            String sTo = this.currentDateTo;

            String query = "SELECT * FROM ORDER_REPORT WHERE ORDER_DATE BETWEEN ? AND ? ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, sFrom, sTo);
            description ="DATE: "+currentDateFrom+"' to '"+currentDateTo;
        }else if(!isClientSet() && !isRouteSet() && !isDateFilterSet()) {

            // With nothing set, every report is loaded, without the 30-row limit the constructor
            // uses.
            String query = "SELECT * FROM ORDER_REPORT  ORDER BY ORDER_DATE DESC";

            items = OrderReport.findWithQuery(OrderReport.class, query, null);
            description = "No Filters Applied";
            Log.v("QUERY","No Filters Applied");
        }
        if(filterDelegate != null){
            // For example, a client-only filter that matches three rows sends "CLIENT : " plus the
            // client text, then " : Found 3 records".
            filterDelegate.onFilter(description+" : Found "+this.items.size() +" records");
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the client. Call filter() to apply it.
     */
    public void filterByClient(Client currentClient) {
        this.currentClient =currentClient;
        Log.v("QUERY","Filter by Client "+currentClient.getClient());
    }

    private boolean isDateFilterSet(){
        return (currentDateFrom != null && currentDateTo != null);
    }

    /**
     * Only stores the range. The logged count is for the items currently loaded, not for this
     * range.
     */
    public void filterByDate(String sFrom, String sTo) {
        this.currentDateFrom = sFrom;
        this.currentDateTo = sTo;
        Log.v("QUERY","Filter by Date From "+sFrom + " to "+sTo + " res = "+items.size());
    }

    /**
     * Counts the groups built by the last sortItems call.
     */
    public int getOrderSize(){
        return allRefIDs.size();
    }

    // Groups the current items by their distinct reference IDs
    public int sortItems(){
        // Both fields are replaced on each call, so groups always match the current items.
        sorted = new HashMap<>();

        allRefIDs = new ArrayList<>();
        for(OrderReport order : items ){
            allRefIDs.add(order.refID);
        }

        // Duplicates are removed through a LinkedHashSet, which keeps the items' ORDER_DATE order:
        // each group stands where its newest row does.
        Set<String> stringSet = new LinkedHashSet<>();
        stringSet.addAll(allRefIDs);
        allRefIDs.clear();
        allRefIDs.addAll(stringSet);


        // Each reference ID is matched against every item, so the cost is groups times items. For
        // example, refIDs A, B, A give groups A with rows 0 and 2, and B with row 1.
        for(String ref :allRefIDs){
            List<OrderReport> filtered = new ArrayList<>();
            for(OrderReport order : items ){
                if(order.refID.equals(ref)){
                    filtered.add(order);
                }
            }
            sorted.put(ref,filtered);
        }
        return allRefIDs.size();
    }
    @Override
    public int getGroupCount() {
        // The list calls this before it binds any group view, so groups are regrouped from items
        // on every count.
        return sortItems();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child row, which holds a ListView of all that group's reports.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder h = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_orderreports, null);
            h.txt_clientName = (TextView) convertView.findViewById(R.id.txt_clientName);
            h.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            h.purposeOfVisit = (TextView) convertView.findViewById(R.id.txt_Description);
            h.routeName = (TextView) convertView.findViewById(R.id.txt_routeName);
            h.timeOut = (TextView) convertView.findViewById(R.id.txt_time_out);
            h.txt_customerName = (TextView) convertView.findViewById(R.id.txt_customerName);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // txt_date shows the reference ID, not a date.
        h.txt_date.setText(""+allRefIDs.get(groupPosition));

        // Row 0 of the group is the summary. Items are ordered by ORDER_DATE descending, so this
        // is the group's newest report.
        OrderReport osummary = sorted.get(allRefIDs.get(groupPosition)).get(0);

        try {
            // orderDate must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the stack trace is
            // printed and the date text is left as it was.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(osummary.orderDate);
            // Formats in the device's default locale and date style.
            String formattedDate = DateFormat.getDateInstance().format(date);
            h.txt_clientName.setText(""+formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        h.routeName.setText(""+osummary.route);
        h.txt_customerName.setText(""+osummary.client);
        return convertView;


    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ChildViewHolder b;

        if (rowView == null) {

            rowView = View.inflate(context, R.layout.item_child_order, null);
            b = new ChildViewHolder();
            b.list = (ListView) rowView.findViewById(R.id.list_order_child);

            rowView.setTag(b);
        } else {
            b = (ChildViewHolder) rowView.getTag();
        }

        // A new child adapter is built on each bind, holding this group's list from sorted.
        OrderReportsChildAdapter adapter = new OrderReportsChildAdapter(context,sorted.get(allRefIDs.get(groupPosition)));
        b.list.setAdapter(adapter);

        // Called after the adapter is set, so it works on this group's rows.
        ViewUtils.setListViewHeightBasedOnChildren(b.list);

        return rowView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static class ViewHolder {
        TextView txt_clientName, txt_customerName, txt_date, routeName, purposeOfVisit, timeOut;
    }


    private static class ChildViewHolder {
        ListView list;
    }
}
