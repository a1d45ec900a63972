/*
 * One public static string code per request kind: products, routes, clients, product details,
 * search, orders, checkout and call reports.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

public class SCode {
    public static String GET_PRODUCTS = "get_prod";
    public static String FETCH_ROUTES = "fetch_routes";
    public static String FETCH_CLIENTS = "fetch_clients";
    public static String GET_PRODUCT_DETAILS = "proddetails";
    public static String SEARCH = "search";
    public static String GET_ORDERS = "get_orders";
    public static String CHECKOUT = "checkout";
    public static String GET_CALLREPORTS = "get_callreports";
}
