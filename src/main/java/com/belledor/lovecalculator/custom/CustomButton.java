/*
 * A button that, when inflated from layout XML, reads the integer fontFace attribute of the
 * FontFaceStyle styleable and sets its typeface from one of the font files in the app assets. Both
 * constructors that take attributes call applyFont after the superclass constructor, so the chosen
 * typeface replaces whatever the inherited style set. The context-only constructor skips
 * applyFont, so a button built in code keeps the default typeface.
 */
package com.belledor.lovecalculator.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belledor.lovecalculator.R;

public class CustomButton extends AppCompatButton {

       /**
        * Values the fontFace attribute can carry; each one selects one asset file in the switch
        * below.
        */
       private static final int TEMPSITC = 1;
       private static final int CUTIE_PIE = 2;
    private static final int THAT_FONT_FOLKS = 3;

    public CustomButton(Context context) {
               super(context);
           }

    public CustomButton(Context context, AttributeSet attrs) {
                super(context, attrs);
        applyFont(context, attrs);
            }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        applyFont(context, attrs);
            }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FontFaceStyle, 0, 0);
               try {
                   // When the attribute is absent this yields 0, which matches no case and goes to
                   // the default branch, so a button with no fontFace still gets TEMPSITC.ttf, the
                   // same as value 1.
                   int fontType = typedArray.getInteger(R.styleable.FontFaceStyle_fontFace, 0);
                   Typeface typeface = null;
                   switch (fontType) {
                       case TEMPSITC:
                           typeface = Typeface.createFromAsset(context.getAssets(), "font/TEMPSITC.ttf");
                           break;
                       case CUTIE_PIE:
                           typeface = Typeface.createFromAsset(context.getAssets(), "font/CutiePie3-Regular.ttf");
                           break;
                       case THAT_FONT_FOLKS:
                           typeface = Typeface.createFromAsset(context.getAssets(), "font/That_Font_Folks.ttf");
                           break;
                       default:
                           typeface = Typeface.createFromAsset(context.getAssets(), "font/TEMPSITC.ttf");
                           break;
                   }
                   setTypeface(typeface);
               } catch (Exception e) {
                   // If an asset is missing, createFromAsset throws before setTypeface runs, so
                   // the stack trace is printed and the button keeps its current typeface.
                   e.printStackTrace();
               } finally {
                 // Runs on both the success and the exception path, so the TypedArray from
                 // obtainStyledAttributes is always handed back.
                 typedArray.recycle();
               }
    }
}
