/*
 * Shows a picture-source choice dialog with gallery, camera and cancel buttons and reports the
 * user's choice to an OnDialogPictureClickListener. The constructor only stores labels and flags,
 * and onCreate applies them once the layout is inflated. A click on any of the three buttons
 * dismisses the dialog first and then calls the matching listener method. The listener field is
 * read at click time, so setting it any time before a click is enough.
 */
package com.belnenix.lib.widge.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belnenix.lib.R;
import com.belnenix.lib.utils.UIUtils;

public class PictureDialog extends AlertDialog implements View.OnClickListener {

    private Button btn_gallery, btn_camera, btn_cancel;
    private OnDialogPictureClickListener listener;
    private Context context;
    private String gallery, camera;
    private boolean hidephoto, hidegallery, hidecamera;


    public PictureDialog(Context context, String gallery, String camera, boolean hidephoto, boolean hidegallery, boolean hidecamera) {
        super(context, R.style.mydialog);
        this.context = context;
        this.gallery = gallery;
        this.camera = camera;
        this.hidephoto = hidephoto;
        this.hidegallery = hidegallery;
        this.hidecamera = hidecamera;

    }

    public void setOnDialogButtonClickListener(OnDialogPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_choose_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80% of the screen width; for example, a 1080 px screen gives 864, and the
        // cast drops any fraction.
        lp.width = (int) (UIUtils.getScreenWidth(context) * 0.8);
        getWindow().setAttributes(lp);

        // These lookups must come after setContentView, because before that findViewById has no
        // layout to search and returns null.
        btn_gallery = (Button) findViewById(R.id.btn_gallery);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        btn_gallery.setText(gallery);
        btn_camera.setText(camera);

        btn_gallery.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // GONE removes the button from the layout entirely. The cancel button has no flag and
        // stays visible.
        if (hidegallery)
            btn_gallery.setVisibility(View.GONE);
        if (hidecamera)
            btn_camera.setVisibility(View.GONE);

        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View v) {
        // Each branch dismisses before notifying, so the dialog closes even when no listener is
        // set. Clicks with any other id do nothing.
        int id = v.getId();
        if (id == R.id.btn_gallery) {
            dismiss();
            if (listener != null) {
                listener.onGalleryClick(this, v);
            }
        } else if (id == R.id.btn_camera) {
            dismiss();
            if (listener != null) {
                listener.onCameraClick(this, v);
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancelClick(this, v);
            }
        }
    }
}
