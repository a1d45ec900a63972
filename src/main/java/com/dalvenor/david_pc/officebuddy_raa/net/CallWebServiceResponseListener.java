/*
 * Callback that receives a URL string once a response arrives.
 */
package com.dalvenor.david_pc.officebuddy_raa.net;

public interface CallWebServiceResponseListener {
    void onResponseReceived(String Url);
}
