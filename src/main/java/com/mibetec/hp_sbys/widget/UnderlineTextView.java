/*
 * Text view that adds the underline flag to its paint in each constructor, so any text it shows is
 * drawn underlined, whether it comes from XML or is set later.
 */
package com.mibetec.hp_sbys.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view whose text is always underlined (Splash's skip and sync links).
 */
public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context) {
        super(context);
        underline();
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        underline();
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        underline();
    }

    private void underline() {
        // The OR keeps any other flags already on the paint.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
