/*
 * Shows tweets in a RecyclerView with a title, a date and an optional image that Picasso loads,
 * and links a retweet button to the Twitter API. Each call to onCreateViewHolder installs a
 * StrictMode thread policy that logs every detected violation. The same call initializes the
 * Twitter SDK in debug mode with a consumer key and secret read from string resources. A holder is
 * always created before it is bound, so the SDK is initialized before any retweet click asks
 * TwitterCore for its API client.
 */
package com.mibetec.hp_sbys.app_adapter;

import android.content.Context;
import android.os.StrictMode;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetec.hp_sbys.R;
import com.mibetec.hp_sbys.app_model.SocialFeedModelTwitter;
import com.mibetec.hp_sbys.widget.CustomTextView;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;

public class SocialFeedAdapterTwitter extends RecyclerView.Adapter<SocialFeedAdapterTwitter.ViewHolder> {

    private ArrayList<SocialFeedModelTwitter> socialFeedModelsList = new ArrayList<>();
    private String month="";
    /**
     * Reassigned from TwitterCore on every retweet click.
     */
    TwitterApiClient twitterApiClient;

    private Context context;

    public SocialFeedAdapterTwitter(ArrayList<SocialFeedModelTwitter> socialFeedModelsList, Context context){
        this.socialFeedModelsList = socialFeedModelsList;
        this.context = context;

    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textFeedTitle.setText(socialFeedModelsList.get(position).getStrFeedTitle());

        // Splits on hyphens and shows the first three parts joined by spaces, so a value such as
        // "12-Oct-2017" appears as "12 Oct 2017". With fewer than three parts, reading parts[2]
        // throws; parts past the third are dropped.
        String parts[] = socialFeedModelsList.get(position).getStrFeedDateTime().split("-");

        holder.textFeedDt.setText(parts[0]+" "+parts[1]+" "+parts[2]);

        // An empty URL hides the image view, so a recycled row does not keep an image from another
        // tweet.
        if(!socialFeedModelsList.get(position).getStrFeedImgUrl().equalsIgnoreCase("")){

            holder.imgFeedImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(socialFeedModelsList.get(position).getStrFeedImgUrl()).into(holder.imgFeedImg);

        }else{

            holder.imgFeedImg.setVisibility(View.GONE);
        }

        // While the button is GONE it receives no taps, so the retweet below runs only if
        // something later makes it visible.
        holder.retweet_img.setVisibility(View.GONE);


        holder.retweet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                twitterApiClient = TwitterCore.getInstance().getApiClient();

                // The status id is a constant, so every row retweets the same status. The call is
                // enqueued to run off the UI thread, and both callbacks only log the outcome.
                twitterApiClient.getStatusesService().retweet(917400628439212032L,null).enqueue(new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Log.d("RESULT",""+result);
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Log.d("RESULT",""+e);
                    }
                });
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
        // penaltyLog only writes violations to the log and does not stop the app; each call
        // replaces the thread's current policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);
        // debug(true) and the DEBUG logger make the SDK log verbosely; the SDK is initialized
        // again on every holder creation.
        TwitterConfig config = new TwitterConfig.Builder(context)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(context.getString(R.string.CONSUMER_KEY),context.getString(R.string.CONSUMER_SECRET)))
                .debug(true)
                .build();
        Twitter.initialize(config);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView textFeedTitle,textFeedDesc,textFeedDt;
        private AppCompatImageView imgFeedImg,retweet_img,share_img;

        public ViewHolder(View itemView) {
            super(itemView);

            textFeedTitle = (CustomTextView) itemView.findViewById(R.id.feed_title);
            textFeedDt = (CustomTextView) itemView.findViewById(R.id.feed_date);
            imgFeedImg = (AppCompatImageView) itemView.findViewById(R.id.feed_img);

            retweet_img = (AppCompatImageView) itemView.findViewById(R.id.retweet_img);

            share_img = (AppCompatImageView) itemView.findViewById(R.id.share_img);
        }
    }


}
