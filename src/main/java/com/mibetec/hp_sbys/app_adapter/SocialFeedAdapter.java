/*
 * Shows feed posts in a RecyclerView with a title, a reformatted date and an optional image that
 * Picasso loads. The date string is split on spaces and its first part on slashes. The leading
 * number becomes a three-letter month name, and the pieces are rejoined with the day first. Each
 * row also has a share button that is hidden on every bind and whose listener opens ShareActivity.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.ShareActivity;
import com.mibetec.hp_sbys.app_model.SocialFeedModel;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SocialFeedAdapter extends RecyclerView.Adapter<SocialFeedAdapter.ViewHolder> {

    private ArrayList<SocialFeedModel> socialFeedModelsList = new ArrayList<>();
    /**
     * Kept across binds, so a month number outside "1" to "12" shows the month from the row bound
     * before it, or nothing for the first row.
     */
    private String month="";

    private Context context;

    public SocialFeedAdapter(ArrayList<SocialFeedModel> socialFeedModelsList, Context context){
        this.socialFeedModelsList = socialFeedModelsList;
        this.context = context;

    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textFeedTitle.setText(socialFeedModelsList.get(position).getStrFeedTitle());

        // Expects at least three space-separated parts, the date and then two more such as time
        // and marker; with fewer, reading parts[2] throws.
        String parts[] = socialFeedModelsList.get(position).getStrFeedDateTime().split(" ");

        // Matches plain numbers only, so "03" falls through every branch.
        if(parts[0].split("/")[0].equalsIgnoreCase("1")){

            month = "Jan";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("2")){

            month = "Feb";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("3")){

            month = "Mar";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("4")){

            month = "Apr";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("5")){

            month = "May";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("6")){

            month = "Jun";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("7")){

            month = "Jul";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("8")){

            month = "Aug";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("9")){

            month = "Sep";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("10")){

            month = "Oct";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("11")){

            month = "Nov";

        }else if(parts[0].split("/")[0].equalsIgnoreCase("12")){

            month = "Dec";
        }

        // For example, "3/15/2018 10:30 AM" becomes "15 Mar 2018 10:30 AM": the slash parts are
        // month, day and year, and the day is printed first.
        holder.textFeedDt.setText(parts[0].split("/")[1]+" "+month+" "+parts[0].split("/")[2]+" "+parts[1]+" "+parts[2]);

        // An empty URL hides the image view, so a recycled row does not show an image left from
        // another post.
        if(!socialFeedModelsList.get(position).getStrFeedImgUrl().equalsIgnoreCase("")){

            holder.imgFeedImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(socialFeedModelsList.get(position).getStrFeedImgUrl()).into(holder.imgFeedImg);

        }else{

            holder.imgFeedImg.setVisibility(View.GONE);
        }

        // A GONE view takes no taps, so the listener below has no effect unless something makes
        // the button visible again.
        holder.share_img.setVisibility(View.GONE);

        holder.share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context,ShareActivity.class));
            }
        });


    }

    @Override
    public int getItemCount() {
        return socialFeedModelsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_item_layout, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView textFeedTitle,textFeedDesc,textFeedDt;
        private AppCompatImageView imgFeedImg,share_img;

        public ViewHolder(View itemView) {
            super(itemView);

            textFeedTitle = (CustomTextView) itemView.findViewById(R.id.feed_title);
            textFeedDt = (CustomTextView) itemView.findViewById(R.id.feed_date);
            imgFeedImg = (AppCompatImageView) itemView.findViewById(R.id.feed_img);

            share_img = (AppCompatImageView) itemView.findViewById(R.id.share_img);
        }
    }
}
