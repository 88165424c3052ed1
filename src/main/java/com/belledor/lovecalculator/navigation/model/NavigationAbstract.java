/*
 * Shared base for navigation entries: it keeps a title and icon resource id, and wraps the raw
 * menu type and menu id ints in NavigationMenuType and Menu objects, which the getters unwrap back
 * to ints.
 */
package com.belledor.lovecalculator.navigation.model;

import com.belledor.lovecalculator.navigation.Menu;
import com.belledor.lovecalculator.navigation.NavigationMenuType;

public abstract class NavigationAbstract {

    private String title;

    private int iconResId;

    private NavigationMenuType menuType;

    private Menu menuId;

    /**
     * Callers pass plain ints and the wrapping happens here, so subclasses only forward their four
     * arguments.
     */
    public NavigationAbstract(int menuType, int menuId, String title, int iconResId) {
        this.menuId = new Menu(menuId);
        this.title = title;
        this.iconResId = iconResId;
        this.menuType = new NavigationMenuType(menuType);
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getMenuType() {
        return menuType.getType();
    }

    public int getMenuId() {
        return menuId.getId();
    }
}
