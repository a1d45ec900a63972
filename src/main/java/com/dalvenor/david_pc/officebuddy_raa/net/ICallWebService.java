/*
 * Declares the request operations a web service client offers and the delegate that receives
 * parsed answers; the delegate gets a code string, the JSON as either array or object, and the
 * service that answered.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ICallWebService {

    void search(String searchText);

    void fetchRoutes();

    void fetchClients();

    void getProducts();

    void getProductDetails();

    void getOrders();

    void getCallReports();


    void fetchAlbum(int albumId);

    void fetchPlaylist(int playlistId);

    void checkout();


    interface CallWebServiceDelegate {
        void ReceivedWebServiceAnswerWithCode(String code, JSONArray parsedJson, CallWebService service);

        void ReceivedWebServiceAnswerWithCode(String code, JSONObject parsedJson, CallWebService service);

    }
}
