/*
 * Applies a light font from the app's assets whichever constructor builds the view, so the font is
 * the same whether it is made in code or from a layout.
 */
package com.albetor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public
class TextView_Roboto_Light extends TextView {

    public
    TextView_Roboto_Light(Context context) {
        super(context);
        setFonts();
    }

    public
    TextView_Roboto_Light(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFonts();
    }

    public
    TextView_Roboto_Light(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFonts();
    }

    public
    void setFonts() {
        // The path is relative to the assets folder, and each view instance creates its own
        // Typeface.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        this.setTypeface(face, Typeface.NORMAL);
    }
}
