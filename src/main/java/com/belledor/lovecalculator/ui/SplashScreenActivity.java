/*
 * Shows a splash image and a logo for two seconds, then starts HomeLandingActivity and finishes
 * itself. All image loads and the redirect go through mHandler: the small image is posted first,
 * then the delayed redirect, then the full-size image and the logo. The image posts run in that
 * order after onCreate returns. onDestroy removes every pending post and clears the image view.
 */
package com.belledor.lovecalculator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.util.Util;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the redirect runs.
     */
    private static final int SPLASH_SCREEN_TIME_OUT = 2000;

    private Handler mHandler = new Handler();

    private ImageView mSplashIv;

    private static final int MY_REQUEST_CODE = 10101;
    private static final int DAYS_FOR_FLEXIBLE_UPDATE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableStartAppSplashScreen(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mSplashIv = findViewById(R.id.iv_splash);

        setSplashScreenImageSmall();

        Util.setStatusBarColor(this);

        //redirect to the home screen

        mHandler.postDelayed(() -> {

            startActivity(new Intent(SplashScreenActivity.this, HomeLandingActivity.class));
            finish();

        }, SPLASH_SCREEN_TIME_OUT);

        // Queued after the small-image post, so the small image is shown first and then replaced
        // by the full-size one.
        setSplashScreenImageBig();
    }

    private void disableStartAppSplashScreen(Bundle savedInstanceState) {
    }

    private void setSplashScreenImageSmall() {
        mHandler.post(() -> {
            // mSplashIv is nulled in onDestroy, which also drops the posts that have not run.
            if (mSplashIv != null) {
                mSplashIv.setImageResource(R.drawable.splash_screen_512x768);
            }
        });
    }

    private void setSplashScreenImageBig() {
        mHandler.post(() -> {
            if (mSplashIv != null) {
                // Clears the current image before the full-size drawable is set.
                mSplashIv.setImageBitmap(null);
                mSplashIv.setImageResource(R.drawable.splash_screen);
            }
        });
        mHandler.post(() -> {
            ImageView logoImageView = findViewById(R.id.iv_belledor_logo);
            logoImageView.setImageResource(R.drawable.lazy_panda_studio_logo_splash_560x429);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash drops the pending redirect to the home screen.
        mHandler.removeCallbacksAndMessages(null);
        mSplashIv = null;
    }
}
