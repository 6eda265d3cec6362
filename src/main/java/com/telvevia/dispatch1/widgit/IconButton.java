/*
 * Subclasses AppCompatButton only to pass the three standard view constructors through, the
 * two-argument one being what layout inflation calls, and adds no behaviour.
 */
package com.telvevia.dispatch1.widgit;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button declared by its full name in layouts; the code uses it as a plain Button.
 */
public class IconButton extends AppCompatButton {

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
