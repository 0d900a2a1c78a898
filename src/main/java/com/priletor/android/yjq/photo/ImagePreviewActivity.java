/*
 * Shows one image full screen. Its path or URI comes as a string extra under IMGS and is loaded
 * through ImageLoaderUtil. Tapping the back icon finishes the activity.
 */
package com.priletor.android.yjq.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.priletor.android.yjq.R;

public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Intent extra key that callers must use for the image path.
     */
    public static final String IMGS = "imgs";
    private ImageView iv_preview, iv_back;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or requesting the no-title feature throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_preview);
        mContext = this;
        String imagePath = getIntent().getStringExtra(ImagePreviewActivity.IMGS);
        iv_preview = (ImageView)findViewById(R.id.iv_preview);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        // Uses the String overload, so the preview is center-cropped and disk-cached.
        ImageLoaderUtil.load(iv_preview, imagePath, mContext);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
