/*
 * Reads three stored strings from CustomPreference under app_downloads, card_bal_enquiry and
 * complaint_regd and shows them in three text views; no network call is made. The values are read
 * once in onCreate, so figures saved while this screen is open only appear the next time it is
 * created.
 */
package com.mibetec.hp_sbys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.utils.CustomPreference;
import com.mibetec.hp_sbys.widget.CustomTextView;

/**
 * Shows the three mobile-report figures that OfficerDashboardActivity saved from getReports.
 */
public class MobileReports extends AppCompatActivity {
    CustomTextView app_downloads, card_bal_enquiry, complaint_regd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this screen's name the one logged for uncaught exceptions from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MobileReports.this));
        setContentView(R.layout.activity_mobile_reports);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("Mobile Reports");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow just closes this screen and returns to the one beneath.
                finish();
            }
        });

        app_downloads = (CustomTextView) findViewById(R.id.app_downloads);
        card_bal_enquiry = (CustomTextView) findViewById(R.id.card_bal_enquiry);
        complaint_regd = (CustomTextView) findViewById(R.id.complaint_regd);
        // The "" default makes a key that was never saved show as an empty field instead of
        // failing.
        app_downloads.setText(CustomPreference.with(this).getString("app_downloads", ""));
        card_bal_enquiry.setText(CustomPreference.with(this).getString("card_bal_enquiry", ""));
        complaint_regd.setText(CustomPreference.with(this).getString("complaint_regd", ""));
    }
}
