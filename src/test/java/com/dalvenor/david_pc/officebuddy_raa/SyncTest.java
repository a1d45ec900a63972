/*
 * Checks what the sync writes to the Route, Client, Product and ProductDetail tables. A second run
 * must replace the first run's rows, and error or failure answers must leave the stored copy
 * untouched. assertOneCopy holds the counts of a single sync, so both cases compare against it.
 * The last test writes one row through each DBHelper add method and reads it back by id.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;

import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.Book;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.Order;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.net.SCode;
import com.dalvenor.david_pc.officebuddy_raa.net.SyncModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ConnectException;

/** What the sync stores, a second time and on error answers. */
public class SyncTest extends AppTest {

    /**
     * A single sync gives 2 routes, 4 clients, 2 products and 4 details, with 2 clients on each of
     * routes "1" and "2".
     */
    private static void assertOneCopy() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals(2, Route.count(Route.class));
        assertEquals(4, Client.count(Client.class));
        assertEquals(2, Product.count(Product.class));
        assertEquals(4, ProductDetail.count(ProductDetail.class));
        assertEquals(2, db.getAllRoutes().size());
        assertEquals(2, db.getAllClients("1").size());
        assertEquals(2, db.getAllClients("2").size());
    }

    /**
     * Counts rows of the given type with an id above than; the count call goes through Route but
     * uses the type passed in.
     */
    private static long newer(Class<?> type, int than) {
        return Route.count(type, "ID > ?", new String[]{String.valueOf(than)});
    }

    @Test
    public void aSecondSyncReplacesTheFirstCopy() throws Exception {
        sync();
        startSync();
        // Rows from the second run get ids above the first run's. Since assertOneCopy then finds
        // the same totals, the first copy was removed.
        waitFor(() -> newer(Route.class, 2) == 2 && newer(Client.class, 4) == 4
                && newer(Product.class, 2) == 2 && newer(ProductDetail.class, 4) == 4);
        assertOneCopy();
        // The client's ROUTE column holds the route name.
        assertEquals(2, Client.find(Client.class, "ROUTE = ?", "Lakeside").size());
    }

    @Test
    public void errorAnswersStoreNothing() throws Exception {
        sync();
        SyncModel model = new SyncModel(RuntimeEnvironment.getApplication());
        // Each handler gets a bad answer: an error object, a client without an id, a 404 and a
        // refused connection. Nothing changes, and one log entry per answer appears under
        // "SyncModel".
        model.GetWebService(SCode.FETCH_ROUTES).onSuccess(200, null, "{\"error\":\"no agent\"}".getBytes());
        model.GetWebService(SCode.FETCH_CLIENTS).onSuccess(200, null, "[{\"client\":\"No id\"}]".getBytes());
        model.GetWebService(SCode.GET_PRODUCTS).onFailure(404, null, "{\"error\":\"no such service\"}".getBytes(), new Exception());
        model.GetWebService(SCode.GET_PRODUCT_DETAILS).onFailure(0, null, null, new ConnectException("refused"));
        assertOneCopy();
        assertEquals(4, ShadowLog.getLogsForTag("SyncModel").size());
    }

    @Test
    public void dbHelperReadsBackOneRowOfEachTable() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        ProductDetail detail = new ProductDetail();
        detail.setProductId("1");
        detail.setCode("SD-300");
        detail.setDescription("Soda 300ml");
        db.addProductDetails(detail);
        assertEquals("SD-300", db.getProduct(1).getCode());
        assertEquals("Soda 300ml", db.getProduct(1).getDescription());

        Order order = new Order();
        order.setReference("R1");
        order.setDescription("Soda 300ml");
        order.setQuantity("5");
        db.addOrder(order);
        assertEquals("Soda 300ml", db.getOrder(1).getDescription());
        assertEquals("5", db.getOrder(1).getQuantity());

        Book book = new Book();
        book.setLongitude("36.8");
        book.setComment("Restock");
        db.addBook(book);
        assertEquals("36.8", db.getBook(1).getLongitude());
        assertEquals("Restock", db.getBook(1).getComment());

        // No location rows are added here, so the location JSON is empty.
        assertEquals(0, db.generateLocationJson().length());
    }
}
