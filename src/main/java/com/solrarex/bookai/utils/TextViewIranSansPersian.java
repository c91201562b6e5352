/*
 * The one-argument constructor delegates with null attributes, so both constructors set the
 * typeface. The font is read from assets again for each instance.
 */
package com.solrarex.bookai.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's Persian font, loaded from assets/fonts.
 */
public class TextViewIranSansPersian extends AppCompatTextView {

    public TextViewIranSansPersian(Context context) {
        this(context, null);
    }

    public TextViewIranSansPersian(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf"));
    }
}
