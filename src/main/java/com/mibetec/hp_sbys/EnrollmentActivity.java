/*
 * Shows a web page in an AdvancedWebView, loading the URL from the launching intent's "url" extra,
 * with a non-cancelable progress dialog while pages load. The last web view client set in onCreate
 * opens a new dialog at each page start and dismisses it when the page finishes or fails. An error
 * on any page other than the starting one reloads the starting URL. The activity's own listener
 * methods hide the web view while a page loads and show it again when it finishes. Toolbar up
 * navigation closes the screen.
 */
package com.mibetec.hp_sbys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mibetec.hp_sbys.service.ExceptionHandler;

import im.delight.android.webview.AdvancedWebView;

public class EnrollmentActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    AdvancedWebView webviewLoad;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler becomes the process-wide default, so it covers threads beyond this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(EnrollmentActivity.this));
        setContentView(R.layout.activity_enrollment);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("Online Enrollment");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webviewLoad = (AdvancedWebView) findViewById(R.id.webviewLoad);
        webviewLoad.setListener(this, this);
        webviewLoad.setGeolocationEnabled(false);
        // Mixed content lets a secure page load insecure resources, and cookies are accepted,
        // third-party ones included.
        webviewLoad.setMixedContentAllowed(true);
        webviewLoad.setCookiesEnabled(true);
        webviewLoad.setThirdPartyCookiesEnabled(true);
        webviewLoad.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });
        webviewLoad.setWebChromeClient(new WebChromeClient(){
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webviewLoad.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view,String url,Bitmap icon){
                // A new dialog is made on every page start, after the one of an unfinished start
                // (a redirect) is dismissed; dialog stays null until the first page starts, so the
                // dismiss calls rely on a start having happened first.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = ProgressDialog.show(EnrollmentActivity.this, null,
                        "Please Wait...Page is Loading...");
                dialog.setCancelable(false);

                super.onPageStarted(view, url, icon);
            }

            @Override
            public void onPageFinished(WebView view, String url){

                dialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                dialog.dismiss();
                Toast.makeText(EnrollmentActivity.this, "The Requested Page Does Not Exist",
                        Toast.LENGTH_SHORT).show();
                // Reloads the starting URL after an error on another page; an error on the starting
                // URL itself is not reloaded, so a page that always fails does not loop.
                if (!getIntent().getStringExtra("url").equals(failingUrl)) {
                    webviewLoad
                            .loadUrl(getIntent().getStringExtra("url"));
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });



        // The "url" extra is read here and again in onReceivedError, where equals is called on it,
        // so the launching intent must supply it.
        webviewLoad.loadUrl(getIntent().getStringExtra("url"));
        // Overview mode with a wide viewport zooms the page out to fit the screen width.
        webviewLoad.getSettings().setLoadWithOverviewMode(true);
        webviewLoad.getSettings().setUseWideViewPort(true);
    }


    /**
     * Loads each requested link in the same WebView and returns true to take over that navigation.
     */
    private class EnrollBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }


    /**
     * The result is forwarded so the web view gets results of the activities it started itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        webviewLoad.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * This listener hook comes from setListener; the view stays hidden while a page loads, until
     * onPageFinished shows it again.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        webviewLoad.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals the page and dismisses the dialog that the web view client's onPageStarted created.
     */
    @Override
    public void onPageFinished(String url) {
        webviewLoad.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        dialog.dismiss();


    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {


    }
}
