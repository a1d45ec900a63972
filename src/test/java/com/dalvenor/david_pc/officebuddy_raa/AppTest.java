package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.net.SyncModel;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backoffice.BackOfficeServer;

/**
 * Runs the app against the back-office stand-in on 127.0.0.1; the app's URLs point at it before
 * any of its classes load.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static BackOfficeServer server;
    private static int port;

    static {
        try {
            server = new BackOfficeServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        System.setProperty("raa.base_url", server.url());
        System.setProperty("raa.collection_url", server.url() + BackOfficeServer.COLLECTION);
        if (!Consts.BASE_URL.equals(server.url())) {
            throw new IllegalStateException("the app's URLs were set before the stand-in started");
        }
    }

    /** Presses the post button while the stand-in is down, until the app's failure toast shows. */
    static void postWhileServerDown(View post) throws Exception {
        server.stop();
        try {
            post.performClick();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sorry. Unable to post"));
        } finally {
            server = new BackOfficeServer(port);
        }
    }

    /** Runs the main looper, where loopj and Volley deliver, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The sync that FetchData starts, up to the data that the order screens need. */
    static void startSync() {
        SyncModel sync = new SyncModel(RuntimeEnvironment.getApplication());
        sync.fetchRoutes();
        sync.fetchClients();
        sync.getProducts();
        sync.getProductDetails();
    }

    static void sync() throws Exception {
        startSync();
        waitFor(() -> Route.count(Route.class) == 2 && Client.count(Client.class) == 4
                && ProductDetail.count(ProductDetail.class) == 4);
    }

    /** Presses Yes on the app's latest AppCompat dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
