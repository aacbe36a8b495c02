/*
 * Shows one beneficiary's card details, all taken from intent extras set by the caller, on a
 * screen whose toolbar up arrow closes it. Amounts are prefixed with the rupee sign. The policy
 * expiry date and the last transaction date are parsed into Calendar objects and formatted by
 * getFormattedDate, which adds an English ordinal suffix to the day.
 */
package com.mibetec.hp_sbys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.mibetec.hp_sbys.service.ExceptionHandler;
import com.mibetec.hp_sbys.widget.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class URNInfoActivity extends AppCompatActivity {

    CustomTextView appName,benificiary_name,HOHName,card_balance,last_transaction_amount,hospital_name,benificiary_expiry_date,last_transaction_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(URNInfoActivity.this));
        setContentView(R.layout.activity_urninfo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow finishes the activity instead of navigating to a parent.
                finish();
            }
        });
        appName=(CustomTextView)findViewById(R.id.appName);
        benificiary_name=(CustomTextView)findViewById(R.id.benificiary_name);
        HOHName=(CustomTextView)findViewById(R.id.HOHName_name);
        card_balance=(CustomTextView)findViewById(R.id.card_balance);
        last_transaction_amount=(CustomTextView)findViewById(R.id.last_transaction_amount);
        hospital_name=(CustomTextView)findViewById(R.id.hospital_name);
        benificiary_expiry_date=(CustomTextView)findViewById(R.id.benificiary_expiry_date);
        last_transaction_date=(CustomTextView)findViewById(R.id.last_transaction_date);

        appName.setText(getIntent().getStringExtra("scheme_name")+" Scheme");
        hospital_name.setText(getIntent().getStringExtra("last_hospital_name"));
        HOHName.setText(getIntent().getStringExtra("HOHName"));
        benificiary_name.setText(getIntent().getStringExtra("beneficiary_name"));
        card_balance.setText("\u20B9 "+getIntent().getStringExtra("card_balance"));
        last_transaction_amount.setText("\u20B9 "+getIntent().getStringExtra("last_hospital_trans_amnt"));


        String strExipryDate=getIntent().getStringExtra("policy_expiry_date");
        String strlastTrx=getIntent().getStringExtra("last_hospital_trans_date");

        // Dates arrive as d/M/yyyy; the transaction date also carries a time part
        String[] parts1 = strExipryDate.split("/");
        // Only the text before the first space is kept, then split on "/" into day, month and
        // year.
        String[] parts = strlastTrx.split(" ")[0].split("/");

        // getInstance starts from the current time. Only day, month and year are replaced, so the
        // time of day is left as it is, but the format does not show it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts1[0]));
        // Calendar months are zero-based, so a month of "3" becomes index 2, which is March.
        calendar.set(Calendar.MONTH, Integer.parseInt(parts1[1])-1);
        calendar.set(Calendar.YEAR, Integer.parseInt(parts1[2]));


        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
        calendar2.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
        calendar2.set(Calendar.YEAR, Integer.parseInt(parts[2]));

        Log.i("aabb", "kdkk" +getFormattedDate(calendar2));


        benificiary_expiry_date.setText(getFormattedDate(calendar));
        last_transaction_date.setText(getFormattedDate(calendar2));
    }


    /**
     * The two-digit ordinal exceptions 11, 12 and 13 are checked first, because their last digits
     * would otherwise give "st", "nd" and "rd". Other days take their suffix from the last digit:
     * day 22 gives 22 % 10 = 2, so the output is "22nd Mar, yyyy" with the year filled in, while
     * day 12 gives "12th". The suffix is quoted so SimpleDateFormat prints it as literal text, and
     * MMM uses the default locale.
     */
    public String getFormattedDate(Calendar smartDate){
        int day = smartDate.get(Calendar.DAY_OF_MONTH);
        if (day >= 11 && day <= 13) {
            return new SimpleDateFormat("d'th' MMM, yyyy").format(new Date(smartDate.getTimeInMillis()));
        }
        switch (day % 10) {
            case 1:
                return new SimpleDateFormat("d'st' MMM, yyyy").format(new Date(smartDate.getTimeInMillis()));
            case 2:
                return new SimpleDateFormat("d'nd' MMM, yyyy").format(new Date(smartDate.getTimeInMillis()));
            case 3:
                return new SimpleDateFormat("d'rd' MMM, yyyy").format(new Date(smartDate.getTimeInMillis()));
            default:
                return new SimpleDateFormat("d'th' MMM, yyyy").format(new Date(smartDate.getTimeInMillis()));
        }
    }


}
