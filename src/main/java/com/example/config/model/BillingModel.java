package com.example.config.model;

import java.io.Serializable;

/**
 * A store purchase not yet confirmed with the server: product, store token and the payload
 * sent with it.
 */
public class BillingModel implements Serializable {

    private Long id;
    private String productId;
    private String purchaseToken;
    private String payload;

    public BillingModel() {
    }

    public BillingModel(Long id, String productId, String purchaseToken, String payload) {
        this.id = id;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.payload = payload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
