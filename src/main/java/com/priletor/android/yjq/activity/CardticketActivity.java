/*
 * Shows the card and coupon notes page, reusing the parent's back-button handling with its own
 * layout.
 */
package com.priletor.android.yjq.activity;

import com.priletor.android.yjq.R;

/**
 * 卡券说明
 */
public class CardticketActivity extends AboutActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_cardticket;
    }
}
