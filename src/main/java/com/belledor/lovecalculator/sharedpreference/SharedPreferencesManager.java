/*
 * Singleton wrapper around one private SharedPreferences file that stores four kinds of data: the
 * selected font as Gson JSON, a flag for whether font-buy data was inserted, a flag for whether
 * ads are disabled, and the rate-us state. Each method takes a Context and reopens the file by
 * name, so the instance holds no state of its own. Writes use apply(), which updates memory at
 * once and writes to disk asynchronously. isShowRateUsDialog combines the stored open count with
 * the rate-us choice.
 */
package com.belledor.lovecalculator.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

public class SharedPreferencesManager {

    private static final String SHARED_PREFERENCE_NAME = "love_calculator_shared_preference";

    private static final String KEY_APP_OPEN_COUNT = "app_open_count";

    private static final String KEY_IS_SHOW_RATE_US_DIALOG = "is_show_rate_dialog";

    private static final String KEY_RATE_US_CHOOSE = "rate_us_choose";

    private static final String KEY_SELECTED_FONT_INFO = "selected_font";

    private static final String KEY_FONT_BUY_DATA_INSERTED_TO_DATABASE = "font_buy_data_inserted_to_database";

    private static final String KEY_DISABLE_ADS = "disable_ads";

    /**
     * These four values are stored under KEY_RATE_US_CHOOSE, and SHOW is also the value read back
     * when nothing has been saved yet.
     */
    public static final int SHOW = 0;

    public static final int RATE_NOW = 1;

    public static final int NOT_NOW = 2;

    public static final int NEVER = 3;

    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * The instance is created eagerly at class load, so the null check in getInstance does not
     * trigger in the shown code.
     */
    private static SharedPreferencesManager mInstance = new SharedPreferencesManager();

    public static SharedPreferencesManager getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferencesManager();
        }
        return mInstance;
    }

    public void setSelectedFontInfo(Context context, FontBuyModel font) {
        SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferenceInstance(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(font);
        sharedPreferenceEditor.putString(KEY_SELECTED_FONT_INFO, json);
        sharedPreferenceEditor.apply();
    }

    /**
     * Returns null when no font has been saved. Otherwise it builds a new FontBuyModel from the
     * stored JSON, so changes to the returned object are not written back unless
     * setSelectedFontInfo is called again.
     */
    public FontBuyModel getSelectedFontInfo(Context context) {
        SharedPreferences sharedPreference = getSharedPreferenceInstance(context);
        String json = sharedPreference.getString(KEY_SELECTED_FONT_INFO, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, FontBuyModel.class);
        }
        return null;
    }

    public void setFontBuyDataInsertedToDatabase(Context context, boolean isInserted) {
        SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferenceInstance(context).edit();
        sharedPreferenceEditor.putBoolean(KEY_FONT_BUY_DATA_INSERTED_TO_DATABASE, isInserted);
        sharedPreferenceEditor.apply();
    }

    public boolean isFontBuyDataInsertedToDatabase(Context context) {
        SharedPreferences sharedPref = getSharedPreferenceInstance(context);
        return sharedPref.getBoolean(KEY_FONT_BUY_DATA_INSERTED_TO_DATABASE, false);
    }

    /**
     * Stores the flag in the same preference file that isAdDisable reads; that getter returns
     * false when nothing has been stored.
     */
    public void setAdDisableToDatabase(Context context, boolean isDisable) {
        SharedPreferences.Editor sharedPreferenceEditor = getSharedPreferenceInstance(context).edit();
        sharedPreferenceEditor.putBoolean(KEY_DISABLE_ADS, isDisable);
        sharedPreferenceEditor.apply();
    }

    public boolean isAdDisable(Context context) {
        SharedPreferences sharedPref = getSharedPreferenceInstance(context);
        return sharedPref.getBoolean(KEY_DISABLE_ADS, false);
    }

    /**
     * The value is meant to be SHOW, RATE_NOW, NOT_NOW or NEVER, but any int is stored as given.
     */
    public void setRateUsChoose(Context context, int choose) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, MODE);
        SharedPreferences.Editor sharedPreferenceEditor = sharedPref.edit();
        sharedPreferenceEditor.putInt(KEY_RATE_US_CHOOSE, choose);
        sharedPreferenceEditor.apply();
    }

    public int getRateUsChoose(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, MODE);
        return sharedPref.getInt(KEY_RATE_US_CHOOSE, SHOW);
    }

    /**
     * Overwrites the stored count with the value given; nothing in this class increments it.
     */
    public void setAppOpenCount(Context context, int appOpenCount) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, MODE);
        SharedPreferences.Editor sharedPreferenceEditor = sharedPref.edit();
        sharedPreferenceEditor.putInt(KEY_APP_OPEN_COUNT, appOpenCount);
        sharedPreferenceEditor.apply();
    }

    public int getAppOpenCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                SHARED_PREFERENCE_NAME, MODE);
        return sharedPref.getInt(KEY_APP_OPEN_COUNT, 0);
    }

    /**
     * Example: with a count of 4 the result is false whatever was chosen; with 5 and SHOW or
     * NOT_NOW it is true; with RATE_NOW or NEVER it stays false however high the count grows.
     */
    public boolean isShowRateUsDialog(Context context) {
        if (getAppOpenCount(context) < 5) {
            return false;
        }
        int rateUsChoose = getRateUsChoose(context);
        return rateUsChoose == SHOW || rateUsChoose == NOT_NOW;
    }

    private SharedPreferences getSharedPreferenceInstance(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCE_NAME, MODE);
    }
}
