// Stand-in for the Twitter kit: a tweet; no server here returns one.
package com.twitter.sdk.android.core.models;

public class Tweet {
}
