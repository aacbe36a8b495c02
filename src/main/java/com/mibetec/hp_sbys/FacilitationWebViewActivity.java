/*
 * Hosts a WebView whose WebViewClient ties one shared progress dialog to page loading: shown when
 * a page starts, dismissed when it finishes or fails, and dismissed again in onDestroy so it
 * cannot outlive the window. The title and URL are read from the launching intent inside onCreate,
 * so a subclass such as OfficialWebsite can put its own extras on the intent before calling
 * super.onCreate.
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

/**
 * Shows the page of the "url" extra under the "title" extra, with a progress dialog while a page
 * loads.
 */
public class FacilitationWebViewActivity extends AppCompatActivity {
    WebView webviewLoad;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilitation_web_view);
        // Replaces the process-wide default handler, so an uncaught exception on any thread is
        // logged under this activity's name until another screen installs its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One dialog for the screen, so a redirect does not leave an earlier dialog up.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...Page is Loading...");
        dialog.setCancelable(false);

        webviewLoad = (WebView) findViewById(R.id.webviewLoad);
        webviewLoad.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A redirect fires onPageStarted again while the dialog is already up; the check
                // keeps show from running twice.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both this and onReceivedError may dismiss, so a dialog that is already hidden is
                // left alone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The same toast appears for every load error, whatever the errorCode or
                // description.
                Toast.makeText(FacilitationWebViewActivity.this, "The Requested Page Does Not Exist", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webviewLoad.loadUrl(getIntent().getStringExtra("url"));

        // With wide viewport also on, the page lays out at its own width and is zoomed out to fit
        // the screen.
        webviewLoad.getSettings().setLoadWithOverviewMode(true);
        webviewLoad.getSettings().setUseWideViewPort(true);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed, for example after back is pressed
        // mid-load, would leak its window.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
