/*
 * Base activity that hosts one fragment container under a custom toolbar, with a start-side
 * navigation drawer. onCreate sets the layout, starts an in-app update check and sets up the
 * toolbar. It then posts the drawer lookup and the menu setup to the main looper, so both run
 * after onCreate returns. Screens change through loadFragment with a TranscationType mode. The
 * back-stack count then decides what the toolbar icon does: above one entry it shows a back arrow
 * and pops, otherwise it toggles the drawer. Drawer rows call back into onMenuItemClicked, which
 * dispatches on the item type and logs analytics events.
 */
package com.belledor.lovecalculator.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.ads.AdManager;
import com.belledor.lovecalculator.analytics.GoogleAnalytics;
import com.belledor.lovecalculator.dialog.RateUsDialog;
import com.belledor.lovecalculator.inapppurchase.InAppPurchaseManager;
import com.belledor.lovecalculator.interfaces.IOnInAppPurchaseCallback;
import com.belledor.lovecalculator.navigation.IOnMenuItemClickListener;
import com.belledor.lovecalculator.navigation.Menu;
import com.belledor.lovecalculator.navigation.NavigationAdapter;
import com.belledor.lovecalculator.navigation.NavigationMenuBuilder;
import com.belledor.lovecalculator.navigation.NavigationMenuType;
import com.belledor.lovecalculator.navigation.model.NavigationAbstract;
import com.belledor.lovecalculator.navigation.model.NavigationMenuModel;
import com.belledor.lovecalculator.navigation.model.NavigationMyAppAdModel;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.typedef.FragmentTag;
import com.belledor.lovecalculator.typedef.TranscationType;
import com.belledor.lovecalculator.ui.fragment.BuyMeBeerFragment;
import com.belledor.lovecalculator.util.SocialHelper;
import com.belledor.lovecalculator.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        IOnMenuItemClickListener {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Assigned only when the runnable posted by initUI runs, which is after onCreate has returned.
     * onBackPressed checks it for null before using it.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * showProgressBar sets a click listener on this overlay, which makes it clickable, so it takes
     * taps meant for the views beneath it. onClick ignores its id.
     */
    private RelativeLayout mProgressBar;

    /**
     * Created while the activity is being constructed on the main thread, so it posts to the main
     * looper. Its runnables run in the order they were posted, after the current callback
     * finishes.
     */
    private Handler mHandler = new Handler();

    private static final int MY_REQUEST_CODE = 10101;
    /**
     * Zero means any known staleness passes the >= check in checkForUpdate, so a flexible update
     * is offered as soon as one is available.
     */
    private static final int DAYS_FOR_FLEXIBLE_UPDATE = 0;
    /**
     * Holds the most recently created activity of this type; it is reassigned on each onCreate
     * and cleared when that activity is destroyed.
     */
    public static Context mContext;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check makes sure that destroying an older instance after a newer one's
        // onCreate leaves the newer reference in place.
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Must be found before anything calls loadFragment, which hides this view;
        // HomeLandingActivity calls loadFragment right after super.onCreate.
        mProgressBar = findViewById(R.id.rl_progress_bar);
        mContext = this;
        checkForUpdate();
        initToolbar();
        initUI();
        initInBackground();
        initNavigationMenu();
        IntegrationHelper.validateIntegration(this);
        AdManager.getInstance(this).initAds(this, getBaseContext());
    }

    /**
     * More than one entry means a screen sits above the first one. HomeLandingActivity's home
     * fragment is itself a back-stack entry, so a count of 1 is the home screen.
     * openCloseDrawerLayout and popUpTopFragment use the same threshold of 1.
     */
    private void onBackStackChangedHandle() {
        ImageView imageView = findViewById(R.id.iv_navigation_menu);
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 1) {
            imageView.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        } else {
            imageView.setImageResource(R.drawable.ic_menu_white_24dp);
        }
    }

    /**
     * The built-in home and up buttons are turned off. The iv_navigation_menu image handles both
     * opening the drawer and going back through onClick, and the listener registered below keeps
     * its icon in step with every back-stack change.
     */
    private void initToolbar() {

        Util.setStatusBarColor(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView imageView = findViewById(R.id.iv_navigation_menu);
        imageView.setOnClickListener(this);

        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        // Update your UI here.
                        onBackStackChangedHandle();
                    }
                });
    }

    /**
     * Only ADD, REPLACE and ADD_TO_BACK_STACK_REPLACE start a transaction. The progress overlay is
     * hidden whatever the mode.
     */
    public void loadFragment(Fragment fragment, String fragmentTag, @TranscationType.Mode int mode) {
        hideProgressBar();
        switch (mode) {
            case TranscationType.ADD:
                addFragment(fragment, fragmentTag);
                break;
            case TranscationType.REPLACE:
                replaceFragment(fragment, fragmentTag);
                break;
            case TranscationType.ADD_TO_BACK_STACK_REPLACE:
                addToBackStackAndReplace(fragment, fragmentTag);
                break;
        }
    }

    /**
     * Adds the fragment on top of whatever is in the container, with no back-stack entry, so
     * popping cannot undo it.
     */
    private void addFragment(Fragment fragment, String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_host_fragment, fragment, fragmentTag)
                .commit();
    }

    /**
     * Replaces the container's fragments without a back-stack entry, so the previous screen cannot
     * be restored by popping.
     */
    private void replaceFragment(Fragment fragment, String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_host_fragment, fragment, fragmentTag)
                .commit();
    }

    /**
     * Records the replacement as a back-stack entry named by the tag, so popping brings back the
     * replaced fragment. commit is asynchronous, so getBackStackEntryCount includes this entry
     * only once the transaction has executed.
     */
    private void addToBackStackAndReplace(Fragment fragment, String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentTag)
                .replace(R.id.fl_host_fragment, fragment, fragmentTag)
                .commit();
    }

    public void setToolbarTitle(String title) {
        ((TextView) (findViewById(R.id.tv_title))).setText(title);
    }

    public TextView getToolbarRightTextView() {
        return findViewById(R.id.tv_toolbar_right_text);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE used by the other toggles here.
     */
    public void enableToolbarRightTextView(boolean enable) {

        View view = findViewById(R.id.tv_toolbar_right_text);
        if (enable) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_navigation_menu) {
            openCloseDrawerLayout();
        }
    }

    private void openCloseDrawerLayout() {
        // At zero or one entry the icon is the menu icon, so it toggles the drawer. Above one
        // entry it is the back arrow, so it pops instead.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount <= 1) {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
                //logs event
                Bundle bundle = new Bundle();
                GoogleAnalytics.getInstance(this).logEvent("navigation_menu_clicked", bundle);
            }
        } else {
            popUpTopFragment();
        }
    }

    public void popUpTopFragment() {
        // While the preference says to show it, every call opens the rate-us dialog and returns
        // without popping.
        if (SharedPreferencesManager.getInstance().isShowRateUsDialog(getBaseContext())) {
            new RateUsDialog().show(getSupportFragmentManager(), "rate_us_dialog");
            return;
        }
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // The bottom entry is never popped here. popBackStackImmediate runs synchronously, so the
        // icon update below already sees the new count.
        if (backStackCount > 1) {
            hideProgressBar();
            getSupportFragmentManager().popBackStackImmediate();
        }
        onBackStackChangedHandle();
    }

    public void enableToolbar(boolean enable) {
        if (enable) {
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
    }

    public void enableNavigationMenuIcon(boolean enable) {
        if (enable) {
            findViewById(R.id.iv_navigation_menu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_navigation_menu).setVisibility(View.GONE);
        }
    }

    /**
     * Pops when the count is above zero, unlike the threshold of 1 used elsewhere, so it can also
     * remove the first screen. For example, with a count of 1 the home entry is popped before the
     * new fragment is loaded. The immediate pop completes before loadFragment commits.
     */
    public void popTopFragmentAndAddFragment(Fragment fragment,
            String fragmentTag,
            @TranscationType.Mode int mode) {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        loadFragment(fragment, fragmentTag, mode);
    }

    public void showProgressBar(String message) {

    }

    public void showProgressBar() {
        mProgressBar.setOnClickListener(this);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Hides the whole rl_toolbar_layout container, whereas enableToolbar toggles only the toolbar
     * view.
     */
    public void showToolbar(boolean show) {
        if (show) {
            findViewById(R.id.rl_toolbar_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_toolbar_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        // With more than one entry, back goes through popUpTopFragment, which may show the rate-us
        // dialog instead of popping. super.onBackPressed is never called, so the framework does
        // not pop the back stack itself.
        if (fm != null && fm.getBackStackEntryCount() > 1) {
            popUpTopFragment();
        } else if (checkForActionScreenOnTop()) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
                closeDrawer();
            }
        } else {
            // At the bottom screen, back first closes an open drawer; only a press with the drawer
            // closed finishes the activity.
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
                closeDrawer();
            } else {
                finish();
            }
        }
    }

    //dummy function for checking Action screen
    private boolean checkForActionScreenOnTop() {
        return false;
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initInBackground() {

        // Posts to the main looper, so initDrawerProfile runs on the main thread after onCreate
        // returns.
        Handler handler = new Handler(getMainLooper());
        handler.post(() -> initDrawerProfile());
    }

    public void initDrawerProfile() {

    }

    @Override
    public void onMenuItemClicked(View v, int position, NavigationAbstract item) {

        SocialHelper helper = new SocialHelper(this);

        // Each menu type is cast to its matching model class; items of any other type are ignored.
        switch (item.getMenuType()) {

            case NavigationMenuType.MENU:

                NavigationMenuModel menuModel = (NavigationMenuModel) item;
                handleNavigationMenuType(menuModel, helper);

                break;

            case NavigationMenuType.MY_APP_AD:

                NavigationMyAppAdModel adModel = (NavigationMyAppAdModel) item;
                handleNavigationMenuMyAppAdType(adModel, helper);

                break;

        }
    }

    /**
     * The three app-ad ids choose the analytics event. The store page opens for every id, but only
     * those three are logged.
     */
    private void handleNavigationMenuMyAppAdType(NavigationMyAppAdModel adModel,
            SocialHelper helper) {
        int menuId = adModel.getMenuId();
        String eventName = null;

        switch (menuId) {

            case Menu.MY_APPS_AD_WORD_STORM:
                eventName = "ad_word_storm_clicked";
                break;
            case Menu.MY_APPS_AD_AIR_HOCKEY:
                eventName = "ad_air_hockey_clicked";
                break;
            case Menu.MY_APPS_AD_ARCHERY_SAGA:
                eventName = "ad_archery_saga_clicked";
                break;

        }

        // Unlike the menu entries, this path leaves the drawer open and opens the store page
        // before any logging.
        helper.openAppInPlayStore(adModel.getPackageId());
        if (eventName != null) {
            //logs event        
            Bundle bundle = new Bundle();
            GoogleAnalytics.getInstance(this).logEvent(eventName, bundle);
        }
    }

    private void handleNavigationMenuType(NavigationMenuModel menuModel,
            SocialHelper helper) {
        // The drawer is closed for every id, including the default case that only shows a toast
        // and logs no event.
        mDrawerLayout.closeDrawer(Gravity.START);
        String eventName = null;

        switch (menuModel.getMenuId()) {

            case Menu.BUY_ME_BEER:
                // Adds a back-stack entry, which lifts the count above one, so the toolbar icon
                // becomes the back arrow.
                inAppPurchase();
                eventName = "buy_me_beer_screen";
                break;

            case Menu.HIRE_DEVELOPER:
                helper.openLinkedProfile();
                eventName = "hire_developer_event";
                break;

            case Menu.RATE_US:
                helper.rateUs();
                eventName = "rate_us_event";
                break;

            case Menu.SHARE_APP:
                helper.shareApp("", "", "");
                eventName = "share_app_event";
                break;

            case Menu.MORE_APPS:
                helper.moreApps();
                eventName = "more_apps_event";
                break;

            case Menu.WRITE_US:
                helper.writeUs("Love Calculator", "Please write your msg");
                eventName = "write_us_event";
                break;

            case Menu.PRIVACY_POLICY:
                helper.privacyPolicy();
                eventName = "privacy_policy_event";
                break;

            default:
                Toast.makeText(getBaseContext(), "Not found", Toast.LENGTH_SHORT).show();

        }

        if (eventName != null) {
            //logs event        
            Bundle bundle = new Bundle();
            GoogleAnalytics.getInstance(this).logEvent(eventName, bundle);
        }
    }

    private void inAppPurchase() {
        BuyMeBeerFragment buyMeBeerFragment = new BuyMeBeerFragment();
        loadFragment(buyMeBeerFragment, FragmentTag.BUY_ME_BEER,
                TranscationType.ADD_TO_BACK_STACK_REPLACE);
    }

    /**
     * Creates a new InAppPurchaseManager on each call, with a one-item list, and sets the listener
     * after initializeInAppPurchase. Any successful purchase only stores the ad-disable flag,
     * whichever product was bought.
     */
    public void launchInAppPurchaseFlow(String productId) {

        List<String> purchaseItems = new ArrayList<>();
        purchaseItems.add(productId);

        InAppPurchaseManager manager = new InAppPurchaseManager(purchaseItems);
        manager.initializeInAppPurchase(this);
        manager.setPurchasesUpdatedListener(new IOnInAppPurchaseCallback() {
            @Override
            public void onSuccess(Purchase purchase) {
                SharedPreferencesManager.getInstance().setAdDisableToDatabase(getBaseContext(),
                        true);
            }
        });
    }

    private void initNavigationMenu() {

        // The adapter and the builder get the base context, while the click listener is the
        // activity itself. The rows exist only after this runnable runs.
        mHandler.post(() -> {
            RecyclerView recyclerView = findViewById(R.id.nav_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            NavigationMenuBuilder menuBuilder = new NavigationMenuBuilder(getBaseContext());

            NavigationAdapter navigationAdapter =
                    new NavigationAdapter(getBaseContext(), recyclerView,
                            menuBuilder.getNavigationMenuList());
            navigationAdapter.setOnMenuItemClickListener(BaseActivity.this);
            recyclerView.setAdapter(navigationAdapter);
        });
    }

    /**
     * Its post is queued ahead of initNavigationMenu's on the same main looper, so mDrawerLayout
     * is set before any drawer row exists to be clicked.
     */
    private void initUI() {
        mHandler.post(() -> {
            mDrawerLayout = findViewById(R.id.drawer_layout);
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void checkForUpdate() {

        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        // Requests the update info and checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Stops when the staleness is null (unknown) or the platform does not allow a flexible
            // update. Otherwise the flow starts, and its result comes back through
            // onActivityResult with MY_REQUEST_CODE.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.clientVersionStalenessDays() != null
                    && appUpdateInfo.clientVersionStalenessDays() >= DAYS_FOR_FLEXIBLE_UPDATE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Request the update.

                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the info that is returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            // The current activity making the update request.
                            this,
                            // Include a request code to later monitor this update request.
                            MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
