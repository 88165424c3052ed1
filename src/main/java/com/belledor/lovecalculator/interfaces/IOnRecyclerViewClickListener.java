/*
 * Reports a click on a list row as its position plus the backing item, typed only as Object.
 */
package com.belledor.lovecalculator.interfaces;

public interface IOnRecyclerViewClickListener {
    void onRecyclerViewClicked(int itemPosition, Object item);
}
