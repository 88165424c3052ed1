/*
 * Navigation entry carrying a package id string; the constructor leaves it null, so getPackageId
 * returns null until setPackageId is called.
 */
package com.belledor.lovecalculator.navigation.model;

public class NavigationMyAppAdModel extends NavigationAbstract {

    private String packageId;

    public NavigationMyAppAdModel(int menuType, int menuId, String title, int iconResId) {
        super(menuType, menuId, title, iconResId);
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
