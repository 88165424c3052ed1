/*
 * Navigation entry that adds an info string; the constructor does not set it, so getInfo returns
 * null until setInfo is called.
 */
package com.belledor.lovecalculator.navigation.model;

public class NavigationAppInfoModel extends NavigationAbstract {

    private String info;

    public NavigationAppInfoModel(int menuType, int menuId, String title, int iconResId) {
        super(menuType, menuId, title, iconResId);
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
