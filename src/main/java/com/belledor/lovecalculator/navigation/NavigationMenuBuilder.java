/*
 * Builds the navigation drawer's model list once, in the constructor, from five parallel arrays
 * read at the same index. Each index's menu type picks the model class: plain menu entries, app-ad
 * entries that also carry a package name, or the app-info entry that carries the installed version
 * name. Titles are resolved to strings through the given context, while icons stay resource ids.
 * getNavigationMenuList returns the built list itself, ready for NavigationAdapter.
 */
package com.belledor.lovecalculator.navigation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.navigation.model.NavigationAbstract;
import com.belledor.lovecalculator.navigation.model.NavigationAppInfoModel;
import com.belledor.lovecalculator.navigation.model.NavigationMenuModel;
import com.belledor.lovecalculator.navigation.model.NavigationMyAppAdModel;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuBuilder {

    private final static String TAG = "NavigationMenuBuilder";

    /**
     * Filled only by the constructor; getNavigationMenuList hands out this same mutable list.
     */
    private final List<NavigationAbstract> mNavigationMenuList = new ArrayList<>();

    public NavigationMenuBuilder(Context context) {
        // All five arrays must keep the same length and order, because index i of each describes
        // one entry. For example, index 7 holds the word_storm title, the MY_APP_AD type, the
        // MY_APPS_AD_WORD_STORM id, that app's icon and its package name.
        int[] titles = new int[]{
                R.string.buy_me_a_beer, R.string.hire_developer, R.string.rate_us, R.string.share_app,
                R.string.more_apps, R.string.write_us, R.string.privacy_policy,
                R.string.word_storm, R.string.air_hockey, R.string.archery_saga, R.string.version
        };

        int[] menuType = new int[]{
                NavigationMenuType.MENU, NavigationMenuType.MENU, NavigationMenuType.MENU,
                NavigationMenuType.MENU, NavigationMenuType.MENU, NavigationMenuType.MENU,
                NavigationMenuType.MENU, NavigationMenuType.MY_APP_AD, NavigationMenuType.MY_APP_AD,
                NavigationMenuType.MY_APP_AD, NavigationMenuType.APP_INFO
        };

        int[] menuId = new int[]{
                Menu.BUY_ME_BEER, Menu.HIRE_DEVELOPER, Menu.RATE_US, Menu.SHARE_APP,
                Menu.MORE_APPS, Menu.WRITE_US, Menu.PRIVACY_POLICY,
                Menu.MY_APPS_AD_WORD_STORM, Menu.MY_APPS_AD_AIR_HOCKEY, Menu.MY_APPS_AD_ARCHERY_SAGA, Menu.APP_VERSION
        };

        int[] icons = new int[]{
                R.drawable.ic_baseline_local_bar_black_24,
                R.drawable.ic_baseline_wb_incandescent_black_24,
                R.drawable.ic_favorite_black_24dp,
                R.drawable.ic_share_black_24dp,
                R.drawable.ic_shop_black_24dp,
                R.drawable.ic_rate_review_black_24dp,
                R.drawable.ic_spa_black_24dp,
                R.drawable.word_storm_128x128,
                R.drawable.air_hockey_128x128,
                R.drawable.archery_saga_128x128,
                R.drawable.ic_spa_black_24dp
        };

        // Only MY_APP_AD indexes read this array; the empty strings at the other indexes keep the
        // positions aligned.
        String[] packageNames = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "com.belledor.wordstorm",
                "com.belledor.lazyairhockey_2",
                "com.belledor.archerysaga",
                ""
        };

        Resources resources = context.getResources();

        // The loop bound comes from icons, so any other array shorter than icons would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < icons.length; i++) {
            switch (menuType[i]) {
                case NavigationMenuType.MENU:
                    mNavigationMenuList.add(new NavigationMenuModel(menuType[i], menuId[i],
                            resources.getString(titles[i]),
                            icons[i]));
                    break;
                case NavigationMenuType.MY_APP_AD:
                    NavigationMyAppAdModel appAdModel = new NavigationMyAppAdModel(menuType[i], menuId[i],
                            resources.getString(titles[i]),
                            icons[i]);
                    appAdModel.setPackageId(packageNames[i]);
                    mNavigationMenuList.add(appAdModel);
                    break;
                case NavigationMenuType.APP_INFO:
                    // Falls back to the text "not found" when the package lookup fails, so the row
                    // still shows a value.
                    String versionName = "";
                    try {
                        // Looks up this app's own package, with no extra flags, to read its
                        // versionName.
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        versionName = "not found";
                    }
                    NavigationAppInfoModel appInfoModel = new NavigationAppInfoModel(menuType[i], menuId[i],
                            resources.getString(titles[i]),
                            icons[i]);
                    appInfoModel.setInfo(versionName);
                    mNavigationMenuList.add(appInfoModel);
                    break;
                // Unknown types, including NONE, add nothing, which would leave the list shorter
                // than the arrays.
                default:
            }

        }
    }

    public List<NavigationAbstract> getNavigationMenuList() {
        return mNavigationMenuList;
    }
}
