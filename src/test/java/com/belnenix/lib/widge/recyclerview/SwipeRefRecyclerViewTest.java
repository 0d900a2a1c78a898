/*
 * Checks that a SwipeRefRecyclerView with no listener set can be scrolled to its last item without
 * an exception. Thirty rows of 200 pixels are taller than the window, so scrolling is needed. The
 * view is put into a real activity, and the main looper is idled so layout happens before and
 * after a large scroll.
 */
package com.belnenix.lib.widge.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenix.lib.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRefRecyclerViewTest {

    @Test
    public void scrollingToTheEndWithoutAListenerDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefRecyclerView view = new SwipeRefRecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>() {
            protected RecyclerView.ViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // A fixed height makes the 30 rows taller than the window, so the list has to
                // scroll.
                text.setHeight(200);
                return new RecyclerView.ViewHolder(text) { };
            }

            protected void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) { }
        };
        view.setAdapter(adapter);
        adapter.setDatas(Collections.nCopies(30, "item"));
        activity.setContentView(view);
        // Idling lets the posted layout pass run, so rows exist before scrolling.
        shadowOf(Looper.getMainLooper()).idle();

        // 100000 px is far more than 30 × 200 = 6000, so the scroll stops at the end of the list.
        view.getRecyclerView().scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager manager = (LinearLayoutManager) view.getRecyclerView().getLayoutManager();
        // Reaching the adapter's last position shows the scroll got to the end, and reaching this
        // line shows nothing threw on the way.
        assertEquals(adapter.getItemCount() - 1, manager.findLastVisibleItemPosition());
    }
}
