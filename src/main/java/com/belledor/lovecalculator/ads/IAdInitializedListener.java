/*
 * Callback through which ad code reports that ad initialization finished.
 */
package com.belledor.lovecalculator.ads;

public interface IAdInitializedListener {
    public void AdInitialized();
}
