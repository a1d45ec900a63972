/*
 * A client as Sugar stores it, with the server's id and name. toString returns the name, so an
 * adapter over these records shows names.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class Client extends SugarRecord {
    /**
     * The server's client id, which DBHelper uses to skip a client it already holds.
     */
    public String clientId;
    public String client;
    /** The route's name in Sugar's table, the route's id in DBHelper's clients table. */
    public String route;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    @Override
    public String toString() {
        return client;
    }
}
