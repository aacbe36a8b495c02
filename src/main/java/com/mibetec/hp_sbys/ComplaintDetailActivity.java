/*
 * Shows one complaint's details in a fixed set of text views, reading each value as a string extra
 * from the launching Intent; nothing is fetched or edited here. Most views show the extra whose
 * key matches the field's name. The exceptions are name, which shows regd_by, and the title, which
 * puts "Complaint ID: " before complaint_id.
 */
package com.mibetec.hp_sbys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mibetec.hp_sbys.service.ExceptionHandler;

public class ComplaintDetailActivity extends AppCompatActivity {

    /**
     * One text view per detail; all are bound and filled once in onCreate.
     */
    AppCompatTextView regd_date, title, complaint_id, complaint_status, scheme, subscheme, intimation_send_to, complaint_type, address, name, phone_no, calling_no, call_type, block, district, gp, village, complaint_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default uncaught-exception handler for every thread in the process, replacing
        // any earlier one, and passes this activity to it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ComplaintDetailActivity.this));
        setContentView(R.layout.activity_complaint_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button
                finish();
            }
        });

        regd_date = (AppCompatTextView)findViewById(R.id.regd_date);
        title = (AppCompatTextView)findViewById(R.id.title);
        complaint_id = (AppCompatTextView)findViewById(R.id.complaint_id);
        // complaint_id is shown twice, once with a prefix in the title and once bare in its own
        // view; if the extra is absent, string concatenation makes the title read "Complaint ID:
        // null".
        title.setText("Complaint ID: "+getIntent().getStringExtra("complaint_id"));
        complaint_id.setText(getIntent().getStringExtra("complaint_id"));
        complaint_status = (AppCompatTextView)findViewById(R.id.complaint_status);
        scheme = (AppCompatTextView)findViewById(R.id.scheme);
        subscheme = (AppCompatTextView)findViewById(R.id.subscheme);
        intimation_send_to = (AppCompatTextView)findViewById(R.id.intimation_send_to);
        complaint_type = (AppCompatTextView)findViewById(R.id.complaint_type);
        address = (AppCompatTextView)findViewById(R.id.address);
        name = (AppCompatTextView)findViewById(R.id.name);
        phone_no = (AppCompatTextView)findViewById(R.id.phone_no);
        calling_no = (AppCompatTextView)findViewById(R.id.calling_no);
        call_type = (AppCompatTextView)findViewById(R.id.call_type);
        block = (AppCompatTextView)findViewById(R.id.block);
        district = (AppCompatTextView)findViewById(R.id.district);
        gp = (AppCompatTextView)findViewById(R.id.gp);
        village = (AppCompatTextView)findViewById(R.id.village);
        complaint_detail = (AppCompatTextView)findViewById(R.id.complaint_detail);

        // Each extra is read as it stands; a key the caller did not put in comes back as null.
        regd_date.setText(getIntent().getStringExtra("regd_date"));
        complaint_status.setText(getIntent().getStringExtra("complaint_status"));
        address.setText(getIntent().getStringExtra("address"));
        // The name view shows the regd_by extra; no extra called name is read.
        name.setText(getIntent().getStringExtra("regd_by"));
        phone_no.setText(getIntent().getStringExtra("phone_no"));
        calling_no.setText(getIntent().getStringExtra("calling_no"));
        call_type.setText(getIntent().getStringExtra("call_type"));
        block.setText(getIntent().getStringExtra("block"));
        district.setText(getIntent().getStringExtra("district"));
        gp.setText(getIntent().getStringExtra("gp"));
        village.setText(getIntent().getStringExtra("village"));
        complaint_detail.setText(getIntent().getStringExtra("complaint_detail"));
        intimation_send_to.setText(getIntent().getStringExtra("intimation_send_to"));
        scheme.setText(getIntent().getStringExtra("scheme"));
        subscheme.setText(getIntent().getStringExtra("subscheme"));
        complaint_type.setText(getIntent().getStringExtra("complaint_type"));
    }
}
