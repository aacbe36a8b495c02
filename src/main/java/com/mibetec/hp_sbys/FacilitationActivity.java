/*
 * Hosts a collapsing app bar and three actions that open FacilitationWebViewActivity with a
 * "title" and a "url" extra for the guideline, RTI and latest-news pages. The toolbar logo and
 * title show only while the app bar is fully collapsed, and they are cleared again as soon as it
 * starts to expand.
 */
package com.mibetec.hp_sbys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.widget.CustomTextView;

public class FacilitationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(FacilitationActivity.this));
        setContentView(R.layout.activity_facilitation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                finish();
            }
        });

        final AppCompatImageView hp_sbsys_logo= findViewById(R.id.hp_sbsys_logo);
        final CustomTextView appName = findViewById(R.id.appName);
        appName.setText("");
        AppBarLayout appBarLayout =  findViewById(R.id.app_bar);
        // verticalOffset runs from 0 when expanded down to minus the total scroll range, which is
        // read once on the first callback; e.g. with a range of 300, an offset of -300 sums to 0
        // and shows the logo and title, and a later offset such as -250 hides them once, with
        // isShow keeping the hide from repeating.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;


                    hp_sbsys_logo.setVisibility(View.VISIBLE);
                    appName.setText(getResources().getString(R.string.title_activity_facilitation));


                } else if (isShow) {
                    isShow = false;


                    hp_sbsys_logo.setVisibility(View.GONE);
                    appName.setText("");

                }
            }
        });




    }

    /**
     * Each of these three handlers opens the same web view screen; only the title and url extras
     * differ.
     */
    public void openguideline(View view) {
        Intent intent = new Intent(FacilitationActivity.this, FacilitationWebViewActivity.class);
        intent.putExtra("title", "Guideline");
        intent.putExtra("url", "https://scheme-portal.example/guideline");
        startActivity(intent);

    }

    public void openrti(View view) {
        Intent intent = new Intent(FacilitationActivity.this, FacilitationWebViewActivity.class);
        intent.putExtra("title", "RTI");
        intent.putExtra("url", "https://scheme-portal.example/content/rti");
        startActivity(intent);
    }

    public void openlatestnews(View view) {
        Intent intent = new Intent(FacilitationActivity.this, FacilitationWebViewActivity.class);
        intent.putExtra("title", "LatestNews");
        intent.putExtra("url", "https://scheme-portal.example/news");
        startActivity(intent);
    }
}
