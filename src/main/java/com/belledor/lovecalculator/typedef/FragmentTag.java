/*
 * String tags that BaseActivity uses to name fragments in its host container and as back-stack
 * entry names.
 */
package com.belledor.lovecalculator.typedef;

public interface FragmentTag {

    String SHOW_RESULT = "show_result";
    String BUY_ME_BEER = "buy_me_beer";
    String FONT_SHOPPING = "font_shopping";
    String HOME = "home";
    String IMAGE_CROPPER = "image_cropper";

}
