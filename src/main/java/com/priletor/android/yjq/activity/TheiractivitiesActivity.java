/*
 * Swaps in a different layout resource for AboutActivity and inherits everything else from it.
 */
package com.priletor.android.yjq.activity;

import com.priletor.android.yjq.R;

/**
 * 赠送星夹币
 */
public class TheiractivitiesActivity extends AboutActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_theiractivities;
    }
}
