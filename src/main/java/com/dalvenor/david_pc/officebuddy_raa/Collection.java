/*
 * Runs a form for recording a payment collection and posts it to a server. Routes come from the
 * local database; picking a route reloads that route's clients into the client spinner. The date
 * is shown as text in dateView, and the date picker dialog (id 999) replaces it. Submitting reads
 * every field, adds the stored login email, and sends the values as a Volley POST. Any server
 * reply restarts the screen with an empty form. One request queue is created on the first submit
 * and stopped when the activity is destroyed.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.model.RouteDetail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Collection extends AppCompatActivity implements View.OnClickListener {
    /**
     * Form field names under which getParams sends each value of the report.
     */
    public static final String KEY_DATE = "date";
    public static final String KEY_CLIENT = "client";
    public static final String KEY_PAYMENT_TYPE = "type";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_CODE = "code";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_USERNAME = "username";

    private EditText chequeCode,chequeAmount, comments;
    private  Button sreport;
    private DatePicker datePicker;

    private Spinner payment,routeSpinner, clientSpinner, codeSpinner,productSpinner;
    private TextView price, calldate, descriptionTextView,dateView;
    private List<RouteDetail> routeDetails;
    private List<ProductDetail> productDetails ;
    private List<Route> routes;
    private List<Client> clientList;
    private List<Product> products;
    private String productId, routeId,clientId,productCode,description;
    /**
     * Read from the JVM system property raa.collection_url when it is set, otherwise the built-in
     * default; fixed once when the class loads.
     */
    private static final String SHELF_URL = System.getProperty("raa.collection_url", "http://reports.example/testapp/extension/cash.php");
    private Calendar calendar;
    /**
     * The date when the screen opened, with month zero-based as Calendar gives it; it sets the
     * picker's initial date, and onDateSet does not update these fields.
     */
    private int year, month, day;
    /**
     * Created lazily on the first submit and stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    /** Callback received when the user "picks" a date in the dialog */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                // Only the text view changes here; the year, month and day fields keep the opening
                // date.
                public void onDateSet(DatePicker view,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // month is zero-based in the picker
                    showDate(selectedYear, selectedMonth+1, selectedDay);
                }
            };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dateView = (TextView) findViewById(R.id.textView3);

        // Calendar.MONTH is zero-based, so the +1 applies only to the displayed text; the raw
        // value stays in month for the picker.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // set current date into textview
        showDate(year, month+1, day);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // setup spinner values
        price = (TextView) findViewById(R.id.price);
        descriptionTextView = (TextView) findViewById(R.id.description);
        routeSpinner = (Spinner) findViewById(R.id.route);
        payment = (Spinner) findViewById(R.id.paymentType);
        // Same view as dateView, since both use R.id.textView3.
        calldate = (TextView) findViewById(R.id.textView3);
        clientSpinner = (Spinner) findViewById(R.id.client);
        descriptionTextView = (TextView) findViewById(R.id.description);
        chequeCode=(EditText)findViewById(R.id.code);
        chequeAmount = (EditText)findViewById(R.id.amount);
        comments = (EditText)findViewById(R.id.comment);


        sreport = (Button)findViewById(R.id.sreport);


        // Listeners are attached before the adapters are set so that selection callbacks for the
        // new adapters reach them; loadClientData here runs before any route is selected, so
        // routeId is still null at that point.
        setupRouteSpinnerListener();
        setupClientSpinnerListener();
        loadRouteData();
        loadClientData();

        sreport.setOnClickListener(this);
    }

    private void setupRouteSpinnerListener() {
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes routes because the adapter was built from that same list;
                // reloading replaces clientList together with the client spinner's adapter.
                routeId = routes.get(position).getRouteId();
                // when the route changes, reload its clients
                loadClientData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // fall back to the first item
                if (routes.size() > 0) {
                    routeId = routes.get(0).getRouteId();
                    loadClientData();
                }
            }

        });
    }

    private void setupClientSpinnerListener() {
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // clientId is tracked, but the submitted client value is the spinner's display
                // text, not this id.
                clientId = clientList.get(position).getClientId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // fall back to the first item
                if (clientList.size() > 0) {
                    clientId = clientList.get(0).getClientId();

                }
            }

        });
    }

    private void loadRouteData() {
         // A new DBHelper per load; the returned list is the adapter's data, so routes and the
         // spinner positions stay aligned.
         routes = new DBHelper(this).getAllRoutes();

        ArrayAdapter<Route> caseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, routes);
        // set layout for each row
        caseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        routeSpinner.setAdapter(caseAdapter);
    }

    private void loadClientData() {
        // clientList is replaced, not changed in place, so the client listener always indexes the
        // list behind the current adapter.
        clientList = new DBHelper(this).getAllClients(routeId);

        ArrayAdapter<Client> caseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, clientList);
        // set layout for each row
        caseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clientSpinner.setAdapter(caseAdapter);
    }
    private void submitReport() {
        // The date is sent as the displayed text, unpadded, not as a parsed value.
        final String date = dateView.getText().toString().trim();
        // A route without clients (or no synced routes) leaves nothing selected
        if (clientSpinner.getSelectedItem() == null) {
            Toast.makeText(this, "Please select a Customer for this Collection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner items are sent through toString, so client, payment type and route go to the
        // server as display text.
        final String client = clientSpinner.getSelectedItem().toString().trim();
        final String type = payment.getSelectedItem().toString().trim();

        final String route = routeSpinner.getSelectedItem().toString().trim();
        final String code = chequeCode.getText().toString().trim();
        final String amount = chequeAmount.getText().toString().trim();
        final String comment = comments.getText().toString().trim();
        // Same file and key as Consts.SHARED_PREF_NAME and Consts.EMAIL_SHARED_PREF; "NONE" is
        // sent when no email was stored.
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        final String username = sharedPreferences.getString("email", "NONE");

        // Volley POST whose body is the form-encoded map from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SHELF_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(Collection.this, response, Toast.LENGTH_LONG).show();

                        // Starting a fresh Collection and finishing this one clears the form after
                        // any successful HTTP reply, so a rejection the server reports in a
                        // success response body also takes this path.
                        Intent intent = new Intent(Collection.this,Collection.class);
                        startActivity(intent);
                        finish();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The form stays filled, so the user can resubmit.
                        Toast.makeText(Collection.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                })

        {
            @Override
            protected Map<String, String> getParams() {

                // The values were captured as final locals when the button was pressed, so later
                // edits to the form do not change a queued request.
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_DATE, date);
                params.put(KEY_CLIENT, client);
                params.put(KEY_PAYMENT_TYPE, type);
                params.put(KEY_ROUTE, route);
                params.put(KEY_CODE, code);
                params.put(KEY_AMOUNT, amount);
                params.put(KEY_COMMENT, comment);
                params.put(KEY_USERNAME, username);

                return params;
            }
        };

        // One queue serves every submission from this screen and is stopped with it
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // Null when nothing was ever submitted; otherwise stops the queue's dispatchers together
        // with the screen.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    public void onClick(View view) {
        // Only the submit button is handled here; the FAB has its own listener.
        if (view == sreport) {
            submitReport();
        }

    }
    public void setDate(View view) {
        // 999 must match the id that onCreateDialog checks.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "calendar", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens on the date held in year, month and day, with month zero-based as
            // DatePickerDialog expects.
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        // Any other id produces no dialog.
        return null;
    }

    private void showDate(int year, int month, int day) {
        // month arrives one-based, and the parts are joined with "-" without zero padding, so
        // month 3 and day 5 end the text as "-3-5".
        dateView.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }



}
