/*
 * Repeats most request operations of ICallWebService, adds GetWebService to obtain a
 * CallWebService for a given code string, and declares no-argument callbacks for checkout, routes,
 * product details and errors.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

public interface ISyncModel {

    void search(String searchText);

    void fetchRoutes();

    void fetchClients();

    void getProducts();

    void getProductDetails();

    void getOrders();

    void getCallReports();
    void fetchPlaylist(int playlistId);

    void checkout();

    CallWebService GetWebService(String code);

    interface OnCheckout {
        void onCheckout();
    }

    interface RoutesDelegate {
        void onSuccess();
    }

    interface ProductDetailsDelegate {
        void onCompletion();
    }

    interface WebServiceErrorDelegate {
        void onErrorReceived();
    }
}
