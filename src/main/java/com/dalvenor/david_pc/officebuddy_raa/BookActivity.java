/*
 * Shows the visit records stored in the local "books" table as a list and uploads them together as
 * one JSON array. displayData rebuilds eleven parallel lists from the table on each resume, after
 * a delete and after a successful upload. The click handlers read those lists by row position, so
 * the lists must stay equal in length and in cursor order. Tapping a row opens CheckOut with that
 * record's fields, and a long press offers to delete it. The post button builds JSON through
 * DBHelper, refuses an empty array, and postBooks requires time_out in every entry before sending;
 * when the server returns success 1, the table is cleared and SyncModel.getCallReports runs.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.net.SyncModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookActivity extends Activity {

    /**
     * Assigned in displayData, which onResume calls, so it is open before any long-press delete
     * can use it.
     */
    private SQLiteDatabase dataBase;
    private ListView userList;
    private DBHelper mHelper;
    /**
     * Parallel lists with one entry per books row, all at the same index. displayData clears and
     * refills them together, and BookAdapter holds these same list objects.
     */
    private ArrayList<String> userId   = new ArrayList<String>();
    private ArrayList<String> user_date = new ArrayList<String>();
    private ArrayList<String> user_time_in = new ArrayList<String>();
    private ArrayList<String> user_client   = new ArrayList<String>();
    private ArrayList<String> user_purpose   = new ArrayList<String>();
    private ArrayList<String> user_time_out   = new ArrayList<String>();
    private ArrayList<String> user_comment   = new ArrayList<String>();
    private ArrayList<String> user_contact   = new ArrayList<String>();
    private ArrayList<String> user_number   = new ArrayList<String>();
    private ArrayList<String> user_longitude   = new ArrayList<String>();
    private ArrayList<String> user_latitude   = new ArrayList<String>();
    private AlertDialog.Builder build;
    /**
     * JSON text of all records. The post button sets it before calling postBooks, which uses it
     * both as the request body and for the time_out check.
     */
    private String bookJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        userList    = (ListView) findViewById(R.id.List);
        mHelper     = new DBHelper(this);

        findViewById(R.id.post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper dbHelper = new DBHelper(BookActivity.this);
                // The generated JSON is turned into text and parsed again below, only to count its
                // entries.
                bookJson = dbHelper.generateBooksJson().toString();

                try {
                    JSONArray posts = new JSONArray(bookJson);
                    // An empty array shows a dialog and sends no request.
                    if(posts.length() > 0){
                        postBooks();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(BookActivity.this);
                        builder.setTitle("List Is Empty");
                        builder.setMessage("Please Enter Attendance Records");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();

                            }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and nothing is posted.
                    e.printStackTrace();
                }
            }
        });

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the parallel lists, which holds because the adapter was built
                // from these same lists. Every column of the tapped record is passed, plus its id
                // and an update flag set to true.
                Intent checkout = new Intent(getApplicationContext(), CheckOut.class);
                checkout.putExtra("Date",user_date.get(position));
                checkout.putExtra("Time_in",user_time_in.get(position));
                checkout.putExtra("Client",user_client.get(position));
                checkout.putExtra("Purpose",user_purpose.get(position));
                checkout.putExtra("Time_out",user_time_out.get(position));
                checkout.putExtra("Comment",user_comment.get(position));
                checkout.putExtra("Contact",user_contact.get(position));
                checkout.putExtra("Number",user_number.get(position));
                checkout.putExtra("Longitude",user_longitude.get(position));
                checkout.putExtra("Latitude",user_latitude.get(position));
                checkout.putExtra("ID",userId.get(position));
                checkout.putExtra("update", true);
                startActivity(checkout);

            }
        });

        userList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                build = new AlertDialog.Builder(BookActivity.this);
                build.setTitle("Delete " + user_client.get(position) +": "+ user_date.get(position));//set title
                build.setMessage("Do you want to delete this product?");
                build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Toast.makeText(getApplicationContext(), user_client.get(position) + " "+ user_date.get(position) + " is deleted.", Toast.LENGTH_LONG).show();
                        // Deletes by the id at the pressed position, for example id "7" gives the
                        // clause id=7. displayData then reloads, so the lists and the adapter
                        // match the table again.
                        dataBase.delete("books", "id=" + userId.get(position), null);
                        displayData();
                        dialog.cancel();	//cancel dialog

                    }
                });
                build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog al = build.create();
                al.show();
                // Returning true consumes the long press, so the normal item click does not also
                // open CheckOut.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up table changes made while another activity was in
        // front.
        displayData();
        super.onResume();
    }

    private void displayData() {
        dataBase = mHelper.getWritableDatabase();
        Cursor cursor = dataBase.rawQuery("SELECT * FROM books", null);
        // All lists are cleared before reading, so repeated loads do not duplicate rows.
        userId.clear();
        user_date.clear();
        user_time_in.clear();
        user_client.clear();
        user_purpose.clear();
        user_time_out.clear();
        user_comment.clear();
        user_contact.clear();
        user_number.clear();
        user_longitude.clear();
        user_latitude.clear();

        // moveToFirst is false for an empty table; the lists then stay empty and the list shows no
        // rows.
        if (cursor.moveToFirst()) {
            do {
                userId.add(cursor.getString(cursor.getColumnIndex("id")));
                user_date.add(cursor.getString(cursor.getColumnIndex("date")));
                user_time_in.add(cursor.getString(cursor.getColumnIndex("time_in")));
                user_client.add(cursor.getString(cursor.getColumnIndex("client")));
                user_purpose.add(cursor.getString(cursor.getColumnIndex("purpose")));
                user_time_out.add(cursor.getString(cursor.getColumnIndex("time_out")));
                user_comment.add(cursor.getString(cursor.getColumnIndex("comment")));
                user_contact.add(cursor.getString(cursor.getColumnIndex("contact")));
                user_number.add(cursor.getString(cursor.getColumnIndex("number")));
                user_longitude.add(cursor.getString(cursor.getColumnIndex("longitude")));
                user_latitude.add(cursor.getString(cursor.getColumnIndex("latitude")));
            } while (cursor.moveToNext());
        }
        // A new adapter is built on each load and given the same list objects.
        BookAdapter bookAdapter = new BookAdapter(BookActivity.this, userId,
                user_date, user_time_in, user_client, user_purpose, user_time_out, user_comment, user_contact, user_number, user_longitude, user_latitude);

        userList.setAdapter(bookAdapter);
        cursor.close();
    }

    /**
     * Shows a progress dialog, builds the request body from bookJson and checks every entry for
     * time_out before posting asynchronously. The dialog is dismissed when a record lacks
     * time_out, and again when the request succeeds or fails.
     */
    private void postBooks() {
        try {
            final ProgressDialog CallDialog = new ProgressDialog(BookActivity.this);
            CallDialog.setMessage("Please Wait");
            CallDialog.show();
            StringEntity entity = new StringEntity(bookJson, "application/json", "UTF-8");
            Log.v("JSON","Post Reports :Posting " + bookJson.toString() );

            try {
                // every record must be checked out before posting
                JSONArray posts = new JSONArray(bookJson);
                // Starts true, so an array with no entries passes. Example: for [{time_out:...},
                // {}], entry 1 gives false, which shows the toast, dismisses the dialog and
                // breaks.
                boolean  timeout = true;
                for (int i = 0; i < posts.length(); i++) {
                    timeout = posts.getJSONObject(i).has("time_out");
                    if (!timeout) {
                        Toast.makeText(getApplicationContext(), "Please Check out all, Call Reports and try again!", Toast.LENGTH_SHORT).show();
                        CallDialog.dismiss();
                        break;
                    }
                }
                // The loop only breaks with timeout false, so this return skips the request.
                if(!timeout){
                    return;
                }

            } catch (JSONException e) {
                // If bookJson cannot be parsed, the check is skipped and the post still goes
                // ahead.
                e.printStackTrace();
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // Request timeout is 15000 ms.
            client.setTimeout(15000);
            client.post(BookActivity.this, Consts.POST_LOCATION_URL, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.v("JSON","Post Reports : "+response.toString());
                    CallDialog.dismiss();

                    try {

                        // getInt throws if success is missing or not numeric. The exception is
                        // only logged, the records are kept, and the dialog is already dismissed.
                        if (response.getInt("success") == 1) {
                            DBHelper mHelper = new DBHelper(BookActivity.this);
                            // Local records are removed only after the server reports success 1.
                            // The list is then reloaded, which leaves it empty, and call reports
                            // are fetched.
                            mHelper.deleteAllBooks();
                            displayData();
                            Toast.makeText(getApplicationContext(), "Report submitted successfully", Toast.LENGTH_SHORT).show();
                            SyncModel syncModel = new SyncModel(getApplicationContext());
                            syncModel.getCallReports();
                        } else
                            Toast.makeText(getApplicationContext(), "Sorry. Report not submitted", Toast.LENGTH_SHORT).show();

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // A refused connection or a JSON error body comes here, not to the String form
                    onFailure(statusCode, headers, "" + (errorResponse != null ? errorResponse : throwable.getMessage()), throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.v("JSON",statusCode + "Post Reports : " + responseString + "Header" + headers);
                    CallDialog.dismiss();
                    Toast.makeText(BookActivity.this, "Sorry. Unable to post orders " + responseString, Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("JSON","Post Reports : " + e.getMessage() );
        }
    }
}
