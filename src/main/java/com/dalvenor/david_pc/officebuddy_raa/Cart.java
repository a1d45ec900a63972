/*
 * Runs an order-entry screen that turns a route, a client, a product detail and a typed quantity
 * into an Order row. Choosing a route reloads that route's clients. Choosing a product reloads the
 * details offered by the code autocomplete, and picking a detail fills the read-only price and
 * description. Each list is built on a worker thread and handed to its widget on the UI thread,
 * with a placeholder at position 0 that saving refuses for route and client. Saving needs an order
 * number from random(), passes DBHelper's duplicate check, and sets the "hasPendingOrders" flag
 * that onResume reads.
 */
package com.dalvenor.david_pc.officebuddy_raa;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenor.david_pc.officebuddy_raa.adapters.ProductDetailAdapter;
import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.Order;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.dalvenor.david_pc.officebuddy_raa.model.RouteDetail;
import com.dalvenor.david_pc.officebuddy_raa.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Cart extends AppCompatActivity {
    private Spinner productSpinner;
    private Spinner clientSpinner;
    /**
     * Index 0 is always a blank "Select Product" entry; loadSpinnerData replaces the whole list
     * from a worker thread, and the product spinner's listener indexes into it by position.
     */
    private List<Product> products;
    private AutoCompleteTextView productItemAutoComplete;
    private EditText descriptionTextView;
    /**
     * Id of the chosen product; loadSpinner_twoData snapshots it and discards results that arrive
     * after it has changed.
     */
    private String productId;
    private String productCode;
    private String description;
    private String clientId;
    /**
     * Last product-detail query result, assigned from the worker thread in loadSpinner_twoData.
     */
    private List<ProductDetail> productDetails;
    private ProductDetailAdapter productDetailAdapter;
    private Button generateRandom;
    /**
     * These fields are cleared through these references by onResume and random(), while cart()
     * looks the same widgets up again.
     */
    EditText quantity,offer,remarks,randomResult;
    private EditText price;
    /**
     * Index 0 is the "Select Client" placeholder, so a spinner position maps directly onto this
     * list in cart() and in the client listener.
     */
    private List<Client> clientList;
    private Random myRandom;
   private Spinner routeSpinner;
    /**
     * Index 0 is the "Select Route" placeholder, built by loadRouteData.
     */
    private List<Route> routes;
    /**
     * Name of the selected route; it is the filter value for the client query.
     */
    private String route;
    private List<RouteDetail> routeDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        generateRandom = (Button) findViewById(R.id.generate);
        randomResult = (EditText) findViewById(R.id.randomresult);
        // Disabled so the order number can only be filled in by random().
        randomResult.setEnabled(false);
        generateRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = "Do you want to generate a new order number?";
               random(message);
            }
        });
        // These use the same ids as price and descriptionTextView below, so the autocomplete
        // handler writes straight into the disabled price and description fields.
        final TextView priceTv = (TextView)findViewById(R.id.price);
        final TextView descriptionTv = (TextView)findViewById(R.id.description);
        routeSpinner = (Spinner)findViewById(R.id.route);
        productSpinner = (Spinner)findViewById(R.id.product);

        price = (EditText)findViewById(R.id.price);
        // Price and description are display-only and are filled from the chosen product detail.
        price.setEnabled(false);
        clientSpinner = (Spinner)findViewById(R.id.client);
        productItemAutoComplete = (AutoCompleteTextView)findViewById(R.id.code);
        descriptionTextView = (EditText)findViewById(R.id.description);
        descriptionTextView.setEnabled(false);
        quantity = (EditText)findViewById(R.id.quantity);

        offer = (EditText)findViewById(R.id.offer);
        remarks = (EditText)findViewById(R.id.remarks);

        Button save = (Button)findViewById(R.id.save);

        Button display=(Button)findViewById(R.id.display);

        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Cart.this,DisplayActivity.class);
                startActivity(intent);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            // Saving always goes through the confirmation dialog in cart().
            cart();
            }
        });
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto products because the spinner's adapter wraps
                // that same list, placeholder included.
                productId = products.get(position).getProductId();
                loadSpinner_twoData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first entry is used, which is the placeholder.
                if(products.size() > 0){
                    productId = products.get(0).getProductId();
                }
            }
        });
        productItemAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First matches the clicked item's text, HTML-encoded, against DESCRIPTION; when
                // that finds no row, the next step retries with the unencoded description of the
                // adapter's ProductDetail.
                List<ProductDetail> details = ProductDetail.find(ProductDetail.class, "DESCRIPTION = ?", StringUtils.encodeHtml("" + parent.getItemAtPosition(position)));
                if(details.size() == 0){
                    details = ProductDetail.find(ProductDetail.class, "DESCRIPTION = ?", ""+((ProductDetail) parent.getAdapter().getItem(position)).getDescription());
                }
                Log.v("ProductDetails", " Parent item is :"+ parent.getItemAtPosition(position)+" DESC="+((ProductDetail) parent.getAdapter().getItem(position)).getDescription() );
                if(details != null){
                    if(details.size() > 0){
                        // Only the first matching detail is used; any other rows with the same
                        // description are ignored.
                        ProductDetail detail = details.get(0);
                        Log.v("ProductDetails", " QUERYD="+details.get(0).getDescription() );
                        productCode = detail.getCode();
                        description = detail.getDescription();
                        priceTv.setText(detail.getPrice());
                        descriptionTv.setText(detail.getDescription());
                        loadSpinner_twoData();

                    }else{
                        Toast.makeText(getApplicationContext(), "No product details found!", Toast.LENGTH_LONG).show();
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        routeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Runs for the placeholder too, whose name "Select Route" then becomes the client
               // filter.
               route = routes.get(position).getRouteName();
                // loadClientData ends by resetting the client spinner to position 0, which the
                // client listener below receives without prompting.
                loadClientData(route);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(routes.size() > 0){
                    route = routes.get(0).getRouteName();
                    loadClientData(route);
                }
            }
        });
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clientId = clientList.get(position).getClientId();
                // The prompt appears only when an order number already exists and a real client,
                // not the placeholder at 0, is picked. The reset to 0 after a route change
                // therefore never prompts.
                boolean randomAvailable = !TextUtils.isEmpty(randomResult.getText().toString());
                if(randomAvailable && position != 0){
                    String message = "Customer Changed , do you want to generate a new order number?";
                    random(message);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(clientList.size() > 0){
                    clientId = clientList.get(0).getClientId();
                }
            }
        });
        // productId is still null here, so loadSpinner_twoData queries for the string "null". The
        // three loads run on separate threads and finish in no fixed order.
        loadSpinnerData();
        loadSpinner_twoData();
        loadRouteData();
    }
    /**
     * Shows a Yes/No confirmation. Only Yes builds and stores the order; No just closes the
     * dialog.
     */
    private void cart(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Add this item to cart");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Views are looked up again here, and several fields are reassigned to the same
                // widgets; ref is the order number field.
                TextView price = (TextView) findViewById(R.id.price);
                TextView description = (TextView) findViewById(R.id.description);
                TextView ref = (TextView)findViewById(R.id.randomresult);
               routeSpinner = (Spinner)findViewById(R.id.route);
                productSpinner = (Spinner) findViewById(R.id.product);
                Cart.this.price = (EditText) findViewById(R.id.price);
                clientSpinner = (Spinner) findViewById(R.id.client);
                productItemAutoComplete = (AutoCompleteTextView) findViewById(R.id.code);
                descriptionTextView = (EditText) findViewById(R.id.description);
                EditText quantity = (EditText) findViewById(R.id.quantity);

                EditText offer = (EditText) findViewById(R.id.offer);
                EditText remarks = (EditText) findViewById(R.id.remarks);
                Order order = new Order();
                order.setRoute(routeSpinner.getSelectedItem().toString());
                // The client name is taken from clientList by the spinner's position, which holds
                // because the adapter shows that same list.
                order.setClient(clientList.get(clientSpinner.getSelectedItemPosition()).getClient());
                order.setProduct(productSpinner.getSelectedItem().toString());
                order.setCode(productItemAutoComplete.getText().toString());
                order.setPrice(Cart.this.price.getText().toString());
                order.setDescription(descriptionTextView.getText().toString());
                order.setQuantity(quantity.getText().toString());
                order.setOffer(offer.getText().toString());
                order.setRemarks(remarks.getText().toString());
                order.setReference(ref.getText().toString());

                // The saved order records the logged-in user's email, or "NONE" when none is
                // stored.
                SharedPreferences myloginpref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                String email1 = myloginpref.getString("email", "NONE");
                order.setUser(email1);
                // Code, quantity and order number are required. Route and client placeholders are
                // checked only inside this branch.
                boolean saveItem = (ref.length() > 0 && quantity.length() > 0 && productItemAutoComplete.length() > 0);
                if(saveItem){
                    DBHelper database = new DBHelper(getApplicationContext());

                    // Checks run in order: route, client, then the duplicate check through
                    // orderExists. Only when all pass is the order added.
                    if(routeSpinner.getSelectedItemPosition() == 0 ) {

                        Toast.makeText(Cart.this, "Please select a route for this Order", Toast.LENGTH_SHORT).show();
                    }else if(clientSpinner.getSelectedItemPosition() == 0) {

                        Toast.makeText(Cart.this,"Please select a Customer for this Order", Toast.LENGTH_SHORT).show();
                    }else if(database.orderExists(order)){
                        Toast.makeText(Cart.this,"Duplicate Order,Please Generate New Order", Toast.LENGTH_SHORT).show();
                    }else{
                        database.addOrder(order);
                        Toast.makeText(Cart.this, "1 order has been added to cart", Toast.LENGTH_SHORT).show();
                        SharedPreferences data = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
                        // commit() writes synchronously, so the flag is already stored when
                        // onResume next reads it.
                        data.edit().putBoolean("hasPendingOrders", true).commit();
                    }


                    // Product fields are cleared whenever the required fields were present, even
                    // when the route, client or duplicate check refused the order. Quantity,
                    // offer, remarks and order number stay as they are.
                    productSpinner.setSelection(0);
                    productItemAutoComplete.setSelected(false);
                    productItemAutoComplete.setText("");
                    Cart.this.price.setText("");
                    descriptionTextView.setText("");

                }else{

                    // Reports only the first missing field, in the order product, quantity, order
                    // number. A missing order number offers to generate one instead of showing an
                    // error.
                    if(TextUtils.isEmpty(productItemAutoComplete.getText().toString())){
                        showMessage("Product item required");
                    }else if(TextUtils.isEmpty(quantity.getText().toString())){
                        showMessage("Quantity required");
                    }else if(TextUtils.isEmpty(ref.getText().toString())){
                        String message = "Order number not set , do you want to generate a new one?";
                        random(message);
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences data = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // The flag defaults to true, so the form is wiped only after the flag has been stored as
        // false; a save in this screen always sets it back to true.
        boolean clearData = !data.getBoolean("hasPendingOrders", true);
        if(clearData){
            routeSpinner.setSelection(0);
            clientSpinner.setSelection(0);
            productSpinner.setSelection(0);
            productItemAutoComplete.setSelected(false);
            productItemAutoComplete.setText("");
            price.setText("");
            descriptionTextView.setText("");
            quantity.setText("");

            offer.setText("");
            remarks.setText("");
            randomResult.setText("");

        }
    }

    /**
     * Asks before issuing a number. On Yes, it builds the number from the first two letters of the
     * stored email in upper case, the stored userID, "-" and a yyyyMMddHHmmss timestamp. For
     * example, an email starting "ab" with userID "7" gives "AB7-" followed by 14 digits; with
     * nothing stored, the defaults give "NAXX-" followed by 14 digits.
     */
    private void random(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // When a number already exists, product, price, description and quantity are
                // cleared before the new number replaces it.
                if(productItemAutoComplete != null && productSpinner != null & !TextUtils.isEmpty(randomResult.getText().toString())){
                    productSpinner.setSelection(0);
                    productItemAutoComplete.setSelected(false);
                    productItemAutoComplete.setText("");
                    price.setText("");
                    descriptionTextView.setText("");
                    quantity.setText("");
                }
                SharedPreferences mybloginpref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                String email = mybloginpref.getString("email", "NA");
                String sales_rep=mybloginpref.getString("userID","XX");
                // The timestamp has one-second precision, so two numbers made in the same second
                // for the same user are identical.
                String date =  email.substring(0, 2).toUpperCase() + sales_rep + "-"+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                myRandom = new Random();
                randomResult.setText(date);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * Builds the product list off the UI thread, placeholder first, and touches the spinner only
     * through runOnUiThread.
     */
    private void loadSpinnerData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Product blankProduct = new Product();
                blankProduct.product = "Select Product";
                products = new ArrayList<>();
                products.add(blankProduct);
                products.addAll(Product.listAll(Product.class));
                Log.d("TEST###############", ""+products.size());
                final ArrayAdapter<Product> dataAdapter =  new ArrayAdapter<>(Cart.this, android.R.layout.simple_spinner_item, products);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        productSpinner.setAdapter(dataAdapter);
                    }
                });
            }
        }).start();
    }

    private void loadSpinner_twoData() {
        // Snapshot of productId taken on the calling thread; "" + productId turns null into the
        // string "null".
        final String loadedId = "" + productId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProductDetail> details = ProductDetail.find(ProductDetail.class, "PRODUCT_ID = ?", loadedId);
                productDetails = details;
                final ArrayAdapter<ProductDetail> dataAdapter =  new ArrayAdapter<ProductDetail>(Cart.this, android.R.layout.simple_spinner_item, details);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load for a product that is no longer chosen is dropped, whatever
                        // order the threads finish in.
                        if (loadedId.equals("" + productId))
                            productItemAutoComplete.setAdapter(dataAdapter);
                    }
                });
            }
        }).start();
    }
    /**
     * Same pattern as loadSpinnerData: the placeholder comes first, then every stored Route, and
     * the adapter is installed on the UI thread.
     */
    private void loadRouteData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                routes = new ArrayList<>();
                Route blankRoute = new Route();
                blankRoute.setRouteName("Select Route");
                routes.add(blankRoute);
                routes.addAll(Route.listAll(Route.class));
                final ArrayAdapter<Route> routeArrayAdapter = new ArrayAdapter<>(Cart.this,android.R.layout.simple_spinner_item,routes);
                routeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        routeSpinner.setAdapter(routeArrayAdapter);
                    }
                });
            }
        }).start();
    }
    /**
     * Lists clients whose ROUTE column equals the given route name, behind a "Select Client"
     * placeholder. The adapter is installed and the selection reset on the UI thread.
     */
    private void loadClientData(final String route){
        new Thread(new Runnable() {
            @Override
            public void run() {
                clientList = new ArrayList<>();
                Client blankItem = new Client();
                blankItem.client = "Select Client";
                clientList.add(blankItem);
                clientList.addAll(Client.find(Client.class, "ROUTE = ?", "" +route));


                final ArrayAdapter<Client> clientArrayAdapter = new ArrayAdapter<>(Cart.this, android.R.layout.simple_spinner_item, clientList);
                clientArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clientSpinner.setAdapter(clientArrayAdapter);
                        // Position 0 is the placeholder, so after any route change the client must
                        // be chosen again before saving.
                        clientSpinner.setSelection(0);
                    }
                });
            }
        }).start();
    }
    /**
     * Shows a titled alert with a single Ok button that closes it; it uses the framework
     * AlertDialog rather than the support one.
     */
    public void showMessage(String message){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
