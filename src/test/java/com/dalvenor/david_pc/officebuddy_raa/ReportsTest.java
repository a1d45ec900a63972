/*
 * Checks how synced orders, stored as OrderReport rows, appear in OderExpListAdapter. Lines
 * sharing a reference form one group, and each line shows a status label. The fixture saves four
 * lines under three references across two routes and two months. Each filter combination can then
 * be matched against a known record count and summary message. The full test drives the filter
 * panel in Logs, while the second calls the adapter's filter methods directly. The last test
 * checks that a recycled row drops the previous line's status colour.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.adapters.OderExpListAdapter;
import com.dalvenor.david_pc.officebuddy_raa.adapters.OrderReportsChildAdapter;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The synced orders grouped by reference, their status and their filters. */
public class ReportsTest extends AppTest {

    /**
     * Saves one report line with quantity "1" and price "40"; the two flags decide its status
     * label.
     */
    private static void order(String ref, String date, String route, String client, String product, int processed, int delivered) {
        OrderReport order = new OrderReport();
        order.refID = ref;
        order.orderDate = date;
        order.route = route;
        order.client = client;
        order.product = product;
        order.quantity = "1";
        order.price = "40";
        order.processed = processed;
        order.delivered = delivered;
        order.save();
    }

    /**
     * R1 has two lines, giving 3 groups from 4 lines. R1 and R3 are on Town Centre, only R1 is for
     * Corner Shop, and only R3 falls in November.
     */
    private static void orders() {
        order("R1", "2026-12-01 09:00:00", "Town Centre", "Corner Shop", "Soda", 0, 0);
        order("R1", "2026-12-01 09:00:00", "Town Centre", "Corner Shop", "Water", 1, 0);
        order("R2", "2026-12-10 10:00:00", "Lakeside", "Lake Kiosk", "Soda", 1, 1);
        order("R3", "2026-11-20 08:30:00", "Town Centre", "Market Stores", "Soda", 0, 1);
    }

