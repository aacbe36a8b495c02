/*
 * Builds a plain-text ACTION_SEND with the app's name, wraps it in a chooser titled "Share via",
 * starts it and finishes at once, so no layout of its own is ever shown and back returns to the
 * screen that opened it.
 */
package com.mibetec.hp_sbys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibetec.hp_sbys.service.ExceptionHandler;

/**
 * Opens the system share sheet with the app's name and closes itself.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ShareActivity.this));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        // The chooser shows the app picker every time instead of reusing a remembered default app.
        startActivity(Intent.createChooser(sendIntent, "Share via"));
        finish();
    }
}
