/*
 * Receives NavigationAdapter row clicks with the clicked view, its layout position and its model.
 */
package com.belledor.lovecalculator.navigation;

import android.view.View;

import com.belledor.lovecalculator.navigation.model.NavigationAbstract;

public interface IOnMenuItemClickListener {
    void onMenuItemClicked(View view, int position, NavigationAbstract model);
}
