package com.priletor.android.yjq.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    /** Inflates layoutRes with parent's layout params but does not attach it to parent. */
    public static View inflate(Context context, int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
