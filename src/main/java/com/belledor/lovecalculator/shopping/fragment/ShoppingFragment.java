/*
 * Screen listing fonts for sale. It builds the list with FontShoppingAdapter, observes
 * FontBuyViewModel's font list, pushes each update into the adapter, and logs a screen event.
 * Tapping an unpurchased font starts an in-app purchase for that font's single SKU; on success the
 * font is marked purchased, saved through the view model and stored as the selected font. Tapping
 * a purchased font stores it as selected straight away. Either way, a click event with the font
 * name is logged.
 */
package com.belledor.lovecalculator.shopping.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.analytics.GoogleAnalytics;
import com.belledor.lovecalculator.database.FontBuyViewModel;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;
import com.belledor.lovecalculator.inapppurchase.InAppPurchaseManager;
import com.belledor.lovecalculator.interfaces.IOnInAppPurchaseCallback;
import com.belledor.lovecalculator.interfaces.IOnRecyclerViewClickListener;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.shopping.adapter.FontShoppingAdapter;
import com.belledor.lovecalculator.ui.fragment.BaseFragment;
import com.belledor.lovecalculator.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment
        implements IOnRecyclerViewClickListener {

    private static final String TAG = "ShoppingFragment";

    private FontShoppingAdapter mAdapter;

    private FontBuyViewModel mFontBuyViewModel;

    @Override
    protected int createView() {
        return R.layout.fragment_font_shopping;
    }

    @Override
    protected int setActionMenu() {
        return 0;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        FontShoppingAdapter adapter = new FontShoppingAdapter(getContext(), recyclerView);
        adapter.setOnRecyclerViewClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The view model is scoped to this fragment, and observing with getViewLifecycleOwner
        // stops updates once the view is destroyed, so the local adapter is not touched after
        // that.
        mFontBuyViewModel = new ViewModelProvider(this).get(FontBuyViewModel.class);
        mFontBuyViewModel.getAllFonts().observe(getViewLifecycleOwner(), new Observer<List<FontBuyModel>>() {
            @Override
            public void onChanged(List<FontBuyModel> fontBuyModels) {
                // Each SKU is logged before the whole new list is handed to the adapter, which
                // redraws every row.
                for (FontBuyModel fontBuyModel : fontBuyModels) {
                    Log.d(TAG, fontBuyModel.getSku());
                }
                adapter.setData(fontBuyModels);
            }
        });
        Bundle bundle = new Bundle();
        GoogleAnalytics.getInstance(getBaseActivity())
                .logEvent("shop_font_screen", bundle);
    }

    @Override
    protected String setToolbarTitle() {
        // Hiding the toolbar's right text view happens here as a side effect of supplying the
        // title.
        enableToolbarRightTextView(false);
        return null;
    }

    @Override
    protected void onDestroyFragment() {
        mAdapter = null;
    }

    @Override
    protected void onStarted() {

    }

    @Override
    protected void onStopped() {

    }

    @Override
    public void onRecyclerViewClicked(int adapterPos, Object object) {
        // The object comes from the adapter's list, and anything that is not a FontBuyModel is
        // ignored.
        if (object instanceof FontBuyModel) {
            FontBuyModel fontBuy = (FontBuyModel) object;
            if (!fontBuy.isPurchased()) {
                List<String> skuList = new ArrayList<>();
                skuList.add(fontBuy.getSku());
                // A new manager is created on each tap, carrying a list that holds only this
                // font's SKU.
                InAppPurchaseManager inAppPurchaseManager = new InAppPurchaseManager(skuList);
                inAppPurchaseManager.initializeInAppPurchase(getBaseActivity());
                inAppPurchaseManager.setPurchasesUpdatedListener(new IOnInAppPurchaseCallback() {
                    @Override
                    public void onSuccess(Purchase purchase) {
                        // The model is marked purchased, persisted through the view model, and
                        // only then stored as the selected font, so the selection changes only
                        // after a successful purchase.
                        fontBuy.setPurchased(true);
                        mFontBuyViewModel.update(fontBuy);
                        SharedPreferencesManager.getInstance()
                                .setSelectedFontInfo(getContext(), fontBuy);
                    }
                });
            } else {
                // A font that is already owned is selected without any purchase step.
                SharedPreferencesManager.getInstance()
                        .setSelectedFontInfo(getContext(), fontBuy);
            }
            // This event is logged on every tap, for a buy or a select, before any purchase result
            // arrives.
            Bundle bundle = new Bundle();
            bundle.putString("font_name", fontBuy.getFontName());
            GoogleAnalytics.getInstance(getBaseActivity())
                    .logEvent("buy_font_clicked", bundle);
        }
    }
}
