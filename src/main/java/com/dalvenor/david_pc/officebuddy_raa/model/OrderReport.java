/*
 * An order as synced from the server and kept by Sugar. processed and delivered are 0 when the
 * answer omits them.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class OrderReport extends SugarRecord {
    public String refID;
    public String orderDate;
    public String route;
    public String client;
    public String product;
    public String description;
    public String quantity;
    public String price;
    public int processed;
    public int delivered;
}
