/*
 * Shows the complaint registration web page in an AdvancedWebView and keeps a progress dialog up
 * while each page loads. The WebViewClient set last starts the dialog on each page start, closes
 * it on finish or error, and reloads the form when some other page fails. The activity is also the
 * AdvancedWebView listener: it hides the view while a page loads, shows it when loading ends, and
 * forwards activity results to the view.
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
import com.mibetec.hp_sbys.widget.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

import im.delight.android.webview.AdvancedWebView;

public class RegisterComplaintActivity extends AppCompatActivity implements AdvancedWebView.Listener{
    AdvancedWebView mWebView;

    CustomSpinner complaintSpinner;
    List<String> sIds = new ArrayList<>();
    List<String> finalsIds = new ArrayList<>();
    List<String> sNames = new ArrayList<>();
/**
 * Created afresh on each page start and dismissed by several callbacks; calling dismiss on a
 * dialog that is already closed has no effect.
 */
ProgressDialog dialog;
    /**
     * Address of the form; it is loaded at start, after a failure on another page, and compared
     * with the failing URL to avoid a reload loop.
     */
    private String postUrl = "https://app.health-scheme.example/WebSite/registercomplaint.aspx";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before the layout is inflated, so exceptions raised from here on reach
        // ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_register_complaint);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


       mWebView = (AdvancedWebView) findViewById(R.id.webviewLoad);

        // The activity is passed both as the host activity and as the listener for the page events
        // below.
        mWebView.setListener(this, this);
        // Location, mixed HTTP/HTTPS content and cookies are set before the first load, so they
        // apply to the form from the start.
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(false);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                dialog.dismiss();

            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view,title);

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                //Start loading the progressdialog, after dismissing the one of an unfinished
                // start (a redirect)
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Not cancellable, so the user cannot go back to the page until loading ends or
                // fails.
                dialog = ProgressDialog.show(RegisterComplaintActivity.this, null, "Please Wait...Page is Loading...");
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
                Toast.makeText(RegisterComplaintActivity.this,"The Requested Page Does Not Exist",Toast.LENGTH_SHORT).show();
                // A failed load elsewhere goes back to the form; the form failing itself is not
                // reloaded, so a lasting error does not loop.
                if (!postUrl.equals(failingUrl)) {
                    mWebView.loadUrl(postUrl);
                }
                super.onReceivedError(view, errorCode,description, failingUrl);
            }
        });
        // Loaded after the clients are attached, so the first page start already shows the dialog.
        mWebView.loadUrl(postUrl);

        // Lets the page use a wide viewport and start zoomed out to fit the screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

    }



    @Override
 public   void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results so the web view can handle the activity results it asked for itself.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The view stays hidden while a page loads, and only the dialog is shown.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        // The view is shown again when the page finishes, together with the dialog being
        // dismissed.
        mWebView.setVisibility(View.VISIBLE);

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
