/*
 * Sugar ORM record pairing an order reference with a time string.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class OrderLog extends SugarRecord {
    public String OrderRefID;
    public String apptime;

}
