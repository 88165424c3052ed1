/*
 * Defines an integer id for each navigation drawer entry, with an IntDef so lint checks values
 * passed where Menu.ID is used; an instance just wraps one id.
 */
package com.belledor.lovecalculator.navigation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Menu {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {BUY_ME_BEER, HIRE_DEVELOPER, RATE_US, SHARE_APP, MORE_APPS, WRITE_US, PRIVACY_POLICY,
                     MY_APPS_AD_WORD_STORM, MY_APPS_AD_AIR_HOCKEY, MY_APPS_AD_ARCHERY_SAGA, APP_VERSION})
    public @interface ID {}

    /**
     * Values run 0 to 10 in the same order NavigationMenuBuilder lists its entries, so each id
     * equals its index in that builder's parallel arrays.
     */
    public static final int BUY_ME_BEER = 0;
    public static final int HIRE_DEVELOPER = 1;
    public static final int RATE_US = 2;
    public static final int SHARE_APP = 3;
    public static final int MORE_APPS = 4;
    public static final int WRITE_US = 5;
    public static final int PRIVACY_POLICY = 6;
    public static final int MY_APPS_AD_WORD_STORM = 7;
    public static final int MY_APPS_AD_AIR_HOCKEY = 8;
    public static final int MY_APPS_AD_ARCHERY_SAGA = 9;
    public static final int APP_VERSION = 10;

    private int id;

    public Menu(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
