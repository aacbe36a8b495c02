// Stand-in for the Twitter kit: status calls; with no Twitter server or sign-in here every call fails.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public class StatusesService {

    /** A pending call (retrofit2.Call in the real kit). */
    public static class Call<T> {
        private final String what;

        Call(String what) {
            this.what = what;
        }

        /** Answers failure on the main looper. */
        public void enqueue(final Callback<T> callback) {
            // Re-enqueue allowed; a retrofit2 Call throws "Already executed" on a second one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(new TwitterException(what + " failed: no Twitter server or signed-in user here"));
                }
            });
        }
    }

    public Call<Tweet> retweet(Long id, Boolean trimUser) {
        return new Call<>("retweet of " + id);
    }
}
