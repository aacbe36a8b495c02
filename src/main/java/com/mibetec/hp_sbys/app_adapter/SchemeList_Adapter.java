/*
 * Lists scheme names as radio buttons in a RecyclerView. Tapping any of them opens
 * OfficerDashboardActivity, and the intent carries no extras naming the chosen scheme.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.mibetec.hp_sbys.OfficerDashboardActivity;
import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.SchemeModel;

import java.util.ArrayList;

public class SchemeList_Adapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor, so the item count follows the list's current size.
     */
    ArrayList<SchemeModel> scheme_models;
    Context context;
    public SchemeList_Adapter(ArrayList<SchemeModel> scheme_models, Context context) {
        this.context = context;
        this.scheme_models = scheme_models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schemelist_list_item, parent, false);

        View_Holder vh = new View_Holder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates View_Holder.
        View_Holder v = (View_Holder) holder;
        v.scheme.setText(scheme_models.get(position).getVCH_SCHEME_NAME());

        // Each bind sets a new listener in place of the old one, so a recycled row never keeps a
        // listener from its earlier position.
        v.scheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OfficerDashboardActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return scheme_models.size();
    }


    private class View_Holder extends RecyclerView.ViewHolder {
        RadioButton scheme;

        public View_Holder(View itemView) {
            super(itemView);
            scheme = (RadioButton) itemView.findViewById(R.id.scheme);
        }
    }
}
