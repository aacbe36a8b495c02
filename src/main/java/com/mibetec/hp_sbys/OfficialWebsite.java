package com.mibetec.hp_sbys;

import android.os.Bundle;

/**
 * The drawer's Website entry: the facilitation web screen showing the scheme's site.
 */
public class OfficialWebsite extends FacilitationWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be in the intent before super.onCreate, because that is where they are
        // read; set later, they would be too late.
        getIntent().putExtra("title", "Official Website");
        getIntent().putExtra("url", "https://scheme-portal.example/");
        super.onCreate(savedInstanceState);
    }
}
