// Stand-in for the Twitter kit: starting the kit; with no Twitter server here there is nothing to start.
package com.twitter.sdk.android.core;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
    }
}
