/*
 * Stand-in for the ironSource ad SDK, which no registry here serves; an ad service is not rebuilt.
 * It holds only the calls that AdManager makes: initialisation is reported later on the main
 * thread, an interstitial loads as ready with nothing to show, and showing one reports it closed.
 * Each call is written to Android's log under the tag "IronSource".
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class IronSource {

    private static final String TAG = "IronSource";

    public interface InitializationListener {
        void onInitializationComplete();
    }

    public interface InterstitialListener {
        void onInterstitialAdClosed();
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static InterstitialListener sInterstitialListener;
    private static boolean sInterstitialReady;

    private IronSource() {
    }

    public static void init(Activity activity, InitializationListener listener) {
        Log.i(TAG, "init");
        sMainHandler.post(listener::onInitializationComplete);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void loadInterstitial(Activity activity) {
        Log.i(TAG, "interstitial loaded");
        sInterstitialReady = true;
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        Log.i(TAG, "interstitial shown");
        sInterstitialReady = false;
        InterstitialListener listener = sInterstitialListener;
        sMainHandler.post(() -> {
            Log.i(TAG, "interstitial closed");
            if (listener != null) {
                listener.onInterstitialAdClosed();
            }
        });
    }
}
