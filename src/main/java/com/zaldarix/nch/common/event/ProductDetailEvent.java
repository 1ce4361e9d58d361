/*
 * Wraps one final Product for a product-detail event; its constant id differs from
 * ProductSelectedEvent's.
 */
package com.zaldarix.nch.common.event;

import com.zaldarix.nch.model.Product;

public class ProductDetailEvent extends NchEvent {
    private final Product product;

    public ProductDetailEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public int getEventId() {
        return 1419439248;
    }
}
