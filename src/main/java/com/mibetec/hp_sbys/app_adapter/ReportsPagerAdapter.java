/*
 * Builds the pages of a ViewPager, one per report object, each inflated from reports_item and
 * filled by Reports_utils.setupItem. A page whose count text is "0" hides its count. Tapping a
 * page's card opens ComplaintListActivity with three extras: the scheme id at the same position in
 * schemeId, the report's name and the complaint type.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetec.hp_sbys.ComplaintListActivity;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.mibetec.hp_sbys.widget.reports_viewpager.Reports_utils;

import java.util.ArrayList;

public class ReportsPagerAdapter extends PagerAdapter {
    private final Reports_utils.LibraryObject[] REPORT_ITEMS;
    private LayoutInflater mLayoutInflater;
    Context context;
    /**
     * Indexed in step with the report array, so it needs at least as many entries as there are
     * reports, or a tap on a later page throws.
     */
    ArrayList<String> schemeId;
    String complaintType;
    /**
     * These three view fields are overwritten by each instantiateItem call, so they point only at
     * the views of the page built most recently.
     */
    CardView view_container;
    CustomTextView report_count;

    AppCompatImageView report_icons;

    public ReportsPagerAdapter(Context context, Reports_utils.LibraryObject[] reports_items, ArrayList<String> schemeId, String complaintType) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mLayoutInflater = LayoutInflater.from(context);
        REPORT_ITEMS = reports_items;
        this.schemeId = schemeId;
        this.context = context;
        this.complaintType = complaintType;
    }

    @Override
    public int getCount() {
        return REPORT_ITEMS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        View rootView = mLayoutInflater.inflate(R.layout.reports_item, collection, false);

        Reports_utils.setupItem(rootView, REPORT_ITEMS[position]);

         view_container = (CardView) rootView.findViewById(R.id.view_container);
         report_count = (CustomTextView) rootView.findViewById(R.id.report_count);
         report_icons = (AppCompatImageView) rootView.findViewById(R.id.report_icons);

        report_icons.setImageResource(R.drawable.hp_sbsys_logo);

        // Only an exact "0", compared without regard to case, hides the count text.
        if(REPORT_ITEMS[position].getStrReportCount().equalsIgnoreCase("0")){

            report_count.setVisibility(View.GONE);
        }
        else{
            view_container.setVisibility(View.VISIBLE);
        }

        view_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures position, so each card opens the list for its own scheme
                // id and report name.
                context.startActivity(new Intent(context,ComplaintListActivity.class)
                        .putExtra("SCHEMEID",schemeId.get(position))
                        .putExtra("schemeName", REPORT_ITEMS[position].getStrReportName())
                        .putExtra("complaintType",complaintType));
            }
        });

        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares the two directly.
        collection.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged, so new counts appear.
        return PagerAdapter.POSITION_NONE;
    }
}
