/*
 * Static page whose only action is a back arrow that closes it. Subclasses override layoutId to
 * show other content, and every such layout needs a view with id fanhui.
 */
package com.priletor.android.yjq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.priletor.android.yjq.R;

/**
 * 关于我们 (其它静态页面沿用此页, 只换布局)
 */
public class AboutActivity extends AppCompatActivity {
    private ImageView fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or it cannot take effect.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(layoutId());
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected int layoutId() {
        return R.layout.activity_about;
    }
}
