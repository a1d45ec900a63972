/*
 * A route as Sugar stores it, with server id, name and agent id. toString returns the name for
 * list display.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class Route extends SugarRecord {
    public String routeId;
    public String routeName;
    /**
     * Empty when the server's route omits it.
     */
    public String agentId;

    /**
     * Widens an int to Sugar's long id setter.
     */
    public void setId(int id) {
        setId((long) id);
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    @Override
    public String toString() {
        return routeName;
    }
}
