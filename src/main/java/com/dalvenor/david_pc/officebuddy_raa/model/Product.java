/*
 * A product as Sugar stores it, with the server's id and name. toString returns the name for list
 * display, and each products sync rebuilds the table.
 */
package com.dalvenor.david_pc.officebuddy_raa.model;

import com.orm.SugarRecord;

public class Product extends SugarRecord {
    public String productId;
    public String product;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return product;
    }
}
