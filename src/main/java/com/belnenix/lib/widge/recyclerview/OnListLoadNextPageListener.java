/*
 * Callback that is asked to load the next page of a list and is given a view.
 */
package com.belnenix.lib.widge.recyclerview;

import android.view.View;

public interface  OnListLoadNextPageListener {

    void onLoadNextPage(View view);
}