    /**
     * Collects a "label:status" string for every line of every group, sorted so the result does
     * not depend on group order.
     */
    private static List<String> statuses(OderExpListAdapter adapter, ViewGroup parent) {
        List<String> statuses = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // Only child 0 is asked for, since it holds a ListView with all of that group's lines.
            ListView lines = (ListView) adapter.getChildView(group, 0, true, null, parent).findViewById(R.id.list_order_child);
            for (int i = 0; i < lines.getAdapter().getCount(); i++) {
                View line = lines.getAdapter().getView(i, null, lines);
                statuses.add(((TextView) line.findViewById(R.id.txt_clientName)).getText() + ":"
                        + ((TextView) line.findViewById(R.id.txtOderStatus)).getText());
            }
        }
        statuses.sort(null);
        return statuses;
    }

    /**
     * Searches depth-first and does not descend into a view that already matches.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void orderReportsGroupShowAndFilterTheOrders() throws Exception {
        sync();
        orders();
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        ExpandableListView list = logs.findViewById(R.id.listOrders);
        OderExpListAdapter adapter = (OderExpListAdapter) list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        // The flags map to labels as follows: 0/0 is Pending, processed 1 with delivered 0 is
        // Processing, and delivered 1 is Delivered whatever processed is.
        assertEquals("[Soda:Delivered, Soda:Delivered, Soda:Pending, Water:Processing]", statuses(adapter, list).toString());

        Button handle = logs.findViewById(R.id.btnFilters);
        View filters = logs.findViewById(R.id.filters);
        // The panel starts hidden; the button toggles it and changes its own text between "Show
        // Filters" and "Hide Filters".
        assertEquals(View.GONE, filters.getVisibility());
        handle.performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals("Hide Filters", handle.getText().toString());

        Spinner routes = logs.findViewById(R.id.spinner_routes);
        Spinner customers = logs.findViewById(R.id.spinner_customers);
        waitFor(() -> routes.getAdapter() != null && customers.getAdapter() != null);
        // Position 1 is Town Centre in the route spinner and Corner Shop in the customer spinner,
        // as the message below shows.
        routes.setSelection(1);
        customers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        logs.findViewById(R.id.btnDateFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The range dialog is found by its fragment tag, and its two DatePickers are the start and
        // the end in view-tree order.
        DialogFragment range = (DialogFragment) logs.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AlertDialog dialog = (AlertDialog) range.getDialog();
        List<DatePicker> pickers = find(dialog.getWindow().getDecorView(), DatePicker.class, new ArrayList<>());
        // The months are zero-based, so 11 is December; the button label shows zero-padded dates.
        pickers.get(0).updateDate(2026, 11, 1);
        pickers.get(1).updateDate(2026, 11, 31);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("From 2026-12-01 To 2026-12-31", ((Button) logs.findViewById(R.id.btnDateFilter)).getText().toString());

        logs.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only R1's two lines match client, route and December, so a single group remains.
        assertEquals("CLIENT : Corner Shop, ROUTE :Town Centre, DATE: 2026-12-01' to '2026-12-31 : Found 2 records",
                ((TextView) logs.findViewById(R.id.txtmessage)).getText().toString());
        assertEquals(1, adapter.getGroupCount());

        handle.performClick();
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals("Show Filters", handle.getText().toString());
    }

    @Test
    public void eachFilterCombinationSelectsItsOrders() throws Exception {
        // The adapter is built directly, and the filter delegate hands over the summary that the
        // test captures.
        orders();
        OderExpListAdapter adapter = new OderExpListAdapter(RuntimeEnvironment.getApplication());
        String[] message = new String[1];
        adapter.setFilterDelegate(summary -> message[0] = summary);
        Route townCentre = new Route();
        townCentre.setRouteName("Town Centre");
        Route noRoute = new Route();
        // "Select Route" and "Select Customer" clear their filter, as the messages after them
        // show.
        noRoute.setRouteName("Select Route");
        Client cornerShop = new Client();
        cornerShop.setClient("Corner Shop");
        Client noClient = new Client();
        noClient.setClient("Select Customer");

        adapter.filter();
        assertEquals("No Filters Applied : Found 4 records", message[0]);
        adapter.filterByRoute(townCentre);
        adapter.filter();
        assertEquals("ROUTE :Town Centre : Found 3 records", message[0]);
        adapter.filterByClient(cornerShop);
        adapter.filter();
        assertEquals("CLIENT : Corner Shop, ROUTE :Town Centre : Found 2 records", message[0]);
        adapter.filterByRoute(noRoute);
        adapter.filter();
        assertEquals("CLIENT : Corner Shop : Found 2 records", message[0]);

        adapter.filterByDate("2026-11-01", "2026-11-30");
        adapter.filter();
        // Corner Shop's only order, R1, is dated December, so November finds nothing; clearing the
        // client then leaves R3.
        assertEquals("CLIENT : Corner Shop, DATE: 2026-11-01' to '2026-11-30 : Found 0 records", message[0]);
        adapter.filterByClient(noClient);
        adapter.filter();
        assertEquals("DATE: 2026-11-01' to '2026-11-30 : Found 1 records", message[0]);
        adapter.filterByRoute(townCentre);
        adapter.filterByDate("2026-12-01", "2026-12-31");
        adapter.filter();
        // In December on Town Centre only R1 matches, with two lines in one group.
        assertEquals("ROUTE :Town Centre, DATE: 2026-12-01' to '2026-12-31 : Found 2 records", message[0]);
        assertEquals(1, adapter.getGroupCount());
    }

    @Test
    public void aPendingLineShownInAReusedRowLosesTheOldStatusColour() {
        OrderReport pending = new OrderReport();
        OrderReport processing = new OrderReport();
        processing.processed = 1;
        OrderReportsChildAdapter lines = new OrderReportsChildAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(pending, processing));
        // The Processing row built for position 1 is reused as convertView for the Pending line,
        // which must show a transparent background.
        View row = lines.getView(0, lines.getView(1, null, null), null);
        assertEquals("Pending", ((TextView) row.findViewById(R.id.txtOderStatus)).getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.findViewById(R.id.txtOderStatus).getBackground()).getColor());
    }
}
