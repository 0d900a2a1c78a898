/*
 * Displays the activity_coupondetails layout without a title bar; nothing is loaded or bound here.
 */
package com.priletor.android.yjq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.priletor.android.yjq.R;

public class CoupondetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupondetails);
    }
}
