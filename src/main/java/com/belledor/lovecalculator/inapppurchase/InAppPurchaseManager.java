/*
 * Wraps a Google Play BillingClient to sell in-app items from a fixed SKU list.
 * initializeInAppPurchase builds the client and connects; when setup reports OK it queries details
 * for the SKUs, and a successful query goes straight to the purchase flow for the first returned
 * item. Purchase results arrive at purchasesUpdatedListener, which passes each purchase in
 * PURCHASED state to the callback set through setPurchasesUpdatedListener. If no callback is set
 * when a purchase arrives, the purchase is only logged.
 */
package com.belledor.lovecalculator.inapppurchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.belledor.lovecalculator.interfaces.IOnInAppPurchaseCallback;
import com.belledor.lovecalculator.util.Log;

import java.util.List;

public class InAppPurchaseManager {
    private static final String TAG = "InAppPurchaseManager";
    /**
     * SKU ids sent in the details query, held as the reference passed to the constructor.
     */
    private List<String> mSkuList;

    /**
     * Created in initializeInAppPurchase; the details query and the billing flow both go through
     * it, so they run only after that call.
     */
    private BillingClient mBillingClient;

    /**
     * Receives completed purchases; while null, purchases are only logged.
     */
    private IOnInAppPurchaseCallback mCallback;

    public InAppPurchaseManager(List<String> skuList) {
        mSkuList = skuList;
    }

    /**
     * Each call builds a new client and starts a new connection; the activity is held by the setup
     * callback until the query and the billing flow need it.
     */
    public void initializeInAppPurchase(Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

                // A setup result other than OK is only logged, so no query or purchase follows; a
                // disconnect below is likewise only logged.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    querySkuDetails(activity);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * initializeInAppPurchase passes it to the builder. Both an OK code and a non-null list are
     * required; any other result is ignored after the log line.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        Log.d(TAG, "onPurchasesUpdated");
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    };

    /**
     * Asks for INAPP-type details of every SKU in mSkuList; the callback runs asynchronously and,
     * on OK with a non-null list, calls launchBillingFlow.
     */
    private void querySkuDetails(Activity activity) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(mSkuList).build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // Process the result.
            if (billingResult == null) {
                Log.e(TAG, "onSkuDetailsResponse: null BillingResult");
                return;
            }

            if (skuDetailsList != null) {
                Log.d(TAG, skuDetailsList.toString());
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            // Only OK leads to further action; every other code is just logged, USER_CANCELED at
            // info level and the rest as errors.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    if (skuDetailsList == null) {
                        Log.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                    } else {
                        // The returned response code is dropped here; launchBillingFlow logs it
                        // itself.
                        launchBillingFlow(activity, skuDetailsList);
                        Log.i(TAG, "onSkuDetailsResponse: count " + skuDetailsList.size());
                    }
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                    Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    break;
                // These response codes are not expected.
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                default:
                    Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
            }
        });
    }

    /**
     * Launch the billing flow for the first item of the list.
     *
     * @param skuDetailsList list of sku items
     * @return response code, or -1 if the list is null or empty
     */
    private int launchBillingFlow(Activity activity, List<SkuDetails> skuDetailsList) {
        // Both a null and an empty list return -1 without touching the client. With three returned
        // SKUs, all three are logged but only the first goes to the billing flow.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                Log.d(TAG, skuDetails.getSku());
            }
            // Only index 0 is used, so which item is offered depends on the order the query
            // returned.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.get(0))
                    .build();
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);

            return responseCode;
        }
        return -1;
    }

    /**
     * Purchases in any state other than PURCHASED return early, so the callback only ever sees
     * PURCHASED ones.
     */
    private void handlePurchase(Purchase purchase) {
        Log.d(TAG, "SKU = " + purchase.getSkus() + " purchase state = " + purchase.getPurchaseState());
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (mCallback != null) {

            mCallback.onSuccess(purchase);
        }

    }

    /**
     * Replaces any earlier callback; passing null stops delivery.
     */
    public void setPurchasesUpdatedListener(IOnInAppPurchaseCallback callback) {
        mCallback = callback;
    }

}
