/*
 * Forwards events with a Bundle of parameters to Firebase Analytics through one shared instance,
 * created on the first getInstance call and holding its Firebase instance for its whole lifetime.
 */
package com.belledor.lovecalculator.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the app's events on to Firebase Analytics.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final FirebaseAnalytics mFirebaseAnalytics;

    private GoogleAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton holds no activity; later calls
            // ignore the context they pass.
            sInstance = new GoogleAnalytics(context.getApplicationContext());
        }
        return sInstance;
    }

    public void logEvent(String eventName, Bundle params) {
        mFirebaseAnalytics.logEvent(eventName, params);
    }
}
