/*
 * Passes named events and their string parameters to the Flurry agent through one lazily created
 * shared instance; the context given to getInstance is not kept.
 */
package com.belledor.lovecalculator.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Hands the app's events with their parameters on to Flurry.
 */
public class FlurryAnalytics {

    private static FlurryAnalytics sInstance;

    public static synchronized FlurryAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FlurryAnalytics();
        }
        return sInstance;
    }

    /**
     * The parameter map goes through to Flurry unchanged.
     */
    public void logEvent(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }
}
