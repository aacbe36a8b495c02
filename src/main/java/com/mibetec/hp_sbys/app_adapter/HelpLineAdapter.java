/*
 * Lists helpline contacts in a RecyclerView, each row showing the scheme with its query topic and
 * the contact number. When a contact's WhatsApp flag is the text "false", the number's compound
 * drawables are removed for that row.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.HelpLinePojo;

import java.util.ArrayList;

public class HelpLineAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<HelpLinePojo> contactList;

    public HelpLineAdapter(Context context, ArrayList<HelpLinePojo> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored context; the parent is passed only for layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.helpline_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Rendered as scheme name then queries in parentheses, for example "Scheme (Claims)".
        viewHolder.scheme.setText(contactList.get(position).getSchemeName()+" ("+contactList.get(position).getQueries()+")");
        viewHolder.mobile.setText(contactList.get(position).getContactNumber());
        // Compared ignoring case; only the exact text "false" clears the drawables on all four
        // sides, and any other value keeps whatever the layout defines.
        if (contactList.get(position).getWhatsApp().equalsIgnoreCase("false")){
            viewHolder.mobile.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        }
    }



    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Holds the number and scheme views of one helpline_item row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
  TextView scheme,mobile;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mobile = (TextView) itemView.findViewById(R.id.mobile);
            scheme = (TextView) itemView.findViewById(R.id.scheme);
        }
    }
}
