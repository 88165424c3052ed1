/*
 * Turns the fragment lifecycle into abstract hooks that each screen fills in: the layout id, the
 * menu id, toolbar setup, view setup, and start, stop and destroy callbacks. onCreate turns on the
 * options menu, onCreateView inflates the layout from createView, and onViewCreated runs
 * setToolbarTitle before viewCreated. Navigation, progress bar, keyboard, purchase and toolbar
 * helpers all pass their calls to the host activity, which must be a BaseActivity.
 */
package com.belledor.lovecalculator.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belledor.lovecalculator.ui.BaseActivity;

/**
 * Base fragment which will be extended by all fragments
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu for this fragment, so
        // setActionMenu would have no effect.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the subclass layout into container without attaching it, because the fragment
        // manager adds the returned view itself.
        return inflater.inflate(createView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Subclasses may do toolbar work inside setToolbarTitle. It runs once for this check and
        // again when it returns a non-null title.
        if (setToolbarTitle() != null) {
            setToolbarTitle();
        }
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // A menu resource id of 0 or below means no menu, so HomeFragment, which returns 0, gets
        // nothing inflated.
        if (setActionMenu() > 0)
            inflater.inflate(setActionMenu(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Routes every selection to the subclass hook without calling super. The default hook
        // returns false, which leaves the item unhandled.
        return onMenuItemSelected(item);
    }


    @Override
    public void onStart() {
        super.onStart();
        onStarted();
    }


    @Override
    public void onStop() {
        super.onStop();
        onStopped();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyFragment();
    }


    /**
     * Does nothing when the fragment is detached or fragment is null; otherwise tag and mode pass
     * to the activity unchanged.
     */
    public void loadFragment(Fragment fragment, String tag, int mode) {
        if (getBaseActivity() != null && fragment != null) {
            getBaseActivity().loadFragment(fragment, tag, mode);
        }
    }

    protected abstract int createView();

    protected abstract int setActionMenu();

    protected boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    protected abstract String setToolbarTitle();

    protected abstract void viewCreated(View view, Bundle savedInstanceState);

    protected abstract void onStarted();

    protected abstract void onStopped();

    protected abstract void onDestroyFragment();

    protected void showToastMsg(String msg) {
    }

    public void refreshDrawerLayout() {
    }


    /**
     * Casts the host activity, so a host that is not a BaseActivity throws ClassCastException.
     * Returns null when the fragment is not attached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void popTopFragment() {
        getBaseActivity().popUpTopFragment();
    }

    protected void popTopFragmentAndAddFragment(Fragment fragment, String tag, int mode) {
        getBaseActivity().popTopFragmentAndAddFragment(fragment, tag, mode);
    }


    protected void enableNavigationMenuIcon(boolean isShowNavigation) {
        getBaseActivity().enableNavigationMenuIcon(isShowNavigation);
    }

    protected void showProgressBar() {
        if (getBaseActivity() != null) {
            getBaseActivity().showProgressBar();
        }
    }

    protected void showProgressBar(String msg) {
        getBaseActivity().showProgressBar(msg);
    }

    protected void hideProgressBar() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgressBar();
        }
    }

    protected void hideKeyboard() {
        if (getActivity() != null) {
            // Uses the window token of the focused view; when no view has focus, the keyboard is
            // left alone.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null && inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(),
                        0);
        }
    }

    protected void launchInAppPurchaseFlow(String planCode) {
        getBaseActivity().launchInAppPurchaseFlow(planCode);
    }

    public TextView getToolbarRightTextView() {
        return getBaseActivity().getToolbarRightTextView();
    }

    public void enableToolbarRightTextView(boolean state) {
        getBaseActivity().enableToolbarRightTextView(state);
    }


}
