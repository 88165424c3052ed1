/*
 * Drives the home screen's back handling. The toolbar icon switches between menu and back arrow,
 * and back steps from the result to home and then finishes. Once the open count reaches five, the
 * first back from a result opens the rate-us dialog, whose buttons store the user's choice.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.belledor.lovecalculator.dialog.RateUsDialog;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.fragment.HomeFragment;
import com.belledor.lovecalculator.ui.fragment.ShowResultFragment;

import org.junit.Test;

public class BackAndRateUsTest extends AppTest {

    /**
     * The preference singleton is shared with the app, so counts set here are the ones the app
     * reads.
     */
    private final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();

    /**
     * Reads the resource id the toolbar icon was created from, to tell the menu icon from the back
     * arrow.
     */
    private static int icon(HomeLandingActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.iv_navigation_menu)).getDrawable())
                .getCreatedFromResId();
    }

    private static void tapInRateUsDialog(HomeLandingActivity home, int buttonId) {
        DialogFragment dialog = (DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("rate_us_dialog");
        assertTrue(dialog instanceof RateUsDialog);
        dialog.requireView().findViewById(buttonId).performClick();
        // Runs the click's effects, such as saving the choice, before the caller asserts.
        idle();
    }

    @Test
    public void toolbarIconIsBackDeeperAndBackPopsToHomeThenFinishes() {
        HomeLandingActivity home = launchHome();
        assertTrue(calculate(home, "Ann Lee", "Bob") instanceof ShowResultFragment);
        assertEquals(R.drawable.ic_arrow_back_white_24dp, icon(home));

        home.findViewById(R.id.iv_navigation_menu).performClick();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
        assertEquals(R.drawable.ic_menu_white_24dp, icon(home));

        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterFiveOpensBackAsksForARatingUntilRatedOrRefused() {
        // Launching counts one open, so 4 becomes 5, the count at which back asks for a rating.
        prefs.setAppOpenCount(app, 4);
        HomeLandingActivity home = launchHome();
        assertEquals(5, prefs.getAppOpenCount(app));

        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        // The first back opens the dialog and stays on the result.
        assertTrue(top(home) instanceof ShowResultFragment);
        tapInRateUsDialog(home, R.id.bt_no_thanks);
        // No thanks resets the count to 0 and stores NOT_NOW, so the next back goes home.
        assertEquals(0, prefs.getAppOpenCount(app));
        assertEquals(SharedPreferencesManager.NOT_NOW, prefs.getRateUsChoose(app));
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);

        prefs.setAppOpenCount(app, 5);
        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        // Never stores NEVER, and the following back again returns home.
        tapInRateUsDialog(home, R.id.bt_never);
        assertEquals(SharedPreferencesManager.NEVER, prefs.getRateUsChoose(app));
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
    }

    @Test
    public void rateNowOpensTheStorePageAndNeverAsksAgain() {
        prefs.setAppOpenCount(app, 5);
        HomeLandingActivity home = launchHome();
        calculate(home, "Ann Lee", "Bob");
        home.onBackPressed();
        idle();
        tapInRateUsDialog(home, R.id.bt_rate_now);
        // Rate now starts the store's market address for the app's own package.
        assertEquals("market://details?id=com.belledor.lovecalculator",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(SharedPreferencesManager.NEVER, prefs.getRateUsChoose(app));
        home.onBackPressed();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
        // The dialog is gone, so the back went home instead of reopening it.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("rate_us_dialog"));
    }
}
