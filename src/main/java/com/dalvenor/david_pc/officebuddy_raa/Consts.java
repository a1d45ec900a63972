/*
 * Holds the app's shared constants: server endpoint URLs, shared-preference names and keys, the
 * local SQLite database name and version, and table and column names. Each API URL is BASE_URL
 * plus a fixed path, worked out once when the class is initialised. Later assignments to the
 * non-final BASE_URL therefore do not change them.
 */
package com.dalvenor.david_pc.officebuddy_raa;

public class Consts {

    /**
     * Taken from the system property raa.base_url when present, otherwise the built-in default.
     */
    public static String BASE_URL = System.getProperty("raa.base_url", "http://203.0.113.10");
    public static final String EMAIL_SHARED_PREF = "email";
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    public static final String LOGIN_SUCCESS = "success";
    /**
     * Each endpoint concatenates BASE_URL with "/raaapp/index.php/api/" and a resource name.
     */
    public static final String LOGIN_URL = Consts.BASE_URL+"/raaapp/index.php/api/login";

    public static final String ROUTES_URL = Consts.BASE_URL+"/raaapp/index.php/api/routes";
    public static final String CLIENTS_URL = Consts.BASE_URL+"/raaapp/index.php/api/clients";
    public static final String PRODUCTS_URL = Consts.BASE_URL+"/raaapp/index.php/api/products";
    public static final String PRODUCT_DETAILS_URL = Consts.BASE_URL+"/raaapp/index.php/api/product-details";
    public static final String POST_ORDER_URL = Consts.BASE_URL+"/raaapp/index.php/api/postorders";
    public static final String POST_LOCATION_URL = Consts.BASE_URL+"/raaapp/index.php/api/callreport";
    public static final String GET_CALL_REPORTS = Consts.BASE_URL+"/raaapp/index.php/api/getcallreports";


    public static final String GET_ORDERS =  Consts.BASE_URL+"/raaapp/index.php/api/orders";

    /**
     * Same file name and email key that Collection reads literally when it attaches the username.
     */
    public static final String SHARED_PREF_NAME = "myloginapp";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_AGENT = "agent";

    /**
     * This is the database name.
     */
    public static final String DATABASE_NAME = "RaaProduct";
    public static final int DATABASE_VERSION = 1;

    /**
     * Independent of BASE_URL.
     */
    public static final String DATA_URL = "http://app.example/qmp/spin/json.php";

    /**
     * Constants for identifying table and columns
     */

    public static final String TABLE_ROUTES = "routes";
    public static final String TABLE_CLIENTS = "clients";
    public static final String TABLE_PRODUCTS = "products";
    public static final String TABLE_PRODUCT_DETAILS = "product_details";
    public static final String TABLE_BOOKS = "books";
    public static final String TABLE_ORDERS = "orders";
    public static final String TABLE_LOCATION = "location";

    /**
     * Table and column names; DisplayActivity reads the orders table through KEY_ID and the route,
     * client, product, quantity, offer and code columns.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_USER = "user";
    public static final String KEY_PURPOSE = "purpose";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_CODE = "code";
    public static final String KEY_TIME_IN = "time_in";
    public static final String KEY_TIME_OUT = "time_out";
    public static final String KEY_REMARKS = "remarks";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_ROUTE = "route";
    public static final String KEY_ROUTE_ID = "route_id";
    public static final String KEY_CLIENT = "client";
    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_AGENT_ID = "agent_id";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT = "product";
    /**
     * KEY_PRODUCT_DETAILS and KEY_PRODUCT_DETAIL_ID are different strings, so the two cannot be
     * swapped for each other.
     */
    public static final String KEY_PRODUCT_DETAILS = "prod_detail_id";
    public static final String KEY_PRODUCT_DETAIL_ID = "product_detail_Id";
    public static final String KEY_PRICE = "price";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_OFFER = "offer";
    public static final String KEY_ORDER_REF = "reference";
    public static final String KEY_DATE = "date";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    /**
     * Posted orders count as accepted only when this field in the JSON reply equals 1.
     */
    public static final String KEY_SUCCESS = "success";

}
