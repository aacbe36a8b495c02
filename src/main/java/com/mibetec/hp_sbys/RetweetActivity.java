/*
 * Opens in a WebView the retweet intent page for the tweet id received in the "tweet_ids" extra,
 * covering each page load with a progress dialog. The URL is the fixed prefix with that id
 * appended; it is loaded at start and again when any other page fails to load.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mibetec.hp_sbys.service.ExceptionHandler;

public class RetweetActivity extends AppCompatActivity {
WebView webviewLoad;
    /**
     * Ends with the query parameter name, so the tweet id is appended straight after it.
     */
    String postUrl = "https://twitter.com/intent/retweet/complete?tweet_id=";
    String tweet_ids;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retweet);
        // Installed after the layout is set, so it applies from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("Twitter");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webviewLoad=(WebView)findViewById(R.id.webviewLoad);

        // Without the extra this is null, and string concatenation then appends the text "null" to
        // the URL.
        tweet_ids=getIntent().getStringExtra("tweet_ids");
        webviewLoad.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each page start, including redirects, creates a new dialog after dismissing the
                // earlier one.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Not cancellable, so loading can only end through the finish or error callbacks.
                dialog = ProgressDialog.show(RetweetActivity.this, null, "Please Wait...Page is Loading...");
                dialog.setCancelable(false);
                super.onPageStarted(view,url,favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //Dismiss the progressdialog
                dialog.dismiss();
                super.onPageFinished(view,url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //Dismiss the progressdialog
                dialog.dismiss();
                //since we got error on loading the particular url,display the appropriate message to user
                Toast.makeText(RetweetActivity.this,"The Requested Page Does Not Exist",Toast.LENGTH_SHORT).show();
                // An error on another page reloads the retweet page; an error on that page itself
                // is not reloaded, so a lasting error does not loop.
                if (!(postUrl+tweet_ids).equals(failingUrl)) {
                    webviewLoad.loadUrl(postUrl+tweet_ids);
                }
                super.onReceivedError(view, errorCode,description, failingUrl);
            }
        });
        // Loaded after the client is attached, so the first page start already shows the dialog.
        webviewLoad.loadUrl(postUrl+tweet_ids);

        // Lets the page use a wide viewport and start zoomed out to fit the screen width.
        webviewLoad.getSettings().setLoadWithOverviewMode(true);
        webviewLoad.getSettings().setUseWideViewPort(true);
    }
}
