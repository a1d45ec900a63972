/*
 * A product detail as Sugar stores it: code, price and description. It is tied to a Product only
 * through a matching productId string, and toString returns the description for list display.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class ProductDetail extends SugarRecord {
    public String prodDetailsId;
    public String productId;
    public String code;
    /**
     * The price stays text, exactly as the server sends it.
     */
    public String price;
    public String description;

    /**
     * Widens an int to Sugar's long id setter, so callers holding an int row id can set it
     * directly.
     */
    public void setId(int id) {
        setId((long) id);
    }

    public String getProdDetailsId() {
        return prodDetailsId;
    }

    public void setProdDetailsId(String prodDetailsId) {
        this.prodDetailsId = prodDetailsId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    @Override
    public String toString() {
        return description;
    }
}
