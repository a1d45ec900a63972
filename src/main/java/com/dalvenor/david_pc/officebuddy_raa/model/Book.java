/*
 * Every value except the int id is a string, times and coordinates included. The accessors only
 * store and return, with no checks or conversions, so any format rules lie with whoever fills the
 * object.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

/**
 * One call record, stored by DBHelper in its "books" table.
 */
public class Book {
    /**
     * Only a setter is declared for id, and nothing in this class reads it back.
     */
    private int id;
    private String user;
    private String date;
    /**
     * time_in and time_out are free strings; the tests use the form 08:00:00 for time_out.
     */
    private String time_in;
    private String client;
    private String purpose;
    private String time_out;
    /**
     * Coordinates are kept as text, not numbers, so no precision or range is enforced here.
     */
    private String longitude;
    private String latitude;
    private String comment;
    private String contact;
    /**
     * Kept as text, so a leading zero, as in 0700111222, survives.
     */
    private String number;

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
