// Stand-in for the material-styled-dialogs library: a coloured icon header over afollestad's MaterialDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final Context context;
        private final MaterialDialog.Builder dialog;
        private Style style;
        private int iconRes;
        private int headerColorRes;
        private boolean darkerOverlay;
        private View customView;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.title(title);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            this.iconRes = drawableRes;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        public Builder withDarkerOverlay(boolean darker) {
            this.darkerOverlay = darker;
            return this;
        }

        /** Accepted; this stand-in does not animate. */
        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        /** Accepted; this stand-in does not animate. */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            dialog.negativeText(text);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            dialog.onNegative(callback);
            return this;
        }

        /** Shows and returns the MaterialDialog: the header (icon on the header colour) above the custom view. */
        public MaterialDialog show() {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            if (style == Style.HEADER_WITH_ICON) {
                FrameLayout header = new FrameLayout(context);
                if (headerColorRes != 0) {
                    header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
                }
                ImageView icon = new ImageView(context);
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                }
                int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
                header.setPadding(pad, pad, pad, pad);
                header.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                body.addView(header);
            }
            if (customView != null) {
                body.addView(customView);
            }
            MaterialDialog shown = dialog.customView(body, true).show();
            // The library applies the darker overlay to the dialog's header; this stub instead
            // dims the window behind the dialog to 0.8.
            if (darkerOverlay && shown.getWindow() != null) {
                shown.getWindow().setDimAmount(0.8f);
            }
            return shown;
        }
    }
}
