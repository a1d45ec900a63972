/*
 * Sugar ORM record of one client visit by an agent; each public field is stored as a column.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class CallReports extends SugarRecord {
    public String date;
    public String agent;
    public String clientName;
    public String contactPerson;
    public String phoneNumber;
    public String timeIn;
    public String timeOut;
    public String purposeOfVisit;

}
