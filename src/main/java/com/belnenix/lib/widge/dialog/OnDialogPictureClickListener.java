/*
 * Callback for the picture dialog's gallery, camera and cancel buttons; each method receives the
 * dialog and the clicked view.
 */
package com.belnenix.lib.widge.dialog;

import android.app.Dialog;
import android.view.View;

public interface OnDialogPictureClickListener {
    void onGalleryClick(Dialog dialog, View view);
    void onCameraClick(Dialog dialog, View view);
    void onCancelClick(Dialog dialog, View view);
}
