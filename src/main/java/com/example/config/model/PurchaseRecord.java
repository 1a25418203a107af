package com.example.config.model;

import java.io.Serializable;

/**
 * A purchase confirmed by the server.
 */
public class PurchaseRecord implements Serializable {

    private Long id;
    private String orderId;
    private String productId;
    private long purchaseTime;

    public PurchaseRecord() {
    }

    public PurchaseRecord(Long id, String orderId, String productId, long purchaseTime) {
        this.id = id;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
