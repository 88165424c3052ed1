/*
 * Checks the interstitial flow through the IronSource log tag: launching initialises and loads
 * once, leaving a result shows and closes one ad, and once ads are turned off leaving a result
 * shows no more.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTest {

    /**
     * Counts log lines under the IronSource tag whose message equals the text exactly.
     */
    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag("IronSource").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void leavingTheResultShowsTheInterstitialUntilAPurchaseTurnsAdsOff() {
        HomeLandingActivity home = launchHome();
        assertEquals(1, adLogs("init"));
        assertEquals(1, adLogs("interstitial loaded"));

        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
        assertEquals(1, adLogs("interstitial shown"));
        assertEquals(1, adLogs("interstitial closed"));

        SharedPreferencesManager.getInstance().setAdDisableToDatabase(home, true);
        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
        // Still 1: the disabled flag stops a second showing, while back still returns home.
        assertEquals(1, adLogs("interstitial shown"));
    }
}
