/*
 * Sends the app's HTTP requests with loopj's client and serves as the response handler for each of
 * them. Each request method builds a URL, several adding the stored user id as agent_id, and
 * passes this object as the handler. The answer arrives in onSuccess or onFailure, is parsed as a
 * JSON array or object, and goes to the delegate together with sCode. Answers that are not JSON,
 * and failures with no body, reach the delegate as an error object through answerError.
 * HttpRequest picks a blocking or an async client by whether the calling thread has a Looper.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.dalvenor.david_pc.officebuddy_raa.Consts;
import com.dalvenor.david_pc.officebuddy_raa.utils.PrefUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class CallWebService extends AsyncHttpResponseHandler implements ICallWebService {
    private Context context;
    private String BASE_URL = Consts.BASE_URL;

    public CallWebService(Context context) {
        this.context = context;
    }

    /**
     * With no delegate set, answers are parsed and logged but go nowhere.
     */
    CallWebServiceDelegate delegate = null;
    /**
     * Returned with every answer; since one handler serves all requests, an answer carries
     * whatever value this field holds when it arrives.
     */
    String sCode = null;


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // new String(byte[]) decodes with the platform default charset. An array is tried first,
        // then an object: [..] reaches the array overload, {..} the object overload, and plain
        // text such as OK becomes {"error":"OK"}.
        String jsonstring = new String(responseBody);
        Log.i("JSONResponse", jsonstring);
        JSONArray item;
        try {
            item = new JSONArray(jsonstring);
            if (delegate != null)
                delegate.ReceivedWebServiceAnswerWithCode(sCode, item, CallWebService.this);
        } catch (JSONException e) {
            e.printStackTrace();
            //Assuming not an array of JSONObjects
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(jsonstring);
                if (delegate != null)
                    delegate.ReceivedWebServiceAnswerWithCode(sCode, jsonObj, CallWebService.this);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Neither form: the delegate hears of it as an error
                answerError(jsonstring);
            }

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Both the 422 branch and the other statuses pass the body, parsed as one JSON object, to
        // the same object overload used for successful answers, so the delegate must read the
        // content to tell an error from a result.
        error.printStackTrace();
        if (responseBody != null) {
            Log.e("WebService Error:", "" + new String(responseBody));
            JSONArray item;
            if (statusCode == 422) {
                String jsonstring = new String(responseBody);
                try {
                    item = new JSONArray();
                    JSONObject jsonObj = new JSONObject(jsonstring);
                    item.put(jsonObj);
                    if (delegate != null)
                        delegate.ReceivedWebServiceAnswerWithCode(sCode, jsonObj, CallWebService.this);
                } catch (JSONException e) {
                    // Error body is not a JSON object; the delegate hears of it as an error
                    answerError(new String(responseBody));
                }
            } else {
                try {
                    item = new JSONArray();
                    String jsonstring = new String(responseBody);
                    JSONObject jsonObj = new JSONObject(jsonstring);
                    item.put(jsonObj);
                    if (delegate != null)
                        delegate.ReceivedWebServiceAnswerWithCode(sCode, jsonObj, CallWebService.this);
                } catch (JSONException e) {
                    // Error body is not a JSON object; the delegate hears of it as an error
                    answerError(new String(responseBody));
                }
            }
        } else {
            // No answer at all (timeout, no connection): the delegate hears of it as an error
            answerError("" + error);
        }
    }

    // Passes a failure that has no JSON answer to the delegate as {"error": message}
    private void answerError(String message) {
        if (delegate != null)
            delegate.ReceivedWebServiceAnswerWithCode(sCode, new JSONObject(Collections.singletonMap("error", message)), CallWebService.this);
    }

    @Override
    public void checkout() {
    }

    /**
     * Posts {"content": searchText, "request": "search"} as a UTF-8 JSON body to its own address
     * rather than BASE_URL; the reply comes back through this handler like the others.
     */
    @Override
    public void search(String searchText) {
        try {

            AsyncHttpClient client = new AsyncHttpClient();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", searchText);
            jsonObject.put("request", "search");
            StringEntity params = new StringEntity(jsonObject.toString(), "UTF-8");
            String url = "http://search.example/api/v1/index.php";
            client.post(this.context, url, params, "application/json", CallWebService.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchRoutes() {
        // Adds agent_id from the stored user id to the query. An exception while building or
        // sending the request is only printed, and the delegate is not told.
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            String serviceUrl = BASE_URL + "/raaapp/index.php/api/routes";
            String urlStringWithParam = serviceUrl + "?agent_id=" + new PrefUtils(context).getUserID();
            client.get(this.context, urlStringWithParam, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchClients() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            String serviceUrl = BASE_URL + "/raaapp/index.php/api/clients";
            String urlStringWithParam = serviceUrl + "?agent_id=" + new PrefUtils(context).getUserID();
            client.get(this.context, urlStringWithParam, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProducts() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            // Unlike routes, clients, orders and call reports, products and product details are
            // requested without agent_id.
            String serviceUrl = BASE_URL + "/raaapp/index.php/api/products";
            client.get(this.context, serviceUrl, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getProductDetails() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            String serviceUrl = BASE_URL + "/raaapp/index.php/api/product-details";
            client.get(this.context, serviceUrl, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getOrders() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            // Orders and call reports take their full address from Consts instead of BASE_URL.
            String serviceUrl = Consts.GET_ORDERS;
            String urlStringWithParam = serviceUrl + "?agent_id=" + new PrefUtils(context).getUserID();
            client.get(this.context, urlStringWithParam, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCallReports() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            String serviceUrl = Consts.GET_CALL_REPORTS;
            String urlStringWithParam = serviceUrl + "?agent_id=" + new PrefUtils(context).getUserID();
            client.get(this.context, urlStringWithParam, null, "application/json", CallWebService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAlbum(int albumId) {

    }

    @Override
    public void fetchPlaylist(int playlistId) {

    }

    public class HttpRequest {//Sync & ASync Request
        public AsyncHttpClient syncHttpClient = new SyncHttpClient(); // for threads without a Looper
        public AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); // for threads with a Looper

        /**
         * Goes to whichever client getClient picks for the current thread, so a cookie store set
         * from one kind of thread is not seen by the other client.
         */
        public void setCookieStore(PersistentCookieStore cookieStore) {
            getClient().setCookieStore(cookieStore);
        }

        public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
            getClient().get(url, params, handler);
        }

        /**
         * AsyncHttpClient needs a Looper on the calling thread to deliver its callbacks, so plain
         * worker threads get SyncHttpClient, which runs the request and callbacks on that thread.
         * Each call resets both clients to 3 retries and a 5000 ms timeout.
         */
        private AsyncHttpClient getClient() {
            // Return the synchronous HTTP client when the thread is not prepared
            asyncHttpClient.setMaxRetriesAndTimeout(3, 5000);
            syncHttpClient.setMaxRetriesAndTimeout(3, 5000);
            if (Looper.myLooper() == null)
                return syncHttpClient;
            return asyncHttpClient;
        }
    }

}
