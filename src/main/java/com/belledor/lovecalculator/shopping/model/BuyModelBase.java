/*
 * Immutable base for buyable items, holding a uid, a SKU and a purchased flag. All three are set
 * once through the protected constructor, so only subclasses or classes in this package can build
 * one.
 */
package com.belledor.lovecalculator.shopping.model;

public class BuyModelBase {

    private final boolean isPurchased;
    private final String uid;
    private final String sku;

    protected BuyModelBase(String uid, String sku, boolean isPurchased) {
        this.uid = uid;
        this.sku = sku;
        this.isPurchased = isPurchased;
    }

    public String getUid() {
        return uid;
    }

    public String getSku() {
        return sku;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

}
