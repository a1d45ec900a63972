/*
 * Starts each server request through a fresh CallWebService that carries an SCode and names this
 * object as its delegate, then takes the answer back in one of two callbacks. The array callback
 * picks a parser by the code, turns each JSON item into a record and hands the list to replace;
 * the object callback only logs. The requests are independent of each other, so no call order is
 * needed. A code with no branch below is received without storing anything.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

import android.content.Context;
import android.util.Log;

import com.dalvenor.david_pc.officebuddy_raa.Consts;
import com.dalvenor.david_pc.officebuddy_raa.db.DBHelper;
import com.dalvenor.david_pc.officebuddy_raa.model.CallReports;
import com.dalvenor.david_pc.officebuddy_raa.model.Client;
import com.dalvenor.david_pc.officebuddy_raa.model.OrderReport;
import com.dalvenor.david_pc.officebuddy_raa.model.Product;
import com.dalvenor.david_pc.officebuddy_raa.model.ProductDetail;
import com.dalvenor.david_pc.officebuddy_raa.model.Route;
import com.orm.SugarRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each web service call with its code and stores the answer: every array replaces the
 * previous copy of its records. routes and clients also go into DBHelper's tables, which
 * Collection reads; a route or client already there is not added again.
 */
public class SyncModel implements ISyncModel, ICallWebService.CallWebServiceDelegate {
    /**
     * Passed to every CallWebService, and to each DBHelper opened while storing routes or clients.
     */
    private Context context;

    public SyncModel(Context context) {
        this.context = context;
    }

    /**
     * Each request gets a new service, so each one carries its own code for the callback's
     * dispatch.
     */
    @Override
    public CallWebService GetWebService(String code) {
        CallWebService service = new CallWebService(context);
        service.sCode = code;
        service.delegate = this;
        return service;
    }

    @Override
    public void search(String searchText) {
        // SEARCH has no branch in the array callback, so search results are not stored by this
        // class.
        GetWebService(SCode.SEARCH).search(searchText);
    }

    @Override
    public void fetchRoutes() {
        GetWebService(SCode.FETCH_ROUTES).fetchRoutes();
    }

    @Override
    public void fetchClients() {
        GetWebService(SCode.FETCH_CLIENTS).fetchClients();
    }

    @Override
    public void getProducts() {
        GetWebService(SCode.GET_PRODUCTS).getProducts();
    }

    @Override
    public void getProductDetails() {
        GetWebService(SCode.GET_PRODUCT_DETAILS).getProductDetails();
    }

    @Override
    public void getOrders() {
        GetWebService(SCode.GET_ORDERS).getOrders();
    }

    @Override
    public void getCallReports() {
        GetWebService(SCode.GET_CALLREPORTS).getCallReports();
    }

    @Override
    public void fetchPlaylist(int playlistId) {
        // The null code matches no branch in the array callback, so an answer to this request is
        // received but not stored.
        GetWebService(null).fetchPlaylist(playlistId);
    }

    @Override
    public void checkout() {
        // CHECKOUT has no branch in the array callback either, so its answer is not stored here.
        GetWebService(SCode.CHECKOUT).checkout();
    }

