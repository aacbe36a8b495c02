/*
 * Declares two callbacks, one for before a page transform and one for after, each taking the page
 * view and its float position.
 */
package com.mibetec.hp_sbys.widget.reports_viewpager;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {
    void onPreTransform(View view, float position);
    void onPostTransform(View view, float position);
}
