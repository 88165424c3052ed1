/*
 * Callback that InAppPurchaseManager calls for each purchase that reaches PURCHASED state.
 */
package com.belledor.lovecalculator.interfaces;

import com.android.billingclient.api.Purchase;

public interface IOnInAppPurchaseCallback {
    void onSuccess(Purchase purchase);
}
