/*
 * Reuses the parent adapter's row binding and adds a click handler that turns a tap into a local
 * broadcast carrying that row's hospital code. The list is kept here as well, because the handler
 * looks up the row by its current adapter position at tap time rather than by the position it was
 * bound with.
 */
package com.mibetec.hp_sbys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibetec.hp_sbys.app_adapter.HospitalList_Adapter;
import com.mibetec.hp_sbys.app_model.LatLongClass;

import java.util.List;

/**
 * Hospital search results, the rows of HospitalList_Adapter. A tap sends the local broadcast
 * "hospital_code_found" with the row's hospital code in the "hospital_code" extra.
 */
public class HospitalList_Adapter_search extends HospitalList_Adapter {
    List<LatLongClass> hospitals;
    Context context;

    public HospitalList_Adapter_search(List<LatLongClass> hospitals, Context context) {
        // The parent gets the same list, so its rows and the codes looked up here come from one
        // source.
        super(hospitals, null);
        this.hospitals = hospitals;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set again on every bind, so a recycled view always reports the holder it is currently
        // showing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so inserts or removals since binding don't send the wrong code;
                // NO_POSITION, for example during a removal animation, is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent("hospital_code_found");
                intent.putExtra("hospital_code", hospitals.get(position).getHospital_Code());
                // Only receivers registered with LocalBroadcastManager in this process for
                // "hospital_code_found" get this intent.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }
}
