/*
 * Navigation entry that adds nothing to the base class fields.
 */
package com.belledor.lovecalculator.navigation.model;

public class NavigationMenuModel extends NavigationAbstract {
    public NavigationMenuModel(int menuType, int menuId, String title, int iconResId) {
        super(menuType, menuId, title, iconResId);
    }
}
