/*
 * Lists the orders saved in the local orders table and lets the user edit, delete or submit them.
 * displayData fills seven index-aligned string lists, one per column, and binds them to a
 * DisplayAdapter; onResume calls it so the list is fresh on every return. A tap opens AddActivity
 * with the row's values and an update flag, and a long press confirms and deletes that row. The
 * submit button builds JSON from all orders and posts it. Only a success value of 1 in the reply
 * clears the local orders and pending flag and refreshes orders through SyncModel.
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

public class DisplayActivity extends Activity {
    private DBHelper mHelper;
    /**
     * Assigned by displayData, which onResume runs before the list can be touched; the delete
     * handler depends on it.
     */
    private SQLiteDatabase dataBase;

    private AlertDialog.Builder build;
    private ListView userList;

    /**
     * Entry i of each list belongs to row i of the orders table as last read; the lists are always
     * cleared and refilled together.
     */
    private ArrayList<String> userId = new ArrayList<>();
    private ArrayList<String> user_quantity = new ArrayList<>();
    private ArrayList<String> user_offer = new ArrayList<>();
    private ArrayList<String> user_route = new ArrayList<>();
    private ArrayList<String> user_client = new ArrayList<>();
    private ArrayList<String> user_product = new ArrayList<>();
    private ArrayList<String> user_desc = new ArrayList<>();

    /**
     * JSON text rebuilt from the orders table on each submit press; postOrders sends exactly this
     * string.
     */
    private String orderJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        userList = (ListView) findViewById(R.id.List);
        mHelper = new DBHelper(this);

        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper = new DBHelper(DisplayActivity.this);

                // A fresh read of the table, so orders added since the last display are included.
                orderJson = dbHelper.generateOrdersJson().toString();

                JSONArray jsOrders = null;
                try {
                    // Parsed only to count items; an empty array shows the empty-cart dialog
                    // instead of posting.
                    jsOrders = new JSONArray(orderJson);

                    if (jsOrders.length() > 0) {
                        postOrders();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DisplayActivity.this);
                        builder.setTitle("Your Cart Is Empty");
                        builder.setMessage("Please Add Products to The Cart");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


            }
        });

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "Fname" carries the quantity, "Lname" the offer and "Desc" the code column; "ID"
                // and update=true identify the row being changed.
                Intent intent = new Intent(getApplicationContext(),AddActivity.class);
                intent.putExtra("Fname",user_quantity.get(position));
                intent.putExtra("Lname",user_offer.get(position));
                intent.putExtra("Route",user_route.get(position));
                intent.putExtra("Client",user_client.get(position));
                intent.putExtra("Product",user_product.get(position));
                intent.putExtra("Desc",user_desc.get(position));
                intent.putExtra("ID",userId.get(position));
                intent.putExtra("update",true);
                startActivity(intent);
            }
        });


        userList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                build = new AlertDialog.Builder(DisplayActivity.this);
                build.setTitle("Delete " + user_product.get(position) + ": " + user_desc.get(position));
                build.setMessage("Do you want to delete this product?");
                build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), user_quantity.get(position) + " " + user_offer.get(position) + " is deleted.", Toast.LENGTH_LONG).show();
                        // Deletes by the row id at this position, then rebuilds the lists and
                        // adapter so that positions line up again.
                        dataBase.delete(Consts.TABLE_ORDERS, Consts.KEY_ID + "=" + userId.get(position), null);
                        displayData();
                        dialog.cancel();

                    }
                });

                build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = build.create();
                alert.show();
            // Returning true consumes the long press, so the item click does not also open the
            // edit screen.
            return true;
            }
        });
    }

    protected void onResume() {
        displayData();
        super.onResume();
    }

    private void displayData() {
        // Refreshes the field the delete handler uses.
        dataBase = mHelper.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + Consts.TABLE_ORDERS;
        Cursor mCursor = dataBase.rawQuery(selectQuery, null);

        userId.clear();
        user_quantity.clear();
        user_offer.clear();
        user_route.clear();
        user_client.clear();
        user_product.clear();
        user_desc.clear();

        // An empty table skips the loop, leaving every list empty and the list blank.
        if (mCursor.moveToFirst()) {
            do {
                userId.add(mCursor.getString(mCursor.getColumnIndex(Consts.KEY_ID)));
                user_quantity.add(mCursor.getString(mCursor.getColumnIndex("quantity")));
                user_offer.add(mCursor.getString(mCursor.getColumnIndex("offer")));
                user_route.add(mCursor.getString(mCursor.getColumnIndex("route")));
                user_client.add(mCursor.getString(mCursor.getColumnIndex("client")));
                user_product.add(mCursor.getString(mCursor.getColumnIndex("product")));
                // user_desc is filled from the code column.
                user_desc.add(mCursor.getString(mCursor.getColumnIndex("code")));

            } while (mCursor.moveToNext());
        }
        // A new adapter over the same list objects on every refresh.
        DisplayAdapter disadpt = new DisplayAdapter(DisplayActivity.this, userId, user_quantity, user_offer,user_route,user_client,user_product,user_desc);
        userList.setAdapter(disadpt);
        mCursor.close();
    }

    private void postOrders() {
        Log.v("JSON", "POST_ORDER: "+orderJson.toString());

        // post order items to the server using REST API
        try {
            final ProgressDialog OrderDialog = new ProgressDialog(this);
            OrderDialog.setMessage("Please Wait");
            OrderDialog.show();
            // Sent as a raw JSON body, not as form fields.
            StringEntity entity = new StringEntity(orderJson, "application/json", "UTF-8");

            AsyncHttpClient client = new AsyncHttpClient();
            // 15 * 1000 ms, so a request with no reply after 15 seconds ends in onFailure.
            client.setTimeout(15 * 1000);

            client.post(this, Consts.POST_ORDER_URL, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Hide Progress Dialog
                    OrderDialog.dismiss();
                    try {
                        // getInt throws JSONException when success is missing, and that case is
                        // only logged.
                        if (response.getInt(Consts.KEY_SUCCESS) == 1) {
                            DBHelper dbHelper = new DBHelper(DisplayActivity.this);
                            // Local orders are deleted only after the server reports success, so a
                            // failed post leaves the cart for a retry.
                            dbHelper.deleteAllOrders();
                            displayData();
                            Toast.makeText(getApplicationContext(), "Orders submitted successfully", Toast.LENGTH_SHORT).show();
                            // commit writes synchronously, so the pending flag is cleared before
                            // the following sync call.
                            getSharedPreferences("PREFS", MODE_PRIVATE).edit().putBoolean("hasPendingOrders", false).commit();
                            SyncModel syncModel = new SyncModel(getApplicationContext());
                            syncModel.getOrders();
                        } else {
                            Toast.makeText(getApplicationContext(), "Sorry. Orders not submitted, Check your connection and try again!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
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
                    // Hide Progress Dialog
                    OrderDialog.dismiss();
                    Log.e("POST-ORDERS", responseString + "");
                    Toast.makeText(DisplayActivity.this, "Sorry. Unable to post orders "+responseString, Toast.LENGTH_LONG).show();
                }
                        });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
