/*
 * Holds one cart row as plain strings plus an int id, with accessors that only store and return.
 * Price, quantity and offer stay text, so any arithmetic on them needs parsing by the caller.
 * AddActivity changes only the quantity and offer columns of a stored row.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

/**
 * One line of the local cart, stored by DBHelper in its "orders" table.
 */
public class Order {
    /**
     * Only a setter is declared for id. The row id that AddActivity updates by comes through its
     * intent, not from this field.
     */
    private int id;
    private String user;
    private String reference;
    private String route;
    private String client;
    private String product;
    private String code;
    /**
     * Kept as text, so no currency format or decimal rule is enforced here.
     */
    private String price;
    private String description;
    /**
     * Stored as typed. AddActivity only rejects an empty quantity and does not check that it is a
     * number.
     */
    private String quantity;
    private String offer;
    private String remarks;

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
