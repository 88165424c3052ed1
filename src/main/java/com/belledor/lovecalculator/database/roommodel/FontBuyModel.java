/*
 * Holds one purchasable font entry: identifiers, a font resource id, display text and a purchase
 * flag. All fields are fixed at construction except the purchase flag.
 */
package com.belledor.lovecalculator.database.roommodel;

public class FontBuyModel  {
    private final String uid;
    private final String sku;
    private final String fontName;
    private final int fontResId;
    private final String displayText;
    /**
     * The only mutable field; setPurchased changes it in place, so every holder of the same
     * instance sees the new state.
     */
    private boolean isPurchased;

    public FontBuyModel(String uid, String sku, String fontName, int fontResId, String displayText, boolean isPurchased) {
        this.uid = uid;
        this.sku = sku;
        this.fontName = fontName;
        this.fontResId = fontResId;
        this.displayText = displayText;
        this.isPurchased = isPurchased;
    }

    public String getUid() {
        return uid;
    }

    public String getSku() {
        return sku;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontResId() {
        return fontResId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }
}
