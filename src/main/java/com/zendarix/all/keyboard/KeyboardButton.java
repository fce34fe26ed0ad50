/*
 * A Button whose size is set in code; setKeyLayout edits its existing layout parameters, so it
 * must run after the button has them from its parent.
 */
package com.zendarix.all.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A key of the app's own keyboard, sized by the activity from the screen width.
 */
public class KeyboardButton extends Button {
    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width is in pixels, the height in dp.
     */
    public void setKeyLayout(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        // Converts dp to pixels with the screen density: 40 dp at density 2.0 gives 80 px.
        params.height = Math.round(height * getResources().getDisplayMetrics().density);
        setLayoutParams(params);
    }
}
