/*
 * Fills a RecyclerView of dashboard tiles from parallel lists, each tile showing one name and one
 * icon resource taken at the same position.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.hp_sbys.R;

import java.util.ArrayList;

/**
 * Positions line up across the lists: the tile count comes from dashboardIcons, so dashboardName
 * must be at least that long or binding throws IndexOutOfBoundsException.
 */
public class DashboardAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Integer> dashboardIcons;
    ArrayList<Integer> dashboardIconsBackground;
    ArrayList<String> dashboardName;

    public DashboardAdapter(Context context, ArrayList<Integer> dashboardIcons, ArrayList<Integer> dashboardIconsBackground, ArrayList<String> dashboardName) {
        this.context = context;
        this.dashboardIcons = dashboardIcons;
        this.dashboardIconsBackground = dashboardIconsBackground;
        this.dashboardName = dashboardName;
    }
    /**
     * Declares click and long-click callbacks with the tapped position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View v,int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dashborad_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Name and icon for a tile are read at the same index.
        viewHolder.text.setText(dashboardName.get(position));
        viewHolder.layout_register_complaints_Image.setImageResource(dashboardIcons.get(position));
    }



    @Override
    public int getItemCount() {
        // Tile count comes from the icon list alone.
        return dashboardIcons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
  AppCompatImageView layout_register_complaints,layout_register_complaints_Image;
  TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_register_complaints_Image = (AppCompatImageView) itemView.findViewById(R.id.layout_register_complaints_Image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
