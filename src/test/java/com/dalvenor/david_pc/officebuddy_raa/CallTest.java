/*
 * Drives the check-out form, the call records list and the call reports log through Robolectric,
 * against the back-office server started by AppTest. Helpers open a fresh form through the home
 * screen, fill and save it, and read the local call records back as JSON. Each test then checks
 * both the screens and what DBHelper or Sugar ended up holding.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.Book;
import com.dalvenor.david_pc.officebuddy_raa.model.CallReports;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Check-out, the call records list and its post, and the call reports log. */
public class CallTest extends AppTest {

    /**
     * Opening through the Logs button gives the form the same intent the home screen does,
     * including the false update flag.
     */
    private static CheckOut newCheckOut() throws Exception {
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        logs.findViewById(R.id.btnCheckOut).performClick();
        return next(logs);
    }

    /**
     * Always presses save, so each call is a save attempt whether or not validation passes.
     */
    private static void fill(CheckOut form, String contact, String number, String comment) {
        ((EditText) form.findViewById(R.id.txt_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.txt_number)).setText(number);
        ((EditText) form.findViewById(R.id.txt_comment)).setText(comment);
        form.findViewById(R.id.save_btn).performClick();
    }

    /**
     * Reads the table afresh on each call, so every assertion sees the current rows.
     */
    private static JSONArray books() {
        return new DBHelper(RuntimeEnvironment.getApplication()).generateBooksJson();
    }

    @Test
    public void checkOutRecordsANewCallAndRequiresContactAndNumber() throws Exception {
        CheckOut form = newCheckOut();
        // Captured at opening and later compared with the saved time_out, so the check-out stores
        // the time the form showed when it opened.
        String opened = ((TextView) form.findViewById(R.id.output)).getText().toString();
        fill(form, "", "0700111222", "");
        assertEquals("Contact person required", String.valueOf(((EditText) form.findViewById(R.id.txt_contact)).getError()));
        assertEquals("phone number required", String.valueOf(((EditText) form.findViewById(R.id.txt_number)).getError()));
        // Failed validation stores nothing.
        assertEquals(0, books().length());

        fill(form, "Jane", "0700111222", "Restock next week");
        assertTrue(form.isFinishing());
        assertEquals(1, books().length());
        assertEquals("Jane", books().getJSONObject(0).getString("contact"));
        assertEquals(opened, books().getJSONObject(0).getString("time_out"));
    }

    @Test
    public void bookActivityEditsDeletesAndPostsTheRecords() throws Exception {
        // Inserted straight into DBHelper with a time_out, so it is row 0 and already checked out.
        // Tom follows through the form.
        Book jane = new Book();
        jane.setContact("Jane");
        jane.setNumber("0700111222");
        jane.setTime_out("08:00:00");
        new DBHelper(RuntimeEnvironment.getApplication()).addBook(jane);
        fill(newCheckOut(), "Tom", "0700333444", "second");
        BookActivity list = Robolectric.buildActivity(BookActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.List);
        assertEquals(2, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        CheckOut edit = next(list);
        assertEquals("Jane", ((EditText) edit.findViewById(R.id.txt_contact)).getText().toString());
        // A non-ASCII contact checks that the text survives the edit, the post and the sync back.
        fill(edit, "Jane Đỗ", "0700111222", "edited");
        assertEquals(2, books().length());
        assertEquals("Jane Đỗ", books().getJSONObject(0).getString("contact"));
        // Editing keeps the existing time_out rather than stamping a new one.
        assertEquals("08:00:00", books().getJSONObject(0).getString("time_out"));

        // Long-clicking row 1 (Tom) asks for confirmation. The looper must idle for the positive
        // click to take effect.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, books().length());

        list.findViewById(R.id.post).performClick();
        // Posting is complete once the server's call reports, synced back into Sugar, include the
        // edited contact.
        waitFor(() -> CallReports.count(CallReports.class, "CONTACT_PERSON = ?", new String[]{"Jane Đỗ"}) == 1);
        assertEquals(0, books().length());
        // A successful post clears both the table and the list shown.
        assertEquals(0, rows.getAdapter().getCount());
        CallReports back = CallReports.find(CallReports.class, "CONTACT_PERSON = ?", "Jane Đỗ").get(0);
        assertEquals("0700111222", back.phoneNumber);
        assertEquals("08:00:00", back.timeOut);
    }

    @Test
    public void bookActivityRefusesUncheckedOutEmptyAndFailedPosts() throws Exception {
        BookActivity list = Robolectric.buildActivity(BookActivity.class).setup().get();
        list.findViewById(R.id.post).performClick();
        assertEquals("List Is Empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        Book open = new Book();
        open.setContact("Ann");
        new DBHelper(list).addBook(open);
        // Rebuilt so the list loads the record just added.
        list = Robolectric.buildActivity(BookActivity.class).setup().get();
        list.findViewById(R.id.post).performClick();
        // A record with no time_out blocks the post and stays in the table.
        assertEquals("Please Check out all, Call Reports and try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, books().length());

        ((ListView) list.findViewById(R.id.List)).performItemClick(null, 0, 0);
        fill(next(list), "Ann", "0700555666", "");
        // Saving through the edit form gives a time_out to a record that had none.
        assertTrue(books().getJSONObject(0).has("time_out"));
        postWhileServerDown(list.findViewById(R.id.post));
        // A post that fails keeps the record.
        assertEquals(1, books().length());
    }

    @Test
    public void callReportsLogListsEachSyncedRecord() throws Exception {
        for (String client : new String[]{"Corner Shop", "Lake Kiosk"}) {
            CallReports report = new CallReports();
            report.clientName = client;
            report.contactPerson = "Jane";
            report.save();
        }
        Logs logs = Robolectric.buildActivity(Logs.class).setup().get();
        ListView log = logs.findViewById(R.id.list_callreport);
        // The adapter reads both records when Logs builds it. Row 1 is expected to be the second
        // one saved.
        assertEquals(2, log.getAdapter().getCount());
        TextView client = log.getAdapter().getView(1, null, log).findViewById(R.id.txt_clientName);
        assertEquals("Lake Kiosk", client.getText().toString());
    }
}
