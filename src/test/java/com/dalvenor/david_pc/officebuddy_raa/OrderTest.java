/*
 * Covers the order flow: entry in Cart, the cart list in DisplayActivity with its delete and post,
 * and editing a line in AddActivity. Lines are written through DBHelper.addOrder and read back
 * through generateOrdersJson, so those two calls link the screens. Cart tests must call openCart
 * first because every helper reads the shared cart field. Spinner changes are followed by idling
 * the main looper so that selection listeners run before the next step. Async loading and posting
 * are awaited with waitFor instead of immediate asserts.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.adapters.ProductDetailAdapter;
import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.Order;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderLog;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Order entry, the cart list and its post, and editing a cart line. */
public class OrderTest extends AppTest {
    /**
     * Set only by openCart; count, choose, text and save all dereference it.
     */
    private Cart cart;

    private Cart openCart() throws Exception {
        sync();
        cart = Robolectric.buildActivity(Cart.class).setup().get();
        // Before any route is chosen, the spinners hold three routes, three products and a single
        // client entry.
        waitFor(() -> count(R.id.route) == 3 && count(R.id.product) == 3 && count(R.id.client) == 1);
        return cart;
    }

    private int count(int spinner) {
        Spinner view = cart.findViewById(spinner);
        // Returns 0 while the adapter is still null, so waitFor can poll during loading instead of
        // throwing.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    private void choose(int spinner, int position) {
        ((Spinner) cart.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection listener run, for example to reload clients for a
        // new route.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseRouteAndClient() throws Exception {
        choose(R.id.route, 1);
        // Route 1 loads three client entries, and client 1 is later stored as "Corner Shop".
        waitFor(() -> count(R.id.client) == 3);
        choose(R.id.client, 1);
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private void save() {
        cart.findViewById(R.id.save).performClick();
        // Save raises a dialog, and confirm() answers it so the order is written.
        confirm();
    }

    /**
     * Builds a cart line with route, client, product, price and the other fields fixed; only the
     * reference and the quantity vary between callers.
     */
    private static Order line(String reference, String quantity) {
        Order order = new Order();
        order.setReference(reference);
        order.setRoute("Town Centre");
        order.setClient("Corner Shop");
        order.setProduct("Soda");
        order.setCode("Soda 300ml");
        order.setPrice("40");
        order.setDescription("SD-300");
        order.setQuantity(quantity);
        return order;
    }

    @Test
    public void cartSavesALineOfTheChosenItem() throws Exception {
        openCart();
        chooseRouteAndClient();
        choose(R.id.product, 1);
        AutoCompleteTextView item = cart.findViewById(R.id.code);
        waitFor(() -> item.getAdapter() != null && item.getAdapter().getCount() == 3);
        item.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Committing dropdown position 0 fills the price and description from that detail, here
        // "60" and "Soda 500ml".
        item.onCommitCompletion(new CompletionInfo(0, 1, null));
        assertEquals("60", text(R.id.price));
        assertEquals("Soda 500ml", text(R.id.description));

        cart.findViewById(R.id.generate).performClick();
        // Generate also asks for confirmation, and the confirmed reference begins with "NAXX-".
        confirm();
        assertTrue(text(R.id.randomresult).startsWith("NAXX-"));
        ((EditText) cart.findViewById(R.id.quantity)).setText("5");
        save();

        assertEquals("1 order has been added to cart", ShadowToast.getTextOfLatestToast());
        JSONArray lines = new DBHelper(cart).generateOrdersJson();
        assertEquals(1, lines.length());
        assertEquals("Town Centre", lines.getJSONObject(0).getString("route"));
        assertEquals("Corner Shop", lines.getJSONObject(0).getString("client"));
        assertEquals("Soda 500ml", lines.getJSONObject(0).getString("code"));
        assertEquals("Soda 500ml", lines.getJSONObject(0).getString("description"));
        assertEquals("5", lines.getJSONObject(0).getString("quantity"));
        // Each saved order also writes one OrderLog row.
        assertEquals(1, OrderLog.count(OrderLog.class));
    }

    @Test
    public void cartChecksEachFieldInTurn() throws Exception {
        openCart();
        AutoCompleteTextView item = cart.findViewById(R.id.code);
        save();
        assertEquals("Product item required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        item.setText("Soda 300ml");
        save();
        assertEquals("Quantity required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) cart.findViewById(R.id.quantity)).setText("5");
        save();
        // With no reference set, save offers to generate one; confirming it lets the next save
        // reach the route check.
        assertEquals("Order number not set , do you want to generate a new one?", latestDialogMessage());
        confirm();
        save();
        assertEquals("Please select a route for this Order", ShadowToast.getTextOfLatestToast());
        choose(R.id.route, 1);
        waitFor(() -> count(R.id.client) == 3);
        // The item text is set again before each save so that the item check keeps passing.
        item.setText("Soda 300ml");
        save();
        assertEquals("Please select a Customer for this Order", ShadowToast.getTextOfLatestToast());
        choose(R.id.client, 1);
        item.setText("Soda 300ml");
        save();
        assertEquals("1 order has been added to cart", ShadowToast.getTextOfLatestToast());
        item.setText("Soda 300ml");
        save();
        // A second save with the same reference is refused, and the row count below stays at 1.
        assertEquals("Duplicate Order,Please Generate New Order", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DBHelper(cart).generateOrdersJson().length());
    }

    @Test
    public void productDetailAdapterShowsTheDetailsThatMatch() throws Exception {
        List<ProductDetail> details = new ArrayList<>();
        // The null description checks that filtering skips such an entry instead of matching or
        // failing.
        for (String description : new String[]{null, "Soda 300ml", "Juice 1l"}) {
            ProductDetail detail = new ProductDetail();
            detail.setDescription(description);
            details.add(detail);
        }
        ProductDetailAdapter adapter = new ProductDetailAdapter(RuntimeEnvironment.getApplication(), details);
        // Filtering is case-insensitive ("SODA" matches "Soda 300ml") and runs asynchronously,
        // hence the waitFor.
        adapter.getFilter().filter("SODA");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Soda 300ml", ((ProductDetail) adapter.getItem(0)).getDescription());
        adapter.getFilter().filter("juice");
        // A new filter replaces the previous one rather than narrowing it, so "juice" finds its
        // line.
        waitFor(() -> "Juice 1l".equals(((ProductDetail) adapter.getItem(0)).getDescription()));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void displayListsDeletesAndPostsTheCart() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        Order first = line("POST-1", "3");
        // The Cyrillic text checks that non-ASCII descriptions survive the post and the read back
        // into OrderReport.
        first.setDescription("Сода 300ml");
        db.addOrder(first);
        db.addOrder(line("POST-2", "4"));
        // The OrderLog time stored by addOrder is later expected as the orderDate of the posted
        // report.
        String apptime = OrderLog.find(OrderLog.class, "ORDER_REF_ID = ?", "POST-1").get(0).apptime;
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        ListView list = display.findViewById(R.id.List);
        assertEquals(2, list.getAdapter().getCount());

        // A long press on position 1 (POST-2) followed by confirming deletes that line, leaving
        // one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());

        display.findViewById(R.id.btnAdd).performClick();
        // The post finishes asynchronously, so the test waits for POST-1's report row. After that
        // the list and the cart are empty, and POST-2 is never reported because it was deleted.
        waitFor(() -> OrderReport.count(OrderReport.class, "REF_ID = ?", new String[]{"POST-1"}) == 1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.generateOrdersJson().length());
        // The default of true means this passes only if the flag was written as false.
        assertFalse(display.getSharedPreferences("PREFS", Context.MODE_PRIVATE).getBoolean("hasPendingOrders", true));
        List<OrderReport> back = OrderReport.find(OrderReport.class, "REF_ID = ?", "POST-1");
        assertEquals(apptime, back.get(0).orderDate);
        assertEquals("3", back.get(0).quantity);
        assertEquals("Сода 300ml", back.get(0).description);
        assertEquals(0, OrderReport.count(OrderReport.class, "REF_ID = ?", new String[]{"POST-2"}));
    }

    @Test
    public void displayAlertsOnAnEmptyCartAndKeepsLinesWhenThePostFails() throws Exception {
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        display.findViewById(R.id.btnAdd).performClick();
        assertEquals("Your Cart Is Empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        new DBHelper(display).addOrder(line("FAIL-1", "2"));
        // When the post fails, the line stays in the cart.
        postWhileServerDown(display.findViewById(R.id.btnAdd));
        assertEquals(1, new DBHelper(display).generateOrdersJson().length());
    }

    @Test
    public void addActivityEditsTheTappedLine() throws Exception {
        new DBHelper(RuntimeEnvironment.getApplication()).addOrder(line("EDIT-1", "3"));
        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        ListView list = display.findViewById(R.id.List);
        // Tapping row 0 opens AddActivity, filled from that line.
        list.performItemClick(null, 0, 0);
        AddActivity edit = next(display);
        EditText quantity = edit.findViewById(R.id.quantity);
        assertEquals("3", quantity.getText().toString());
        assertEquals("Corner Shop", ((TextView) edit.findViewById(R.id.txt_Client)).getText().toString());

        quantity.setText("");
        edit.findViewById(R.id.save).performClick();
        // An empty quantity sets an error on the field and keeps the activity open.
        assertEquals("Quantity required", String.valueOf(quantity.getError()));
        assertFalse(edit.isFinishing());

        quantity.setText("9");
        ((EditText) edit.findViewById(R.id.offer)).setText("1 free");
        edit.findViewById(R.id.save).performClick();
        // A valid save finishes the activity and updates quantity and offer while keeping the item
        // code.
        assertTrue(edit.isFinishing());
        JSONObject saved = new DBHelper(edit).generateOrdersJson().getJSONObject(0);
        assertEquals("9", saved.getString("quantity"));
        assertEquals("1 free", saved.getString("offer"));
        assertEquals("Soda 300ml", saved.getString("code"));
    }
}