    @Override
    public void ReceivedWebServiceAnswerWithCode(String code, JSONArray parsedJson, CallWebService service) {
        try {
            // Each constant is the receiver of equals, so a null code gives false in every branch
            // instead of throwing.
            if (SCode.FETCH_ROUTES.equals(code)) {
                storeRoutes(parsedJson);
            } else if (SCode.FETCH_CLIENTS.equals(code)) {
                storeClients(parsedJson);
            } else if (SCode.GET_PRODUCTS.equals(code)) {
                List<Product> products = new ArrayList<>();
                // getString throws on a missing key, so one incomplete item stops the whole list
                // before replace runs.
                for (int i = 0; i < parsedJson.length(); i++) {
                    JSONObject item = parsedJson.getJSONObject(i);
                    Product product = new Product();
                    product.setProductId(item.getString(Consts.KEY_PRODUCT_ID));
                    product.setProduct(item.getString(Consts.KEY_PRODUCT));
                    products.add(product);
                }
                replace(Product.class, products);
            } else if (SCode.GET_PRODUCT_DETAILS.equals(code)) {
                List<ProductDetail> details = new ArrayList<>();
                for (int i = 0; i < parsedJson.length(); i++) {
                    JSONObject item = parsedJson.getJSONObject(i);
                    ProductDetail detail = new ProductDetail();
                    detail.setProdDetailsId(item.getString(Consts.KEY_PRODUCT_DETAILS));
                    detail.setProductId(item.getString(Consts.KEY_PRODUCT_ID));
                    detail.setCode(item.getString(Consts.KEY_CODE));
                    detail.setPrice(item.getString(Consts.KEY_PRICE));
                    detail.setDescription(item.getString(Consts.KEY_DESCRIPTION));
                    details.add(detail);
                }
                replace(ProductDetail.class, details);
            } else if (SCode.GET_ORDERS.equals(code)) {
                List<OrderReport> orders = new ArrayList<>();
                for (int i = 0; i < parsedJson.length(); i++) {
                    JSONObject item = parsedJson.getJSONObject(i);
                    OrderReport order = new OrderReport();
                    order.refID = item.getString(Consts.KEY_ORDER_REF);
                    order.orderDate = item.getString(Consts.KEY_DATE);
                    order.route = item.getString(Consts.KEY_ROUTE);
                    order.client = item.getString(Consts.KEY_CLIENT);
                    order.product = item.getString(Consts.KEY_PRODUCT);
                    order.description = item.getString(Consts.KEY_DESCRIPTION);
                    order.quantity = item.getString(Consts.KEY_QUANTITY);
                    order.price = item.getString(Consts.KEY_PRICE);
                    // optInt gives 0 when the key is absent, so an order without these flags is
                    // stored with 0 for both.
                    order.processed = item.optInt("processed");
                    order.delivered = item.optInt("delivered");
                    orders.add(order);
                }
                replace(OrderReport.class, orders);
            } else if (SCode.GET_CALLREPORTS.equals(code)) {
                List<CallReports> reports = new ArrayList<>();
                for (int i = 0; i < parsedJson.length(); i++) {
                    JSONObject item = parsedJson.getJSONObject(i);
                    CallReports report = new CallReports();
                    // optString with a null fallback never throws on a missing key. An absent
                    // field is stored as null, and the report is still kept.
                    report.date = item.optString(Consts.KEY_DATE, null);
                    report.agent = item.optString(Consts.KEY_USER, null);
                    report.clientName = item.optString(Consts.KEY_CLIENT, null);
                    report.contactPerson = item.optString(Consts.KEY_CONTACT, null);
                    report.phoneNumber = item.optString(Consts.KEY_NUMBER, null);
                    report.timeIn = item.optString(Consts.KEY_TIME_IN, null);
                    report.timeOut = item.optString(Consts.KEY_TIME_OUT, null);
                    report.purposeOfVisit = item.optString(Consts.KEY_PURPOSE, null);
                    reports.add(report);
                }
                replace(CallReports.class, reports);
            }
        } catch (JSONException e) {
            // A malformed answer replaces nothing: the previous copy stays
            Log.e("SyncModel", code + ": " + e.getMessage());
        }
    }

    @Override
    public void ReceivedWebServiceAnswerWithCode(String code, JSONObject parsedJson, CallWebService service) {
        // An object is an error: the server's, or one for a failed request; nothing is stored
        Log.e("SyncModel", code + ": " + parsedJson);
    }

    /**
     * Parses every route before touching DBHelper, so a bad item leaves both stores as they were.
     * DBHelper only gains routes whose id it lacks and never loses one. For example, if it holds
     * id 3, an answer with ids 3 and 4 adds 4 there, while Sugar ends up with exactly those two.
     */
    private void storeRoutes(JSONArray parsedJson) throws JSONException {
        DBHelper db = new DBHelper(context);
        List<Route> routes = new ArrayList<>();
        for (int i = 0; i < parsedJson.length(); i++) {
            JSONObject item = parsedJson.getJSONObject(i);
            Route route = new Route();
            route.setRouteId(item.getString(Consts.KEY_ROUTE_ID));
            route.setRouteName(item.getString(Consts.KEY_ROUTE));
            // optString without a fallback gives an empty string when the agent id is absent.
            route.setAgentId(item.optString(Consts.KEY_AGENT_ID));
            routes.add(route);
        }
        for (Route route : routes) {
            if (!db.routeExist(route.getRouteId())) {
                db.addRoute(route);
            }
        }
        replace(Route.class, routes);
    }

    /**
     * Unlike routes, each client goes into DBHelper as soon as it is parsed. If a later item
     * fails, the earlier ones are already added there, while Sugar keeps its previous copy.
     */
    private void storeClients(JSONArray parsedJson) throws JSONException {
        DBHelper db = new DBHelper(context);
        List<Client> clients = new ArrayList<>();
        for (int i = 0; i < parsedJson.length(); i++) {
            JSONObject item = parsedJson.getJSONObject(i);
            Client client = new Client();
            client.setClientId(item.getString(Consts.KEY_CLIENT_ID));
            client.setClient(item.getString(Consts.KEY_CLIENT));
            // DBHelper keeps the route's id, Sugar the route's name that Cart looks clients up by
            client.setRoute(item.getString(Consts.KEY_ROUTE_ID));
            if (!db.clientExist(client.getClientId())) {
                db.addClient(client);
            }
            // This must come after the DBHelper step; moved above it, DBHelper would receive the
            // route's name instead of its id.
            client.setRoute(item.getString(Consts.KEY_ROUTE));
            clients.add(client);
        }
        replace(Client.class, clients);
    }

    /**
     * Deletes every record of the type, then saves the new list in a transaction. An empty answer
     * therefore leaves the table empty.
     */
    private <T extends SugarRecord> void replace(Class<T> type, List<T> records) {
        SugarRecord.deleteAll(type);
        SugarRecord.saveInTx(records);
    }
}
