/*
 * Runs the calculation from the home screen. The result screen spells each name and counts up to
 * the score. It then shows the heart, the share button and a quote from the app's list, and logs
 * the outcome. Leaving mid-count must not stop the count, and bad names keep the user on the home
 * screen.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.fragment.HomeFragment;
import com.belledor.lovecalculator.ui.fragment.ShowResultFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class CalculateTest extends AppTest {

    @Test
    public void resultCountsToTheScoreThenRevealsQuoteHeartAndShare() {
        HomeLandingActivity home = launchHome();
        Fragment result = calculate(home, "Ann Lee", "Bob");
        assertTrue(result instanceof ShowResultFragment);
        View view = result.requireView();
        // The child counts equal the name lengths: 7 characters in Ann Lee, space included, and 3
        // in Bob.
        assertEquals(7, ((LinearLayout) view.findViewById(R.id.fl_name_text_view_container)).getChildCount());
        assertEquals(3, ((LinearLayout) view.findViewById(R.id.fl_partner_name_text_view_container)).getChildCount());

        // ANNLEE (435) + BOB (211) = 646 % 99 = 52, under 60, so (646 + 435) % 99 = 91.
        waitFor(() -> view.findViewById(R.id.iv_cute_heart).getVisibility() == View.VISIBLE, 15000);
        // The counter runs in real time, so the test waits up to 15 seconds for the heart before
        // reading the score.
        assertEquals("91", ((TextView) view.findViewById(R.id.tv_digital_counter)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bt_share).getVisibility());
        TextView quote = view.findViewById(R.id.tv_love_quotes);
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.love_quotes))
                .contains(quote.getText().toString()));
        // The first FlurryAgent log line must carry the event name, then the names and the score.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.startsWith(
                "percentage_calculated_success"));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.contains("Ann Lee + Bob = 91"));

        // The quote is set but still hidden; two seconds of looper time reveal it together with
        // the arrow.
        assertEquals(View.INVISIBLE, quote.getVisibility());
        idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, quote.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_arrow).getVisibility());
    }

    @Test
    public void leavingDuringTheCountGoesOnWithItOnReturn() {
        HomeLandingActivity home = launchHome();
        View view = calculate(home, "Ann Lee", "Bob").requireView();
        TextView counter = view.findViewById(R.id.tv_digital_counter);
        // Some text on the counter shows the count has begun before the app is paused and stopped.
        waitFor(() -> counter.getText().length() > 0, 5000);
        leaveAndReturn(homeController);
        waitFor(() -> view.findViewById(R.id.iv_cute_heart).getVisibility() == View.VISIBLE, 15000);
        // The count goes on after the return and still ends at 91.
        assertEquals("91", counter.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bt_share).getVisibility());
    }

    @Test
    public void emptyOrNotLetterNamesAreRefusedOnTheirField() {
        HomeLandingActivity home = launchHome();
        String error = home.getString(R.string.name_error);
        EditText name = home.findViewById(R.id.first_name);
        EditText partner = home.findViewById(R.id.second_name);

        // An empty first name keeps the home screen and marks only that field.
        assertTrue(calculate(home, "", "Bob") instanceof HomeFragment);
        assertEquals(error, name.getError().toString());
        assertNull(partner.getError());

        // B0b holds a zero, so the partner field gets the error.
        assertTrue(calculate(home, "Ann", "B0b") instanceof HomeFragment);
        assertEquals(error, partner.getError().toString());
    }
}
