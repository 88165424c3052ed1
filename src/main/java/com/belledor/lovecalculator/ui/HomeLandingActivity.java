/*
 * First real screen, started after the splash. On create it shows HomeFragment as the first
 * back-stack entry and fills the font purchase table once, guarded by a SharedPreferences flag.
 * checkDatabaseUpdated reads that flag. When it is unset, updatingDatabase builds the catalogue
 * with FontSkuDetailsMaker and inserts it through FontBuyViewModel, and then the flag is set.
 */
package com.belledor.lovecalculator.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.belledor.lovecalculator.database.FontBuyViewModel;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.shopping.maker.FontSkuDetailsMaker;
import com.belledor.lovecalculator.typedef.FragmentTag;
import com.belledor.lovecalculator.typedef.TranscationType;
import com.belledor.lovecalculator.ui.fragment.HomeFragment;
import com.belledor.lovecalculator.util.Log;

import java.util.List;

public class HomeLandingActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = HomeLandingActivity.class.getSimpleName();

    private FontBuyViewModel mFontBuyViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeFragment homeFragment = new HomeFragment();
        // Added with a back-stack entry, so the count becomes 1, which BaseActivity treats as the
        // bottom screen: a menu icon and no pop.
        loadFragment(homeFragment, FragmentTag.HOME, TranscationType.ADD_TO_BACK_STACK_REPLACE);

        // Must be obtained before checkDatabaseUpdated, because updatingDatabase calls insertAll
        // on it.
        mFontBuyViewModel = new ViewModelProvider(this).get(FontBuyViewModel.class);

        checkDatabaseUpdated();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkDatabaseUpdated() {

        boolean isInsertedToDatabase = SharedPreferencesManager.getInstance()
                .isFontBuyDataInsertedToDatabase(getBaseContext());
        if (!isInsertedToDatabase) {
            updatingDatabase();
            // Set right after updatingDatabase returns, without waiting for any result from
            // insertAll, so later launches skip the insert.
            SharedPreferencesManager.getInstance()
                    .setFontBuyDataInsertedToDatabase(getBaseContext(), true);
        }

    }

    private void updatingDatabase() {
        FontSkuDetailsMaker fontSkuDetailsMaker = new FontSkuDetailsMaker();
        List<FontBuyModel> fontBuyModels = fontSkuDetailsMaker.getFontDetailsList();
        for (FontBuyModel fontBuyModel : fontBuyModels) {
            Log.d(TAG, fontBuyModel.getSku());
        }
        if (fontBuyModels != null) {
            mFontBuyViewModel.insertAll(fontBuyModels);
        }
    }
}
