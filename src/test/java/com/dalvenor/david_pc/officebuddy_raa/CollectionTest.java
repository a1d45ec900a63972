/*
 * Drives the collection form under Robolectric the way a user would, then reads the server's reply
 * from the latest toast. The first test opens the form from Logs after sync(). It checks the
 * default date, picks a new one in the dialog, switches route, client and payment type, fills the
 * text fields and submits. The second test builds the form with no sync, submits it at once and
 * expects the customer prompt. The main looper is idled after each UI change so that spinner
 * listeners and dialog callbacks run before the next assertion.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** A payment collection posted to the collection URL. */
public class CollectionTest extends AppTest {

    @Test
    public void collectionPostsTheFormAndShowsTheReply() throws Exception {
        sync();
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        logs.findViewById(R.id.btnCollection).performClick();
        Collection form = next(logs);
        shadowOf(Looper.getMainLooper()).idle();

        TextView date = form.findViewById(R.id.textView3);
        Calendar today = Calendar.getInstance();
        // The default label is today's date, unpadded, with the Calendar month plus one because
        // Calendar months start at 0.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is December, and the unpadded label expected
        // below is "2026-12-5".
        picker.updateDate(2026, 11, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-5", date.getText().toString());

        Spinner client = form.findViewById(R.id.client);
        assertEquals("Corner Shop", client.getSelectedItem().toString());
        ((Spinner) form.findViewById(R.id.route)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lake Kiosk", client.getSelectedItem().toString());
        client.setSelection(1);
        ((Spinner) form.findViewById(R.id.paymentType)).setSelection(1);
        ((EditText) form.findViewById(R.id.code)).setText("CHQ-881");
        ((EditText) form.findViewById(R.id.amount)).setText("2500");
        ((EditText) form.findViewById(R.id.comment)).setText("December");
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.sreport).performClick();
        // The post finishes asynchronously, so the test polls for a toast starting with
        // "Collection" rather than asserting at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Collection"));
        // The reply joins the amount, payment type 1 (Cheque), client 1 of the second route
        // (Harbour Mart) and the date picked above.
        assertEquals("Collection of 2500 by Cheque from Harbour Mart on 2026-12-5 received", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionAsksForACustomerWhenTheRouteHasNone() throws Exception {
        // The activity is built without sync(), so it has no customer to choose and the submit
        // stops at the customer check.
        Collection form = Robolectric.buildActivity(Collection.class).setup().get();
        form.findViewById(R.id.sreport).performClick();
        assertEquals("Please select a Customer for this Collection", ShadowToast.getTextOfLatestToast());
    }
}
