package com.mibetec.hp_sbys;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetec.hp_sbys.app_model.LatLongClass;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.util.List;

/**
 * Hospital search results (name and address). A tap sends the local broadcast
 * "hospital_code_found" with the row's hospital code in the "hospital_code" extra.
 */
public class HospitalList_Adapter_search extends RecyclerView.Adapter<HospitalList_Adapter_search.ViewHolder> {
    List<LatLongClass> allLatLngs;
    Context context;

    public HospitalList_Adapter_search(List<LatLongClass> allLatLngs, Context context) {
        this.allLatLngs = allLatLngs;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospitallist_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.hospital_name.setText(allLatLngs.get(position).getHospital_name());
        holder.hospital_address.setText(allLatLngs.get(position).getHospital_addr());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent("hospital_code_found");
                intent.putExtra("hospital_code", allLatLngs.get(position).getHospital_Code());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allLatLngs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView hospital_name, hospital_address;

        public ViewHolder(View itemView) {
            super(itemView);

            hospital_name = (CustomTextView) itemView.findViewById(R.id.hospital_name);
            hospital_address = (CustomTextView) itemView.findViewById(R.id.hospital_address);
        }
    }
}
