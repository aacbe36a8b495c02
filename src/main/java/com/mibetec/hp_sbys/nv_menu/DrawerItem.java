package com.mibetec.hp_sbys.nv_menu;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row of the drawer menu: makes its view and shows itself checked or not.
 */
public abstract class DrawerItem {
    private boolean checked;

    /**
     * Only the flag changes here; the row shows it on its next bindView. Returns this so calls can
     * be chained.
     */
    public DrawerItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public abstract View createView(ViewGroup parent);

    public abstract void bindView(View view);
}
