/*
 * Shows a full-screen, swipeable preview of photos passed in the launching intent, opening at a
 * given page and keeping a "current/total" label in sync as the user swipes. onCreate reads the
 * intent extras and closes the screen at once if there is nothing to show. Otherwise it attaches
 * the inner pager adapter, which builds one PhotoView page per photo and loads it with Glide from
 * either a web address or a local file path.
 */
package com.priletor.android.yjq.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priletor.android.yjq.PhotoView;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.view.UIUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity {
    /**
     * The IMGS extra must hold a serializable ArrayList of PhotoInfo, and INDEX is the zero-based
     * page to open first.
     */
    public static final String IMGS = "imgs";
    public static final String SHOWDEL = "showDel";
    public static final String INDEX = "index";
    public static final String LOCAL_PHOTO = "LOCAL_PHOTO";//是否是本地图片

    private boolean isLocalPhoto = false;//表示是否是本地图片
    private ViewPager vpPager;
    private ImageView icBack;
    private TextView tvInfo;//页数信息
    private Context mContext;
    private ArrayList<PhotoInfo> imgs;
    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview);
        mContext = this;
        vpPager = (ViewPager) findViewById(R.id.vp_pager);
        icBack = (ImageView) findViewById(R.id.iv_back);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        // A missing or empty list finishes the activity before the adapter is created, so getCount
        // never reads a null list.
        imgs = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra(IMGS);
        if (imgs == null ||
                imgs.size() == 0) {
            finish();
            return;
        }
        // The index defaults to 0 and is shown one-based, so an index of 2 with 5 photos shows
        // "3/5".
        int index = getIntent().getIntExtra(INDEX, 0);
        isLocalPhoto = getIntent().getBooleanExtra(LOCAL_PHOTO, false);
        adapter = new Adapter();
        vpPager.setAdapter(adapter);
        vpPager.setCurrentItem(index);
        // The page listener is added after setCurrentItem, so the first label has to be set here
        // by hand.
        tvInfo.setText((index + 1) +
                "/" + imgs.size());
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvInfo.setText((position + 1) +
                        "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = UIUtils.inflate(ImagePreviewActivity.this, R.layout.item_photo_preview, container);
            PhotoView imgView = (PhotoView) view.findViewById(R.id.pv_img);
            // The PhotoView is added to the container and returned, so destroyItem removes exactly
            // the view that was added.
            container.addView(imgView);
            imgView.enable();
            String url = imgs.get(position).getPhotoPath();
            // A path starting with "http" (including "https") is loaded as a URL, and any other
            // path is read as a local file.
            if (url.indexOf("http") == 0) {
                Glide.with(ImagePreviewActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imgView);
            } else {
                Glide.with(ImagePreviewActivity.this).load(new File(url)).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into
                        (imgView);
            }
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }
}
