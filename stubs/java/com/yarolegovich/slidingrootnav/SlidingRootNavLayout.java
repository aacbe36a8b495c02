// Stand-in for the sliding-root-nav library: the root that shows the menu beside the content.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

class SlidingRootNavLayout extends LinearLayout implements SlidingRootNav {

    /** Fixed so the saved open state finds this view again after recreation; it lies outside
     * aapt's (0x7f), the framework's (0x01) and View.generateViewId()'s ranges. */
    private static final int ID = 0x5a000001;
    private static final String KEY_SUPER = "super";
    private static final String KEY_OPEN = "menu_open";

    private View menu;
    boolean restoreSavedState;

    SlidingRootNavLayout(Context context) {
        super(context);
        setId(ID);
        setOrientation(HORIZONTAL);
    }

    void setViews(View menu, View content) {
        this.menu = menu;
        // Open, the menu takes three quarters of the width and the content the rest.
        addView(menu, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3f));
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    void setMenuOpen(boolean open) {
        menu.setVisibility(open ? VISIBLE : GONE);
    }

    @Override
    public boolean isMenuHidden() {
        return menu.getVisibility() != VISIBLE;
    }

    @Override
    public void closeMenu(boolean animated) {
        // animated is ignored here; the library slides the menu when it is true.
        setMenuOpen(false);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        state.putBoolean(KEY_OPEN, !isMenuHidden());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
        if (restoreSavedState) {
            setMenuOpen(bundle.getBoolean(KEY_OPEN));
        }
    }
}
