/*
 * Callback through which ad code reports that an ad was closed.
 */
package com.belledor.lovecalculator.ads;

public interface IAdCloseListener {
    public void AdClosed();
}
