/*
 * Checks the home screen's navigation drawer. The menu icon opens the drawer and closes it again,
 * and its list holds eleven rows that start view, store, share or mail intents. The app ad row
 * starts exactly one intent. The buy-a-beer row opens a six-price picker whose pay button ends in
 * a billing setup result of 3 and leaves ads enabled. settle steps the slide animation, row
 * scrolls a position into view before returning its item view, and clickedIntent turns the intent
 * a click starts into one string of action, data and text.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.fragment.BuyMeBeerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class DrawerTest extends AppTest {

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms give the slide about a second of simulated time, and calling
        // computeScroll after each step advances the drawer's scroller.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static View row(HomeLandingActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.nav_recycler_view);
        // The row must be scrolled in first because findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, and itemView would then throw. The 100 ms idle lets that
        // layout pass run.
        list.scrollToPosition(position);
        idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String clickedIntent(HomeLandingActivity home, int position) {
        row(home, position).performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // A share row wraps its intent in a chooser, so the inner intent is unwrapped to give
        // every row the same action-data-text form. A view intent with no text extra ends in "
        // null".
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent.getAction() + " " + intent.getData() + " " + intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void menuIconTogglesTheDrawerWhoseEntriesStartTheirIntents() {
        HomeLandingActivity home = launchHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View icon = home.findViewById(R.id.iv_navigation_menu);
        icon.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        icon.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView list = home.findViewById(R.id.nav_recycler_view);
        // Eleven rows fill positions 0 to 10, with buy-a-beer at 0, the app ad at 9 and the
        // version at 10.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Buy me a beer", ((TextView) row(home, 0).findViewById(R.id.tv_title)).getText());
        assertEquals("Archery Saga", ((TextView) row(home, 9).findViewById(R.id.tv_app_name)).getText());
        assertEquals("Version 1.0", ((TextView) row(home, 10).findViewById(R.id.tv_title)).getText());

        // Each call takes the next started activity off the queue, so the clicks and the strings
        // they are compared with must stay in the same order.
        assertEquals("android.intent.action.VIEW https://example.com/developer null", clickedIntent(home, 1));
        assertEquals("android.intent.action.VIEW market://details?id=com.belledor.lovecalculator null",
                clickedIntent(home, 2));
        assertEquals("android.intent.action.SEND null " + home.getString(R.string.love_calculator_link),
                clickedIntent(home, 3));
        assertEquals("android.intent.action.VIEW https://example.com/more-apps null", clickedIntent(home, 4));
        assertEquals("android.intent.action.SENDTO mailto:contact@example.com Please write your msg",
                clickedIntent(home, 5));
        assertEquals("android.intent.action.VIEW https://example.com/privacy-policy null", clickedIntent(home, 6));
    }

    @Test
    public void appAdOpensItsStorePageOnce() {
        HomeLandingActivity home = launchHome();
        assertEquals("android.intent.action.VIEW market://details?id=com.belledor.wordstorm null",
                clickedIntent(home, 7));
        // The queue must be empty after the single ad intent, so a second start from the same
        // click would fail here.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void buyMeABeerPaysTheChosenPriceThroughBillingAndNothingIsPaid() {
        HomeLandingActivity home = launchHome();
        row(home, 0).performClick();
        idleFor(Duration.ofMillis(100));
        assertTrue(top(home) instanceof BuyMeBeerFragment);
        Spinner prices = top(home).requireView().findViewById(R.id.spinner_price);
        assertEquals(6, prices.getAdapter().getCount());
        // Picks the third of the six prices.
        prices.setSelection(2);
        idleFor(Duration.ofMillis(100));
        top(home).requireView().findViewById(R.id.btn_pay).performClick();
        // Waits up to 5 seconds for the purchase manager to log a finished billing setup with
        // result 3. Only then is the ad-free flag read, and it must still be false.
        waitFor(() -> ShadowLog.getLogsForTag("InAppPurchaseManager").stream()
                .anyMatch(log -> log.msg.startsWith("onBillingSetupFinished: 3")), 5000);
        assertFalse(SharedPreferencesManager.getInstance().isAdDisable(home));
    }
}
