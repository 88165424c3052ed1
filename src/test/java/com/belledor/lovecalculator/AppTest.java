package com.belledor.lovecalculator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.database.LoveCalculatorDatabase;
import com.belledor.lovecalculator.ui.HomeLandingActivity;
import com.belledor.lovecalculator.ui.SplashScreenActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its launcher as a user would, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** Drives the home screen that launchHome opened through its lifecycle. */
    protected ActivityController<HomeLandingActivity> homeController;

    /** The app's singletons outlive Robolectric's per-test application; each test starts anew. */
    @After
    public void endProcess() throws Exception {
        AdManager.getInstance().clean();
        Field field = LoveCalculatorDatabase.class.getDeclaredField("INSTANCE");
        field.setAccessible(true);
        LoveCalculatorDatabase database = (LoveCalculatorDatabase) field.get(null);
        if (database != null) {
            database.close();
            field.set(null, null);
        }
    }

    /** Starts the launcher activity and lets the splash time pass. */
    protected HomeLandingActivity launchHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreenActivity splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        homeController = Robolectric.buildActivity(HomeLandingActivity.class, next).setup();
        idle();
        return homeController.get();
    }

    protected static Fragment top(HomeLandingActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_host_fragment);
    }

    /** Types both names on the home screen and taps the heart. */
    protected static Fragment calculate(HomeLandingActivity home, String name, String partner) {
        ((EditText) home.findViewById(R.id.first_name)).setText(name);
        ((EditText) home.findViewById(R.id.second_name)).setText(partner);
        home.findViewById(R.id.iv_love).performClick();
        idle();
        return top(home);
    }

    /** The user leaves the app and comes back to it. */
    protected static void leaveAndReturn(ActivityController<?> controller) {
        controller.pause().stop();
        controller.restart().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets real time pass for timers and background threads until the condition holds. */
    protected static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
