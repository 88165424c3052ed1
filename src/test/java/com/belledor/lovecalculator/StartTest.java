/*
 * Checks app start and the home screen. The launcher opens the splash, which shows two images,
 * starts HomeLandingActivity after 2 seconds and finishes, and which starts nothing if it is
 * destroyed first. The home test checks the menu icon, the SHOP text, the background and the
 * progress bar. It also checks that the font catalogue is stored once: two log lines under the
 * home tag on the first launch and none added by a second launch. The last test lets the update
 * check run and finds home unchanged.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belledor.lovecalculator.database.FontBuyViewModel;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.SplashScreenActivity;
import com.belledor.lovecalculator.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashShowsItsImagesThenOpensHome() {
        // The launch intent comes from the package manager, so this also proves that the splash is
        // the declared launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        idle();
        assertEquals(R.drawable.splash_screen, shadowOf(
                ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.lazy_panda_studio_logo_splash_560x429, shadowOf(
                ((ImageView) splash.findViewById(R.id.iv_belledor_logo)).getDrawable()).getCreatedFromResId());

        // At 1900 ms nothing has started yet. One hundred more milliseconds reach 2000 ms, and the
        // home intent appears with the splash finishing.
        idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeLandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the exact intent that the splash started, and its top fragment must
        // be HomeFragment.
        HomeLandingActivity home = Robolectric.buildActivity(HomeLandingActivity.class, next).setup().get();
        idle();
        assertTrue(top(home) instanceof HomeFragment);
    }

    @Test
    public void leavingTheSplashOpensNoHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // The splash is destroyed before its 2 second delay. Idling for 3 seconds passes that
        // delay and proves that no home start follows.
        splash.pause().stop().destroy();
        idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void homeShowsItsToolbarAndStoresTheCatalogueOnce() {
        HomeLandingActivity home = launchHome();
        assertEquals(R.drawable.ic_menu_white_24dp, shadowOf(((ImageView)
                home.findViewById(R.id.iv_navigation_menu)).getDrawable()).getCreatedFromResId());
        TextView shop = home.findViewById(R.id.tv_toolbar_right_text);
        assertEquals(View.VISIBLE, shop.getVisibility());
        assertEquals("SHOP", shop.getText().toString());
        assertEquals(R.drawable.bg_1, shadowOf(
                home.findViewById(R.id.layout_cl_parent).getBackground()).getCreatedFromResId());
        // The progress bar switches between VISIBLE and GONE, not INVISIBLE.
        home.showProgressBar();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_progress_bar).getVisibility());
        home.hideProgressBar();
        assertEquals(View.GONE, home.findViewById(R.id.rl_progress_bar).getVisibility());

        FontBuyViewModel fonts = new ViewModelProvider(home).get(FontBuyViewModel.class);
        // An empty observer keeps the LiveData active so that the two stored fonts become
        // readable.
        fonts.getAllFonts().observeForever(list -> { });
        waitFor(() -> fonts.getAllFonts().getValue() != null
                && fonts.getAllFonts().getValue().size() == 2, 5000);
        // Once the catalogue is stored, the flag is set in shared preferences.
        assertTrue(SharedPreferencesManager.getInstance().isFontBuyDataInsertedToDatabase(home));
        // The home log count measures catalogue insertion, so launching home again must leave it
        // at two.
        assertEquals(2, ShadowLog.getLogsForTag("HomeLandingActivity").size());

        launchHome();
        assertEquals(2, ShadowLog.getLogsForTag("HomeLandingActivity").size());
    }

    @Test
    public void updateCheckFindsNoUpdateAndHomeStays() {
        HomeLandingActivity home = launchHome();
        // One second of idle time lets the update check finish. Home must not finish, start
        // another activity or change its top fragment.
        idleFor(Duration.ofSeconds(1));
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(top(home) instanceof HomeFragment);
    }
}
