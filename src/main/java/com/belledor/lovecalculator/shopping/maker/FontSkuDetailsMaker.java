/*
 * Builds the fixed catalogue of buyable fonts as FontBuyModel entries. Two parallel arrays pair
 * each font name with its font resource. getFontDetailsList walks them by index, derives each SKU
 * from the name through getSku, and passes that SKU as both the first and the second constructor
 * argument, with the purchased flag set to false.
 */
package com.belledor.lovecalculator.shopping.maker;

import com.belledor.lovecalculator.R;
import com.belledor.lovecalculator.database.roommodel.FontBuyModel;

import java.util.ArrayList;
import java.util.List;

public class FontSkuDetailsMaker {

    /**
     * Indexed by the same counter as fontResIdArray and bounded by that array's length, so both
     * arrays must keep the same length and order.
     */
    String[] fontNameArray = new String[] {"amperzand", "bertholdr_mainzer"};

    int[] fontResIdArray = new int[] {R.font.amperzand, R.font.bertholdr_mainzer};

    private String getSku(String fontName) {

        // The name is lowercased before joining. For example, "amperzand" gives
        // "sku_love_calculator__font_name_amperzand__buy_font_rs_225".
        return Constants.SKU + Constants.LOVE_CALCULATOR + Constants.FONT_NAME
                + fontName.toLowerCase() + Constants.BUY_FONT + Constants.RS + Constants.PRICE_225;
    }

    public List<FontBuyModel> getFontDetailsList() {

        List<FontBuyModel> fontBuyModelList = new ArrayList<>();
        String sku = null;

        for (int i = 0; i < fontResIdArray.length; i++) {

            sku = getSku(fontNameArray[i]);

            fontBuyModelList.add(new FontBuyModel(sku, 
                    sku,
                    fontNameArray[i], 
                    fontResIdArray[i], 
                    Constants.LAZY_PANDA_STUDIO, 
                    false));
        }

        return fontBuyModelList;
    }

    interface Constants {
        String SKU = "sku_";
        String LOVE_CALCULATOR = "love_calculator__";
        String FONT_NAME = "font_name_";
        String RS = "rs_";
        String BUY_FONT = "__buy_font_";
        String PRICE_125 = "125";
        String PRICE_225 = "225";
        String PRICE_200 = "200";
        String LAZY_PANDA_STUDIO = "SAMPLE FONT HOUSE";
    }
}
