/*
 * Fills one report card view from a LibraryObject. It finds the name and count text views, the
 * icon and the card container by id, sets their text and image, and colours them from color
 * strings. LibraryObject is a plain mutable holder for those five values, and only its getters are
 * read here.
 */
package com.mibetec.hp_sbys.widget.reports_viewpager;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.widget.CustomTextView;

public class Reports_utils {

    /**
     * The view must contain all four ids with the cast types. If findViewById returns null or
     * another class, the method throws. Color strings must be in a format that Color.parseColor
     * accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
     */
    public static void setupItem(View view, LibraryObject libraryObject) {
        final CustomTextView reportName = (CustomTextView) view.findViewById(R.id.report_name);
        reportName.setText(libraryObject.getStrReportName());
        // Name and count share the accent color, and strColorCode is used only for the card
        // background.
        reportName.setTextColor(Color.parseColor(libraryObject.getStrAccentColor()));

        final CustomTextView reportCount = (CustomTextView) view.findViewById(R.id.report_count);
        // The count is a String, so setText shows it as-is, such as "12", rather than treating it
        // as a resource id.
        reportCount.setText(libraryObject.getStrReportCount());
        reportCount.setTextColor(Color.parseColor(libraryObject.getStrAccentColor()));

        final AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.report_icons);
        imageView.setImageResource(libraryObject.getmRes());
        final CardView cardView = (CardView)view.findViewById(R.id.view_container);
        cardView.setCardBackgroundColor(Color.parseColor(libraryObject.getStrColorCode()));
    }

    /**
     * The setters change only this object. A view that is already filled keeps the old values
     * until setupItem runs again.
     */
    public static class LibraryObject {
        private String strReportName;
        private String strReportCount;
        private String strColorCode;
        private String strAccentColor;
        private int mRes;

        public LibraryObject(String strReportName,String strReportCount, String strColorCode, String strAccentColor,int mRes){
            this.strReportName = strReportName;
            this.strReportCount = strReportCount;
            this.strColorCode = strColorCode;
            this.strAccentColor = strAccentColor;
            this.mRes = mRes;
        }

        public String getStrReportName() {
            return strReportName;
        }

        public void setStrReportName(String strReportName) {
            this.strReportName = strReportName;
        }

        public String getStrReportCount() {
            return strReportCount;
        }

        public void setStrReportCount(String strReportCount) {
            this.strReportCount = strReportCount;
        }

        public String getStrColorCode() {
            return strColorCode;
        }

        public void setStrColorCode(String strColorCode) {
            this.strColorCode = strColorCode;
        }

        public String getStrAccentColor() {
            return strAccentColor;
        }

        public void setStrAccentColor(String strAccentColor) {
            this.strAccentColor = strAccentColor;
        }

        public int getmRes() {
            return mRes;
        }

        public void setmRes(int mRes) {
            this.mRes = mRes;
        }
    }

}
