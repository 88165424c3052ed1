/*
 * Stand-in for the ironSource SDK's integration check, which no registry here serves. There are
 * no ad network adapters to check here, so it only writes the check to Android's log.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {

    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "integration validated for " + activity.getPackageName());
    }
}
