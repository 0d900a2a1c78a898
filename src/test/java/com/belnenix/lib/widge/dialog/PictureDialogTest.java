/*
 * Checks that each of PictureDialog's three buttons reaches its own listener method and dismisses
 * the dialog. The dialog is shown again before every click, so each button is pressed on an open
 * dialog. The recorded list then shows that each click produced exactly one callback, the matching
 * one.
 */
package com.belnenix.lib.widge.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.belnenix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureDialogTest {

    @Test
    public void eachButtonReachesTheListenerAndCloses() {
        // setup() drives the activity to resumed, giving the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        PictureDialog dialog = new PictureDialog(activity, "相册", "拍照", false, false, false);
        dialog.setOnDialogButtonClickListener(new OnDialogPictureClickListener() {
            public void onGalleryClick(Dialog d, View v) { clicks.add("gallery"); }

            public void onCameraClick(Dialog d, View v) { clicks.add("camera"); }

            public void onCancelClick(Dialog d, View v) { clicks.add("cancel"); }
        });

        dialog.show();
        dialog.findViewById(R.id.btn_gallery).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_camera).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Three entries in click order prove that no button fired a second callback or a wrong
        // one.
        assertEquals(Arrays.asList("gallery", "camera", "cancel"), clicks);
    }
}
