/*
 * Static window helper; setStatusBarColor paints the status bar in the theme's colorPrimaryDark.
 */
package com.belledor.lovecalculator.util;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.belledor.lovecalculator.R;

public final class Util {

    private Util() {
    }

    /**
     * Colours the status bar with the theme's dark colour.
     */
    public static void setStatusBarColor(Activity activity) {
        // The window must draw system bar backgrounds for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(
                ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }
}
