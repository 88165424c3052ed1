/*
 * Integer constants for navigation row kinds, used both as model menu types and as RecyclerView
 * view types, with an IntDef so lint checks them. An instance wraps one type, defaulting to NONE.
 */
package com.belledor.lovecalculator.navigation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavigationMenuType {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {NONE, MENU, MY_APP_AD, APP_INFO})
    public @interface Type {}

    public static final int NONE = -1;
    public static final int MENU = 0;
    /**
     * The values are not contiguous: 1 is unused, so MY_APP_AD is 2.
     */
    public static final int MY_APP_AD = 2;
    public static final int APP_INFO = 3;

    private int type = NONE;

    public NavigationMenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
