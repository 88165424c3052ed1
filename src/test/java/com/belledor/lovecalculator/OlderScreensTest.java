/*
 * Covers the standalone calculator and result activities and the Java result fragment.
 * loveCalculator builds and idles the calculator, and calculate fills both names, taps the heart
 * and returns the next started intent, which is null when nothing is started. The result activity
 * test feeds that intent to ShowResultActivity, waits for the counter to start, calls
 * leaveAndReturn on the controller and then waits for the share button as the end state. The
 * fragment test loads ShowResultFragmentJava into the home activity with name arguments and checks
 * its end state in the same way.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belledor.lovecalculator.typedef.TranscationType;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.LoveCalculatorActivity;
import com.belledor.lovecalculator.ui.ShowResultActivity;
import com.belledor.lovecalculator.ui.fragment.ShowResultFragmentJava;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class OlderScreensTest extends AppTest {

    private static LoveCalculatorActivity loveCalculator() {
        LoveCalculatorActivity activity = Robolectric.buildActivity(LoveCalculatorActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Intent calculate(LoveCalculatorActivity activity, String name, String partner) {
        ((EditText) activity.findViewById(R.id.firstName)).setText(name);
        ((EditText) activity.findViewById(R.id.secondName)).setText(partner);
        activity.findViewById(R.id.iv_love).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loveCalculatorScoresTheNamesAndRefusesAnEmptyOne() {
        LoveCalculatorActivity activity = loveCalculator();
        // An empty first name must start nothing and must put the name_error message on that
        // field.
        assertNull(calculate(activity, "", "Bob"));
        assertEquals(activity.getString(R.string.name_error),
                ((EditText) activity.findViewById(R.id.firstName)).getError().toString());

        // ANNLEE (435) + BOB (211) = 646 % 99 = 52, at least 50, so it stands.
        Intent result = calculate(activity, "Ann Lee", "Bob");
        // The score and both names go to the result activity as the extras "result", "names" and
        // "partner_name", and the names keep the case and spacing they were typed with.
        assertEquals(ShowResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(52, result.getIntExtra("result", 0));
        assertEquals("Ann Lee", result.getStringExtra("names"));
        assertEquals("Bob", result.getStringExtra("partner_name"));

        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_rate_us, 0);
        // The rate-us menu item must open the store page for the app's own package.
        assertEquals("market://details?id=com.belledor.lovecalculator",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void showResultActivityCountsToTheScoreAndBackClosesThroughTheInterstitial() {
        Intent intent = calculate(loveCalculator(), "Ann Lee", "Bob");
        ActivityController<ShowResultActivity> controller =
                Robolectric.buildActivity(ShowResultActivity.class, intent).setup();
        ShowResultActivity result = controller.get();
        assertEquals("Ann Lee", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        TextView counter = result.findViewById(R.id.digitalWatchView);
        // The counter stays empty until counting begins, and up to 5 seconds are allowed for that.
        waitFor(() -> counter.getText().length() > 0, 5000);
        leaveAndReturn(controller);
        // A visible share button marks the end of the reveal, and up to 10 seconds are allowed.
        waitFor(() -> result.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE, 10000);
        // The counter ends on 52, the same score that the calculator put in the intent.
        assertEquals("52", counter.getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_cute_heart).getVisibility());
        TextView quote = result.findViewById(R.id.tv_love_quotes);
        assertFalse(quote.getText().toString().isEmpty());
        // After two more seconds the quote must still be visible.
        idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, quote.getVisibility());

        result.findViewById(R.id.rl_rate_app_layout).performClick();
        assertEquals("market://details?id=com.belledor.lovecalculator",
                shadowOf(result).getNextStartedActivity().getDataString());

        // Back does not finish the activity at once. The activity is finishing only after the main
        // looper idles, which the test's name ties to the interstitial closing.
        result.onBackPressed();
        assertFalse(result.isFinishing());
        idle();
        assertTrue(result.isFinishing());
    }

    @Test
    public void showResultFragmentJavaRevealsItsEndState() {
        HomeLandingActivity home = launchHome();
        Bundle names = new Bundle();
        // The first name starts with a lower-case letter, so the assertion that the first letter
        // view shows "A" shows that the letter is upper-cased.
        names.putString("names", "ann Lee");
        names.putString("partner_name", "Bob");
        ShowResultFragmentJava fragment = new ShowResultFragmentJava();
        fragment.setArguments(names);
        home.loadFragment(fragment, "show_result", TranscationType.ADD_TO_BACK_STACK_REPLACE);
        idle();
        View view = fragment.requireView();
        TextView counter = view.findViewById(R.id.tv_digital_counter);
        waitFor(() -> counter.getText().length() > 0, 5000);
        leaveAndReturn(homeController);
        // The fragment is given up to 15 seconds to reach its end state.
        waitFor(() -> view.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE, 15000);
        // For this pair the fragment counts to 91, the same percentage that ShareTest finds in the
        // share text for "Ann Lee" and "Bob" on the home flow.
        assertEquals("91", counter.getText().toString());
        assertFalse(((TextView) view.findViewById(R.id.tv_love_quotes)).getText().toString().isEmpty());
        assertEquals("A", ((TextView) ((android.widget.LinearLayout)
                view.findViewById(R.id.fl_name_text_view_container)).getChildAt(0)).getText().toString());
        idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_love_quotes).getVisibility());
    }
}
