package com.dalvenor.david_pc.officebuddy_raa.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalvenor.david_pc.officebuddy_raa.Consts;
import com.dalvenor.david_pc.officebuddy_raa.model.Book;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.Order;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderLog;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the "RaaProduct" database at schema version 1. Each method opens its own connection and
 * closes it before returning, so no handle is shared between calls.
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_ORDERS = "orders";
    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_LOCATION = "location";

    public static final String KEY_ID = "id";
    public static final String KEY_USER = "user";
    public static final String KEY_DATE = "date";
    public static final String KEY_TIME_IN = "time_in";
    public static final String KEY_CLIENT = "client";
    public static final String KEY_PURPOSE = "purpose";
    public static final String KEY_TIME_OUT = "time_out";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_NUMBER = "number";

    /**
     * Every column name of the tables below. No table holds them all, so each db.query names the
     * columns of its own table, in the order its getString indexes follow.
     */
    public static final String[] COLUMNS = {KEY_ID, "product", "code", "price", "description", KEY_ID, KEY_USER, KEY_DATE, KEY_TIME_IN, KEY_CLIENT, KEY_PURPOSE, KEY_TIME_OUT, KEY_LONGITUDE, KEY_LATITUDE, KEY_COMMENT, KEY_CONTACT, KEY_NUMBER};

    public DBHelper(Context context) {
        // The version number decides when onUpgrade runs. Raising it wipes every table created in
        // onCreate.
        super(context, Consts.DATABASE_NAME, null, Consts.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // The route_id, client_id and product_id columns are TEXT with no unique constraint.
        // Duplicates are kept out only by the routeExist, clientExist and productExist checks that
        // callers run before inserting; each reports true once any row holds the id.
        sqLiteDatabase.execSQL("CREATE TABLE routes (id INTEGER PRIMARY KEY AUTOINCREMENT, route_id TEXT, route TEXT, agent_id TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE clients (id INTEGER PRIMARY KEY AUTOINCREMENT, route_id TEXT, client_id TEXT, client TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE products (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, product TEXT)");

        // product_id here is INTEGER NOT NULL, while products.product_id is TEXT. An insert
        // without a product id fails on this constraint.
        sqLiteDatabase.execSQL("CREATE TABLE product_details (id INTEGER PRIMARY KEY AUTOINCREMENT, product_detail_Id INTEGER, product_id INTEGER NOT NULL, code TEXT, price TEXT, description TEXT)");

        // Column order here fixes the cursor indexes used in generateOrdersJson: 0 is id, 1 is
        // user, 2 is reference, and so on up to 11 for remarks. Inserting a column before remarks
        // shifts every index after it.
        sqLiteDatabase.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY AUTOINCREMENT,user TEXT,reference TEXT, route TEXT, client TEXT, product TEXT, code TEXT, price INT, description TEXT, quantity INT, offer TEXT, remarks TEXT, uploaded INTEGER DEFAULT 0)");

        // create books table
        String CREATE_BOOKS_TABLE = "CREATE TABLE books ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "user TEXT, " +
                "date TEXT, " +
                "time_in TEXT, " +
                "client TEXT, " +
                "purpose TEXT, " +
                "time_out TEXT, " +
                "longitude TEXT, " +
                "latitude TEXT, " +
                "comment TEXT, " +
                "contact TEXT, " +
                "number TEXT)";

        // The books column order fixes the indexes in generateBooksJson: 7 is longitude, 8 is
        // latitude, 9 is comment, 10 is contact and 11 is number.
        sqLiteDatabase.execSQL(CREATE_BOOKS_TABLE);

        // Column order fixes the indexes in generateLocationJson
        sqLiteDatabase.execSQL("CREATE TABLE location (id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT, date TEXT, client TEXT, time_in TEXT, purpose TEXT, time_out TEXT, comment TEXT, longitude TEXT, latitude TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "products");
        // Every table is dropped, not migrated, so any upgrade discards all stored products,
        // routes, clients, orders and books. They must be synced again afterwards.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "product_details");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "routes");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "clients");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "orders");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "books");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);

        // create fresh tables
        this.onCreate(sqLiteDatabase);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
     */
    public long addProduct(Product product) {
        Log.d("addProduct", product.toString());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("product_id", product.getProductId());
        values.put("product", product.getProduct());

        // No existence check is made here. Calling this twice for the same product id stores two
        // rows.
        long id = db.insert("products", null, values);
        db.close();
        return id;
    }

    /**
     * Inserts one detail row and discards the insert result, so a failure such as a null product
     * id goes unreported.
     */
    public void addProductDetails(ProductDetail productDetail) {
        Log.d("addProduct", productDetail.toString());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("product_detail_Id", productDetail.getProdDetailsId());
        values.put("product_id", productDetail.getProductId());
        values.put("code", productDetail.getCode());
        values.put("price", productDetail.getPrice());
        values.put("description", productDetail.getDescription());

        db.insert("product_details", null, values);
        db.close();
    }

    public ProductDetail getProduct(int id){

        SQLiteDatabase db = this.getReadableDatabase();
        // build query

        Cursor cursor = db.query("product_details",
                new String[]{KEY_ID, "product_id", "code", "price", "description"}, // columns (a.k.a projections) null means "all"
                " id = ?", // selections
                new String[] { String.valueOf(id) }, // selections args
                null, // group by
                null, // having
                null, // order by
                null); // limit

        if (cursor != null)
            cursor.moveToFirst();

        // build product detail object
        ProductDetail productDetail = new ProductDetail();
        productDetail.setId(Integer.parseInt(cursor.getString(0)));
        productDetail.setProductId(cursor.getString(1));
        productDetail.setCode(cursor.getString(2));
        productDetail.setPrice(cursor.getString(3));
        productDetail.setDescription(cursor.getString(4));

        Log.d("getProduct(" + id + ")", productDetail.toString());

        cursor.close();
        db.close();

        return productDetail;
    }

    /**
     * Returns every product row in table order. Only product_id (index 1) and product (index 2)
     * are copied. The list is empty, never null, when the table has no rows.
     */
    public List<Product> getAllProducts() {
        List<Product> products = new LinkedList<Product>();

        // 1. build the query
        String query = "SELECT  * FROM products";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build product and add it to list
        Product product = null;
        // moveToFirst returns false on an empty cursor, which skips the do/while. A plain do/while
        // would read row 0 of an empty result.
        if (cursor.moveToFirst()) {
            do {
                product = new Product();
                product.setProductId(cursor.getString(1));
                product.setProduct(cursor.getString(2));

                products.add(product);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        Log.d("getAllProduct()", products.toString());
        return products;
    }

    /**
     * Matches product_id as a string argument against an INTEGER column. SQLite's type affinity
     * converts a numeric string such as "12" so it still matches 12.
     */
    public List<ProductDetail> getAllProductDetails(String prodID) {
        List<ProductDetail> productDetails = new LinkedList<>();

        // 1. build the query
        String query = "SELECT  * FROM product_details WHERE product_id = ? ORDER BY description ASC";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(prodID)});

        // 3. go over each row, build product detail and add it to list
        ProductDetail productDetail = null;
        if (cursor.moveToFirst()) {
            do {
                productDetail = new ProductDetail();
                // Indexes 0 to 5 follow the product_details column order in onCreate: id,
                // product_detail_Id, product_id, code, price, description.
                productDetail.setId(Integer.parseInt(cursor.getString(0)));
                productDetail.setProdDetailsId(cursor.getString(1));
                productDetail.setProductId(cursor.getString(2));
                productDetail.setCode(cursor.getString(3));
                productDetail.setPrice(cursor.getString(4));
                productDetail.setDescription(cursor.getString(5));

                productDetails.add(productDetail);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        Log.d("getAllProduct()", productDetails.toString());
        return productDetails;
    }

    /**
     * Collects column 1 (product_id) of every product row, in table order. getLabels returns the
     * same list.
     */
    public List<String> getAllLabels(){
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM products";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    public List<String> getLabels(){
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT  * FROM products";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        db.close();

        // returning lables
        return labels;
    }

    /**
     * A match requires reference, route, client and code to all be equal. The same reference with
     * a different code counts as a separate order.
     */
    public boolean orderExists(Order order){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from orders where reference = ? AND route=? AND client=? AND code=?", new String[]{String.valueOf(order.getReference()), order.getRoute(), order.getClient(), order.getCode()});
        int cursorCount = cursor.getCount();

        // Both the cursor and the connection are closed, with or without a match.
        if (cursorCount <= 0) {
            cursor.close();
            db.close();
            return false;
        }

        cursor.close();
        db.close();
        return true;
    }
    /**
     * Each call inserts a new orders row. Callers use orderExists first to avoid duplicates.
     */
    public void addOrder(Order order) {
        Log.d("addOrder", order.toString());
        // 1. get reference to writable DB

        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("user", order.getUser()); // get user
        values.put("reference", order.getReference()); // get reference
        values.put("route", order.getRoute()); // get route
        values.put("client", order.getClient()); // get client
        values.put("product", order.getProduct()); // get product
        values.put("code", order.getCode()); // get code
        values.put("price", order.getPrice()); // get price
        values.put("description", order.getDescription()); // get description
        values.put("quantity", order.getQuantity()); // get quantity
        values.put("offer", order.getOffer());
        values.put("remarks", order.getRemarks());


        // 3. insert
        db.insert(TABLE_ORDERS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();

        // record when the order was created
        OrderLog orderLog = new OrderLog();
        // The creation time is stored separately in OrderLog, keyed by the order reference.
        // generateOrdersJson looks it up by that reference to fill "apptime".
        orderLog.OrderRefID = order.getReference();
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // Local time with a 24-hour clock. For example, 2:05:09 pm becomes "…14:05:09" after the
        // date part. There is no time zone marker, so the receiver must assume the device's zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(cal.getTime());
        orderLog.apptime = formattedDate;

        // The order row has already been committed by this point. If saving the log fails, the
        // order stays without an apptime, and the JSON export then falls back to the current time.
        orderLog.save();
    }

    public void addRoute(Route route) {
        Log.d("addRoute", route.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("route_id", route.getRouteId());
        values.put("route", route.getRouteName());
        values.put("agent_id", route.getAgentId());

        // 3. insert
        db.insert("routes", null, values);

        // 4. close
        db.close();
    }

    // Get order
    public Order getOrder(int id){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_ORDERS, // a. table
                        null, // b. column names: all, in the order of onCreate
                        " id = ?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null)
            cursor.moveToFirst();

        // 4. build order object
        Order order = new Order();
        order.setId(Integer.parseInt(cursor.getString(0)));
        order.setUser(cursor.getString(1));
        order.setReference(cursor.getString(2));
        order.setRoute(cursor.getString(3));
        order.setClient(cursor.getString(4));
        order.setProduct(cursor.getString(5));
        order.setCode(cursor.getString(6));
        order.setPrice(cursor.getString(7));
        order.setDescription(cursor.getString(8));
        order.setQuantity(cursor.getString(9));
        order.setOffer(cursor.getString(10));
        order.setRemarks(cursor.getString(11));

        // 5. close
        cursor.close();
        db.close();

        Log.d("getBook(" + id + ")", order.toString());

        // 6. return order
        return order;
    }

    /**
     * Builds one JSON object per orders row, with keys taken from the column order in onCreate.
     * The result is an empty array when there are no orders.
     */
    public JSONArray generateOrdersJson() {
        // 1. build the query
        List<Order> books = new LinkedList<Order>();
        String query = "SELECT  * FROM orders";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build a JSON object and add it to the array
        JSONArray ordersList = new JSONArray();
        JSONObject orderje = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    orderje = new JSONObject();
                    // The id is read as a long, so it is sent as a JSON number. All the other
                    // fields are sent as strings, including price and quantity, which are stored
                    // as INT.
                    orderje.put("id", cursor.getLong(0));
                    orderje.put("user", cursor.getString(1));
                    orderje.put("reference", cursor.getString(2));
                    orderje.put("route", cursor.getString(3));
                    orderje.put("client", cursor.getString(4));
                    orderje.put("product", cursor.getString(5));
                    orderje.put("code", cursor.getString(6));
                    orderje.put("price", cursor.getString(7));
                    orderje.put("description", cursor.getString(8));
                    orderje.put("quantity", cursor.getString(9));
                    orderje.put("offer", cursor.getString(10));
                    orderje.put("remarks", cursor.getString(11));


                    // Looks up the log by the reference in column 2. When several logs share a
                    // reference, only the first one returned is used.
                    List<OrderLog> orderLogs = OrderLog.find(OrderLog.class, "ORDER_REF_ID = ?", cursor.getString(2)+"");

                    // With no log, the current time is sent using Date.toString. That format
                    // differs from the "yyyy-MM-dd HH:mm:ss" text stored in OrderLog.
                    if (orderLogs.size() > 0)
                        orderje.put("apptime", orderLogs.get(0).apptime+"");
                    else
                        orderje.put("apptime", new Date().toString()+"");

                    ordersList.put(orderje);
                } while (cursor.moveToNext());

            }
        } catch (JSONException e) {
            // A JSONException stops the loop. Objects already added are kept and returned, so the
            // array can be partial.
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        Log.d("getAllBooks()", books.toString());
        return ordersList;
    }

    public JSONArray generateLocationJson() {
        // 1. build the query
        List<Object> books = new LinkedList<Object>();
        String query = "SELECT  * FROM location";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build a JSON object and add it to the array
        JSONArray locationList = new JSONArray();
        JSONObject orderje = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    orderje = new JSONObject();
                    orderje.put("id", cursor.getLong(0));
                    orderje.put("user", cursor.getString(1));
                    orderje.put("date", cursor.getString(2));
                    orderje.put("client", cursor.getString(3));
                    orderje.put("time_in", cursor.getString(4));
                    orderje.put("purpose", cursor.getString(5));
                    orderje.put("time_out", cursor.getString(6));
                    orderje.put("comment", cursor.getString(7));
                    orderje.put("longitude", cursor.getString(8));
                    orderje.put("latitude", cursor.getString(9));

                    locationList.put(orderje);
                } while (cursor.moveToNext());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        Log.d("getAllBooks()", books.toString());
        return locationList;
    }

    /**
     * Removes every row but keeps the table. db.delete with a null where clause deletes all rows.
     */
    public void deleteAllLocations() throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LOCATION, null, null);
        db.close();
    }

    /**
     * Indexes follow the routes column order: id, route_id, route, agent_id.
     */
    public List<Route> getAllRoutes() {
        List<Route> products = new LinkedList<Route>();

        // 1. build the query
        String query = "SELECT * FROM routes";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build route and add it to list
        Route route = null;
        if (cursor.moveToFirst()) {
            do {
                route = new Route();
                // id is an INTEGER PRIMARY KEY, so its text form always parses as an int here.
                route.setId(Integer.parseInt(cursor.getString(0)));
                route.setRouteId(cursor.getString(1));
                route.setRouteName(cursor.getString(2));
                route.setAgentId(cursor.getString(3));

                products.add(route);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        Log.d("getAllRoute()", products.toString());
        return products;
    }

    public long addClient(Client client) {
        Log.d("addClient", client.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put("client_id", client.getClientId());
        values.put("client", client.getClient());
        values.put("route_id", client.getRoute());


        // 3. insert
        long id = db.insert("clients", null, values);
        // 4. close
        db.close();
        return id;
    }

    /**
     * Filters by the route_id stored on each client. The row's own id (index 0) is not copied into
     * Client.
     */
    public List<Client> getAllClients(String routeID) {
        List<Client> products = new LinkedList<Client>();

        // 1. build the query
        String query = "SELECT * FROM clients WHERE route_id =?";

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(routeID)});

        // 3. go over each row, build client and add it to list
        Client client = null;
        if (cursor.moveToFirst()) {
            do {
                client = new Client();
                client.setRoute(cursor.getString(1));
                client.setClientId(cursor.getString(2));
                client.setClient(cursor.getString(3));

                products.add(client);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        Log.d("getAllRoute()", "clients = "+products.size() + " where routeId =" + routeID);
        return products;
    }

    /**
     * Returns true when one or more rows match, so a duplicated id is not inserted again.
     */
    public boolean clientExist(String clientId) throws SQLException {
        String countQuery = "SELECT * FROM clients WHERE client_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(clientId)});

        boolean exists = cursor != null && cursor.getCount() >= 1;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Returns true when one or more rows match, the same rule as clientExist.
     */
    public boolean productExist(String productId) throws SQLException {
        String countQuery = "SELECT * FROM products WHERE product_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(productId)});

        boolean exists = cursor != null && cursor.getCount() >= 1;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Compares as text against the INTEGER product_detail_Id. Numeric strings still match through
     * type affinity. True for one or more matches.
     */
    public boolean productItemExist(String detailId) throws SQLException {
        String countQuery = "SELECT * FROM product_details WHERE product_detail_Id =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(detailId)});

        boolean exists = cursor != null && cursor.getCount() >= 1;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Returns true when one or more route rows match, the same rule as clientExist.
     */
    public boolean routeExist(String routeId) throws SQLException {
        String countQuery = "SELECT * FROM routes WHERE route_id =?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(routeId)});

        boolean exists = cursor != null && cursor.getCount() >= 1;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Clears all orders. OrderLog entries are stored outside this table and are not touched.
     */
    public void deleteAllOrders() throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ORDERS, null, null);
        db.close();
    }




    // Add book record
    public void addBook(Book book) {
        Log.d("addBook", book.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_USER, book.getUser()); // get user
        values.put(KEY_DATE, book.getDate()); // get date
        values.put(KEY_TIME_IN, book.getTime_in()); // get time in
        values.put(KEY_CLIENT, book.getClient()); // get client
        values.put(KEY_PURPOSE, book.getPurpose()); // get purpose
        values.put(KEY_TIME_OUT, book.getTime_out()); // get time out
        values.put(KEY_LONGITUDE, book.getLongitude()); // get longitude
        values.put(KEY_LATITUDE, book.getLatitude()); // get latitude
        values.put(KEY_COMMENT, book.getComment()); // get comment
        values.put(KEY_CONTACT, book.getContact()); // get contact
        values.put(KEY_NUMBER, book.getNumber()); // get number

        // 3. insert
        db.insert(TABLE_BOOKS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }

    // Get book
    public Book getBook(int id){

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_BOOKS, // a. table
                        null, // b. column names: all, in the order of onCreate
                        " id = ?", // c. selections
                        new String[] { String.valueOf(id) }, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor != null)
            cursor.moveToFirst();

        // 4. build book object
        Book book = new Book();
        book.setId(Integer.parseInt(cursor.getString(0)));
        book.setUser(cursor.getString(1));
        book.setDate(cursor.getString(2));
        book.setTime_in(cursor.getString(3));
        book.setClient(cursor.getString(4));
        book.setPurpose(cursor.getString(5));
        book.setTime_out(cursor.getString(6));
        book.setComment(cursor.getString(9));
        book.setLongitude(cursor.getString(7));
        book.setLatitude(cursor.getString(8));
        book.setContact(cursor.getString(10));
        book.setNumber(cursor.getString(11));

        Log.d("getBook(" + id + ")", book.toString());
        cursor.close();
        db.close();

        // 5. return book
        return book;
    }

    // Get All Books
    public List<Book> getAllBooks() {
        List<Book> books = new LinkedList<Book>();

        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_BOOKS;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build book and add it to list
        Book book = null;
        if (cursor.moveToFirst()) {
            do {
                book = new Book();
                book.setId(Integer.parseInt(cursor.getString(0)));
                book.setUser(cursor.getString(1));
                book.setDate(cursor.getString(2));
                book.setTime_in(cursor.getString(3));
                book.setClient(cursor.getString(4));
                book.setPurpose(cursor.getString(5));
                book.setTime_out(cursor.getString(6));
                book.setComment(cursor.getString(9));
                book.setLongitude(cursor.getString(7));
                book.setLatitude(cursor.getString(8));
                book.setContact(cursor.getString(10));
                book.setNumber(cursor.getString(11));

                // Add book to books
                books.add(book);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        Log.d("getAllBooks()", books.toString());
        return books;
    }

    /**
     * Keys and indexes follow the books column order from onCreate. The result is an empty array
     * when the table is empty.
     */
    public JSONArray generateBooksJson() {
        // 1. build the query
        List<Book> books = new LinkedList<Book>();
        String query = "SELECT  * FROM " + TABLE_BOOKS;

        // 2. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // 3. go over each row, build a JSON object and add it to the array
        JSONArray booksList = new JSONArray();
        JSONObject orderje = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    orderje = new JSONObject();
                    orderje.put("id", cursor.getLong(0));
                    orderje.put("user", cursor.getString(1));
                    orderje.put("date", cursor.getString(2));
                    orderje.put("time_in", cursor.getString(3));
                    orderje.put("client", cursor.getString(4));
                    orderje.put("purpose", cursor.getString(5));
                    orderje.put("time_out", cursor.getString(6));
                    orderje.put("longitude", cursor.getString(7));
                    orderje.put("latitude", cursor.getString(8));
                    orderje.put("comment", cursor.getString(9));
                    orderje.put("contact", cursor.getString(10));
                    orderje.put("number", cursor.getString(11));

                    booksList.put(orderje);
                } while (cursor.moveToNext());

            }
        } catch (JSONException e) {
            // A JSONException ends the loop early and returns the objects built so far.
            e.printStackTrace();
        }

        cursor.close();
        db.close();
        Log.d("getAllBooks()", books.toString());
        return booksList;
    }


    /**
     * Removes every books row and keeps the empty table.
     */
    public void deleteAllBooks() throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BOOKS, null, null);
        db.close();
    }


}
