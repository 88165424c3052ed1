/*
 * Stand-in for the Flurry analytics SDK, which no registry here serves. It holds only the call
 * that FlurryAnalytics makes and writes each event with its parameters to Android's log under
 * the tag "FlurryAgent".
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
