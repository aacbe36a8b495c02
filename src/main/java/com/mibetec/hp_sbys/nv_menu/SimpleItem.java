/*
 * A DrawerItem that inflates item_drawer_option and fills its icon and title, choosing normal or
 * selected colours from the checked flag on every bind. The four tints are set through chained
 * with... calls, each returning this; a tint never set stays 0.
 */
package com.mibetec.hp_sbys.nv_menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetec.hp_sbys.R;

/**
 * A drawer row with an icon and a title, tinted with the normal or the selected colours.
 */
public class SimpleItem extends DrawerItem {
    private final Context context;
    private final Drawable icon;
    private final String title;
    /**
     * Colour ints; 0, the value of any tint never set, is a fully transparent ARGB colour.
     */
    private int iconTint;
    private int textTint;
    private int selectedIconTint;
    private int selectedTextTint;

    public SimpleItem(Context context, Drawable icon, String title) {
        this.context = context;
        this.icon = icon;
        this.title = title;
    }

    public SimpleItem withIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    public SimpleItem withTextTint(int textTint) {
        this.textTint = textTint;
        return this;
    }

    public SimpleItem withSelectedIconTint(int selectedIconTint) {
        this.selectedIconTint = selectedIconTint;
        return this;
    }

    public SimpleItem withSelectedTextTint(int selectedTextTint) {
        this.selectedTextTint = selectedTextTint;
        return this;
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(context).inflate(R.layout.item_drawer_option, parent, false);
    }

    @Override
    public void bindView(View view) {
        // Views are looked up on every bind; nothing is cached in the holder.
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        iconView.setImageDrawable(icon);
        // Colours are picked on each bind, so a rebind after setChecked switches the icon and text
        // tints together.
        iconView.setColorFilter(isChecked() ? selectedIconTint : iconTint);
        titleView.setText(title);
        titleView.setTextColor(isChecked() ? selectedTextTint : textTint);
    }
}
