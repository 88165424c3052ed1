/*
 * Adds a price, a currency and an integer percentage to BuyModelBase, all final and read through
 * getters. The constructor hands the uid, SKU and purchased flag up to the base.
 */
package com.belledor.lovecalculator.shopping.model;

public class BuyPercentageModel extends BuyModelBase {

    private final float price;
    private final String currency;
    private final int percentage;

    /**
     * The argument order is price, percentage, currency, which differs from the order the fields
     * are declared in.
     */
    protected BuyPercentageModel(String uid,
            String sku,
            float price,
            int percentage,
            String currency,
            boolean isPurchased) {
        super(uid, sku, isPurchased);
        this.price = price;
        this.percentage = percentage;
        this.currency = currency;
    }

    public float getPrice() {
        return price;
    }

    public int getPercentage() {
        return percentage;
    }

    public String getCurrency() {
        return currency;
    }
}
