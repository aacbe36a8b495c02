/*
 * Draws a corner ribbon: it fills the triangle with corners at top-left, top-right and
 * bottom-right, then writes the label rotated to the slope of the diagonal inside that triangle.
 * The colour and text setters each call invalidate so the next draw uses the new values. The text
 * starts at 11sp on every draw and is scaled down when it is wider than the room worked out from
 * the view's size.
 */
package com.mibetec.hp_sbys.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A corner label: a filled triangle in the top-right corner of the view with its text written
 * along the diagonal.
 */
public class TriangleLabelView extends View {
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path trianglePath = new Path();
    /**
     * 11sp in pixels, fixed at construction. onDraw resets the paint to this size each time, so a
     * shrink made for one text does not carry over to the next.
     */
    private final float textSize;
    private String primaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(Color.GRAY);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTriangleBackgroundColorResource(int colorRes) {
        trianglePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setPrimaryText(String text) {
        // Null is stored as empty, which onDraw draws as the triangle alone.
        primaryText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Before layout the size is zero and there is nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        trianglePath.reset();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(w, 0);
        trianglePath.lineTo(w, h);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);

        if (primaryText.isEmpty()) {
            return;
        }
        // The text runs parallel to the diagonal, between it and the corner; it shrinks to fit
        // the chord through its centre.
        float cx = w * 0.62f;
        // The centre (0.62w, 0.38h) lies above the diagonal y = x·h/w, inside the filled triangle;
        // for a 100×100 view it is (62, 38).
        float cy = h * 0.38f;
        // The room is 80% of the diagonal scaled by 0.76; for a 100×100 view that is hypot(76, 76)
        // × 0.8 ≈ 86 px.
        float room = (float) Math.hypot(w * 0.76f, h * 0.76f) * 0.8f;
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(primaryText);
        if (textWidth > room) {
            // Text width grows linearly with size, so this makes the text about exactly room wide.
            // For example, 120 px of text at size 29 with 86 px of room becomes size ≈ 20.8.
            textPaint.setTextSize(textSize * room / textWidth);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this moves the baseline down by half the glyph height and centres
        // the text vertically on cy.
        float baseline = cy - (metrics.ascent + metrics.descent) / 2;
        // restore undoes the rotation, so later drawing on this canvas is not tilted.
        canvas.save();
        // atan2(h, w) is the diagonal's angle below the horizontal, 45° for a square view.
        // Rotating about the centre keeps the text centred on that point.
        canvas.rotate((float) Math.toDegrees(Math.atan2(h, w)), cx, cy);
        canvas.drawText(primaryText, cx, baseline, textPaint);
        canvas.restore();
    }
}
