/*
 * Scroller whose every scroll runs for one fixed duration set through setDuration, whatever
 * duration the caller passes. Both startScroll overloads hand mDuration to the base five-argument
 * method, so set it before any scroll starts.
 */
package com.mibetec.hp_sbys.widget.reports_viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class InfiniteCycleScroller extends Scroller {

    /**
     * The forced duration in milliseconds. It stays 0 until setDuration is called.
     */
    private int mDuration;

    public InfiniteCycleScroller(Context context) {
        super(context);
    }

    public InfiniteCycleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public InfiniteCycleScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    // The configured duration always replaces the requested one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // This overload is also overridden so that calls without a duration skip the Scroller
        // default and use mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
