/*
 * Checks the font shop that opens from the home toolbar. openShop taps SHOP, waits until the list
 * holds two font rows and returns that list, rowView reads a child of a bound row, and fontFile
 * names the font file a typeface was loaded from. One test finds both rows at BUY, each drawn in
 * its own font, and finds that a buy tap ending in billing result 3 leaves the row unbought and no
 * font selected. The other test marks the first font purchased through FontBuyViewModel, then
 * checks that its row offers SELECT, that tapping it stores the choice, and that the result
 * letters use that font.
 */
package com.belledor.lovecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belledor.lovecalculator.database.FontBuyViewModel;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;
import com.belledor.lovecalculator.sharedpreference.SharedPreferencesManager;
import com.belledor.lovecalculator.shopping.fragment.ShoppingFragment;
import com.belledor.lovecalculator.ui.HomeLandingActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTypeface;

import java.time.Duration;
import java.util.List;

public class ShopTest extends AppTest {

    private static RecyclerView openShop(HomeLandingActivity home) {
        home.findViewById(R.id.tv_toolbar_right_text).performClick();
        idle();
        assertTrue(top(home) instanceof ShoppingFragment);
        RecyclerView list = top(home).requireView().findViewById(R.id.recycler_view);
        // The rows arrive asynchronously, so the test waits up to 5 seconds for two items. The
        // short idle after that binds the row holders, because rowView would otherwise get null.
        waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The font file a typeface was loaded from (Robolectric's default graphics keep it). */
    private static String fontFile(Typeface typeface) {
        // The family name read here is the asset path, for example res/font/amperzand.ttf.
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    private static TextView rowView(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void shopListsTheCatalogueInItsFontsAndBuyLeavesTheRowUnpaid() {
        HomeLandingActivity home = launchHome();
        RecyclerView list = openShop(home);
        assertEquals("BUY", rowView(list, 0, R.id.tv_buy_select).getText().toString());
        assertEquals("BUY", rowView(list, 1, R.id.tv_buy_select).getText().toString());
        assertEquals("res/font/amperzand.ttf", fontFile(rowView(list, 0, R.id.tv_display_font).getTypeface()));
        assertEquals("res/font/bertholdr_mainzer.ttf",
                fontFile(rowView(list, 1, R.id.tv_display_font).getTypeface()));

        rowView(list, 0, R.id.tv_buy_select).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("InAppPurchaseManager").stream()
                .anyMatch(log -> log.msg.startsWith("onBillingSetupFinished: 3")), 5000);
        idleFor(Duration.ofMillis(100));
        assertEquals("BUY", rowView(list, 0, R.id.tv_buy_select).getText().toString());
        // The failed purchase must leave no selected font in shared preferences.
        assertNull(SharedPreferencesManager.getInstance().getSelectedFontInfo(home));
    }

    @Test
    public void purchasedRowShowsSelectAndTheSelectedFontWritesTheResultNames() {
        HomeLandingActivity home = launchHome();
        FontBuyViewModel fonts = new ViewModelProvider(home).get(FontBuyViewModel.class);
        // LiveData delivers values only while it is observed, so this empty observer keeps it
        // active and lets getValue fill.
        fonts.getAllFonts().observeForever(rows -> { });
        waitFor(() -> fonts.getAllFonts().getValue() != null && fonts.getAllFonts().getValue().size() == 2, 5000);
        FontBuyModel amperzand = fonts.getAllFonts().getValue().get(0);
        amperzand.setPurchased(true);
        fonts.update(amperzand);
        // Requiring a different object at index 0 proves that the purchased flag came from a fresh
        // emission after the update and was not read off the mutated instance.
        waitFor(() -> {
            List<FontBuyModel> rows = fonts.getAllFonts().getValue();
            return rows.get(0) != amperzand && rows.get(0).isPurchased();
        }, 5000);

        RecyclerView list = openShop(home);
        TextView select = rowView(list, 0, R.id.tv_buy_select);
        assertEquals("SELECT", select.getText().toString());
        // The row shows SELECT only because the earlier database update took effect. Tapping it
        // saves the font by name in shared preferences.
        select.performClick();
        assertEquals("amperzand",
                SharedPreferencesManager.getInstance().getSelectedFontInfo(home).getFontName());

        // Back leaves the shop before a new result is calculated from home.
        home.onBackPressed();
        idle();
        View result = calculate(home, "Ann Lee", "Bob").requireView();
        // The first letter view in the result's name container must use the selected font's file.
        Typeface letters = ((TextView) ((LinearLayout) result.findViewById(
                R.id.fl_name_text_view_container)).getChildAt(0)).getTypeface();
        assertEquals("res/font/amperzand.ttf", fontFile(letters));
    }
}
