/*
 * Builds the order reports screen: an expandable list of orders backed by OderExpListAdapter, with
 * a collapsible filter panel above it. Route and customer spinners are filled from the local
 * database on background threads, each list starting with a placeholder entry. Choosing an entry
 * or picking a date range hands that choice to the adapter, and the apply button calls the
 * adapter's filter(). The adapter reports back through a FilterDelegate whose message lands in a
 * text view. The routes and clientList fields are written by the loader threads and read by the
 * spinner listeners.
 */
package com.dalvenor.david_pc.officebuddy_raa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.dalvenor.david_pc.officebuddy_raa.R;
import com.dalvenor.david_pc.officebuddy_raa.adapters.OderExpListAdapter;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.view.ExpandablePanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OderReportsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    public Fragment getInstance() {
        return new OderReportsFragment();
    }

    Button applyFilter;
    Button dateFilter;
    /**
     * Written by the thread in loadClientData and read by the customer spinner listener; entry 0
     * is the 'Select Customer' placeholder, and the same list backs the spinner, so a spinner
     * position indexes it directly.
     */
    private List<Client> clientList;
    private Spinner routeSpinner;
    /**
     * Same layout as clientList, with 'Select Route' at index 0.
     */
    private List<Route> routes;
    private String route;
    /**
     * Null until onCreateView runs, which is why onDateSet checks it.
     */
    private OderExpListAdapter adapter;
    private Spinner spinnerCustomers;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_orderreports, null);
        ExpandablePanel expPanel = (ExpandablePanel) root.findViewById(R.id.expandablely);
        // The panel's handle must be a Button, since both callbacks cast it to set its label to
        // match the panel's state.
        expPanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
            @Override
            public void onCollapse(View handle, View content) {
                Button btn = (Button) handle;
                btn.setText("Show Filters");
            }

            @Override
            public void onExpand(View handle, View content) {
                Button btn = (Button) handle;
                btn.setText("Hide Filters");
            }
        });

        ExpandableListView expListView = (ExpandableListView) root.findViewById(R.id.listOrders);
        adapter = new OderExpListAdapter(getActivity());
        expListView.setAdapter(adapter);

        final TextView txtMsg = (TextView) root.findViewById(R.id.txtmessage);

        // onFilter may arrive off the main thread, so the message is posted to the UI thread
        // before the text view is touched.
        adapter.setFilterDelegate(new OderExpListAdapter.FilterDelegate() {
            @Override
            public void onFilter(final String message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtMsg.setText(message);
                    }
                });
            }
        });

        spinnerCustomers = (Spinner) root.findViewById(R.id.spinner_customers);
        loadClientData();

        // Collects the client name of every OrderReport and drops duplicates through a HashSet,
        // e.g. A, B, A gives two customers; the set does not keep the original order.
        List<OrderReport> all = OrderReport.listAll(OrderReport.class);

        List<String> customers = new ArrayList<>();
        for (OrderReport result : all) {
            customers.add(result.client);
        }
        Set<String> hs = new HashSet<>();
        hs.addAll(customers);
        customers.clear();
        customers.addAll(hs);

        ArrayAdapter<String> clientArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_1, customers);

        Log.v("Reports", "Found " + customers.size() + " customers");



        dateFilter = (Button) root.findViewById(R.id.btnDateFilter);
        applyFilter = (Button) root.findViewById(R.id.btnApplyFilter);
        Calendar now = Calendar.getInstance();
        // Opens on today's date; Calendar.MONTH is zero-based, the same form onDateSet later
        // receives. One dialog is created here and reused on every click.
        final DatePickerDialog dpd = DatePickerDialog.newInstance(OderReportsFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.setAutoHighlight(true);
        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown through the activity's platform FragmentManager, not this
                // support fragment's manager.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
            }
        });

        routeSpinner = (Spinner) root.findViewById(R.id.spinner_routes);
        loadRouteData();

        // Position 0 is the 'Select Route' placeholder, which is passed to the adapter like any
        // real route.
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                route = routes.get(position).getRouteName();
                adapter.filterByRoute(routes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCustomers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners also report their initial selection, so the placeholder client at
                // position 0 can reach the adapter as a client.
                adapter.filterByClient(clientList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.filter();
            }
        });

        return root;
    }

    /**
     * Reads routes off the main thread because Route.listAll queries the database; the placeholder
     * goes first, so real routes start at position 1. ArrayAdapter labels each entry with its
     * toString(), and only setAdapter is posted back, since views may only be changed on the UI
     * thread.
     */
    private void loadRouteData() {
        // Taken here, as the fragment may be detached before the thread runs
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                routes = new ArrayList<Route>();
                Route select = new Route();
                select.setRouteName("Select Route");
                routes.add(select);
                routes.addAll(Route.listAll(Route.class));
                final ArrayAdapter<Route> dataAdapter = new ArrayAdapter<Route>(
                        activity, android.R.layout.simple_spinner_item, routes);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        routeSpinner.setAdapter(dataAdapter);
                    }
                });
            }
        }).start();


    }

    /**
     * Same pattern as loadRouteData: placeholder first, database read on the worker thread, then
     * the adapter is set and the selection reset to the placeholder on the UI thread.
     */
    private void loadClientData() {
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                clientList = new ArrayList<Client>();
                Client select = new Client();
                select.client = "Select Customer";
                clientList.add(select);
                clientList.addAll(Client.listAll(Client.class));
                final ArrayAdapter<Client> clientArrayAdapter = new ArrayAdapter<Client>(
                        activity, android.R.layout.simple_spinner_item, clientList);
                clientArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spinnerCustomers.setAdapter(clientArrayAdapter);
                        spinnerCustomers.setSelection(0);
                    }
                });
            }
        }).start();


    }

    /**
     * Months arrive zero-based and are shifted by one, and months and days are padded to two
     * digits, so month 0 day 5 becomes 01-05 and each date reads year-MM-dd. The button shows the
     * range before the adapter receives it as two strings.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String startMonth = String.format("%02d", (monthOfYear + 1));
        String startDay = String.format("%02d", (dayOfMonth));
        String endMonth = String.format("%02d", (monthOfYearEnd + 1));
        String endDay = String.format("%02d", (dayOfMonthEnd));

        String dateStart = year + "-" + startMonth + "-" + startDay;
        String dateEnd = yearEnd + "-" + endMonth + "-" + endDay;

        dateFilter.setText("From " + dateStart + " To " + dateEnd);
        if (adapter != null) {
            adapter.filterByDate(dateStart, dateEnd);
        }
    }
}
