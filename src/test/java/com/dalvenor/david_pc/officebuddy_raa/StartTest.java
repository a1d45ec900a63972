/*
 * Covers start-up and navigation. The first test starts FetchData and waits until the synced
 * tables hold their expected counts. It then checks that Logs is the next activity started. The
 * second test checks that Logs hosts the order and call report fragments, and that each button
 * opens its screen with that screen's key view present.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dalvenor.david_pc.officebuddy_raa.fragment.CallReportsFragment;
import com.dalvenor.david_pc.officebuddy_raa.fragment.OderReportsFragment;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start syncs and opens Logs, whose buttons open the app's screens. */
public class StartTest extends AppTest {

    @Test
    public void fetchDataSyncsAndOpensLogs() throws Exception {
        FetchData start = Robolectric.buildActivity(FetchData.class).setup().get();
        // The sync yields 2 routes, 4 clients, 2 products and 4 product details; route "1" has 2
        // of the clients.
        waitFor(() -> Route.count(Route.class) == 2 && Client.count(Client.class) == 4
                && Product.count(Product.class) == 2 && ProductDetail.count(ProductDetail.class) == 4);
        assertEquals(2, new DBHelper(start).getAllRoutes().size());
        assertEquals(2, new DBHelper(start).getAllClients("1").size());
        // Logs is started only after loading, so the test polls until an activity is queued.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(Logs.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsShowsReportsAndOpensEachScreen() throws Exception {
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        assertTrue(logs.getSupportFragmentManager().findFragmentById(R.id.frag_orders) instanceof OderReportsFragment);
        assertTrue(logs.getSupportFragmentManager().findFragmentById(R.id.frag_calls) instanceof CallReportsFragment);
        assertNotNull(logs.findViewById(R.id.listOrders));
        assertNotNull(logs.findViewById(R.id.list_callreport));

        // Each pair holds a Logs button and a view id that must exist in the screen it opens;
        // screens lists the expected class at the same index.
        int[][] buttonAndView = {{R.id.btnCart, R.id.save}, {R.id.btnBook, R.id.post},
                {R.id.btnCheckOut, R.id.save_btn}, {R.id.btnCollection, R.id.sreport}};
        Class<?>[] screens = {Cart.class, BookActivity.class, CheckOut.class, Collection.class};
        for (int i = 0; i < screens.length; i++) {
            logs.findViewById(buttonAndView[i][0]).performClick();
            Activity screen = next(logs);
            assertEquals(screens[i], screen.getClass());
            View view = screen.findViewById(buttonAndView[i][1]);
            assertNotNull(view);
        }
    }
}
