/*
 * Has the same shape as ProductDetailEvent, a final Product and a constant id, but with a
 * different id, so the two events can be told apart.
 */
package com.zaldarix.nch.common.event;

import com.zaldarix.nch.model.Product;

public class ProductSelectedEvent extends NchEvent {
    private final Product product;

    public ProductSelectedEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public int getEventId() {
        return 1419439301;
    }
}
