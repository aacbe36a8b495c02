/*
 * Shows a list of hospitals in a RecyclerView, one row per LatLongClass entry with its name and
 * address. Each bind also writes the name and address to the log. The list reference is stored, so
 * the row count follows that list's size whenever the adapter is notified.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetec.hp_sbys.EmpanelledHospitalsActivity;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.List;

public class HospitalList_Adapter extends RecyclerView.Adapter<HospitalList_Adapter.ViewHolder> {
    List<LatLongClass> allLatLngs;
    /**
     * Stored from the constructor; the methods below do not read it.
     */
    EmpanelledHospitalsActivity empanelledHospitalsActivity;


    public HospitalList_Adapter(List<LatLongClass> allLatLngs, EmpanelledHospitalsActivity empanelledHospitalsActivity) {
        this.allLatLngs = allLatLngs;
        this.empanelledHospitalsActivity = empanelledHospitalsActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospitallist_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Both fields are logged on every bind, including when rows are rebound during scrolling.
        Log.i("abhi", "=====" + allLatLngs.get(position).getHospital_name());
        Log.i("abhi", "=====" + allLatLngs.get(position).getHospital_addr());
        holder.hospital_name.setText(allLatLngs.get(position).getHospital_name());
        holder.hospital_address.setText(allLatLngs.get(position).getHospital_addr());
    }

    @Override
    public int getItemCount() {
        // One row for each entry, so an empty list shows nothing.
        return allLatLngs.size();
    }

    /**
     * Holds the name and address views of one hospitallist_item_layout row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView hospital_name, hospital_address;

        public ViewHolder(View itemView) {
            super(itemView);

            hospital_name = (CustomTextView) itemView.findViewById(R.id.hospital_name);
            hospital_address = (CustomTextView) itemView.findViewById(R.id.hospital_address);
        }
    }
}
