/*
 * Backs a grid of picked photos that holds at most `max` entries. Each `BasePhotos` cell shows its
 * small image and a delete button, and while the list has room, one trailing "add" cell follows.
 * Tapping the add cell opens `TakePhotoPopWin`. Its camera option writes to a timestamped JPEG in
 * GalleryFinal's take-photo folder and starts capture for a result. Its album option calls
 * `PhotoUtils.getMorePhotoFormGallery1` with the number of slots left. New photos come back
 * through `setPhotoses`, `addPhotoses` or `addReportPhotos`, and each delete posts a `MyEvent1` on
 * EventBus. Cells get images and click handlers only once `setUtils` has supplied a `PhotoUtils`.
 */
package com.priletor.android.yjq.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.ILogger;
import cn.finalteam.toolsfinal.DateUtils;
import cn.finalteam.toolsfinal.DeviceUtils;
import cn.finalteam.toolsfinal.io.FileUtils;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.MyEvent1;
import com.priletor.android.yjq.poplog.TakePhotoPopWin;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    /**
     * Request code used both for the camera permission request and for the capture activity
     * started in `takePhotoAction`.
     */
    public static final int TAKE_REQUEST_CODE = 1001;
    private static final int REQUEST_CODE_CAMERA_PERMISSIONS = 1001;
    private ArrayList<BasePhotos> photoses = null;
    private Context mContext;
    private Activity activity;
    private Uri mTakePhotoUri;
    private TakePhotoPopWin takePhotoPopWin;
    /**
     * `max` is the list capacity; `remainMax` is recomputed on each add click and later passed to
     * the gallery picker.
     */
    private int max,remainMax;
    private boolean isLocalPhoto = false;
    private File cameraFile;
    private PhotoUtils utils = null;
    private View findview;

    public PhotoAdapter(ArrayList<BasePhotos> photoses, Activity activity,int max) {
        this.photoses = photoses;
        this.mContext = activity;
        this.activity = activity;
        this.max = max;
    }

    @Override
    public int getCount() {
        // Adds one cell for "add" unless the list is full. For example, a null list gives 1, max 4
        // with 2 photos gives 3, and max 4 with 4 photos gives 4 with no add cell.
        return photoses == null ? 1 : (photoses.size() == max) ? photoses.size() : photoses.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        findview = convertView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.piv_img);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each thumbnail is a square whose side is a quarter of the screen width minus
        // `Utils.dip2px(12)`. For example, a 1080px screen where that call returns 36 gives 234px.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                Utils.getScreenWidthPx(mContext) / 4 - Utils.dip2px(mContext, 12),
                Utils.getScreenWidthPx(mContext) / 4 - Utils.dip2px(mContext, 12));
        holder.img.setLayoutParams(imageParams);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (utils != null) {
            if (photoses != null && photoses.size() > 0) {


                // Positions 0 to size-1 map to photos, and position `size` is the add cell.
                if (position <= photoses.size() - 1) {
                    ImageLoaderUtil.load(holder.img, photoses.get(position).getImg_small(), mContext);
                    holder.img.setOnClickListener(new ImageClick(photoses.get(position).getImg_small(), position, false, convertView));
                    holder.iv_del.setVisibility(View.VISIBLE);
                    holder.iv_del.setOnClickListener(new ImageDelClick(position));
                } else {

                    ImageLoaderUtil.load(holder.img, R.mipmap.ic_add_opinion, mContext);
                    holder.img.setOnClickListener(new ImageClick(null, position, true, convertView));
                    holder.iv_del.setVisibility(View.GONE);
                }

            } else {
                // With a null or empty list, `getCount` is 1, so position 0 is the only cell and
                // it shows the add icon.
                if (position == 0) {
                    ImageLoaderUtil.load(holder.img, R.mipmap.ic_add_opinion, mContext);
                    holder.img.setOnClickListener(new ImageClick(null, position, true, convertView));
                    holder.iv_del.setVisibility(View.GONE);

                }
            }

        }
        return convertView;
    }

    private class ImageClick implements View.OnClickListener {
        private int position;
        private boolean isAdd;
        private String imagePath;
        private View parent;

        public ImageClick(String imagePath, int position, boolean isAdd, View parent) {
            this.position = position;
            this.isAdd = isAdd;
            this.imagePath = imagePath;
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            // The add cell opens the picker only while the list has room; any other cell with a
            // non-empty path opens the preview instead.
            if (isAdd && (photoses == null || photoses.size() < max)) {  // 添加图片
                // For example, max 9 with 3 photos gives `remainMax` 6, and the popup opens only
                // when that is positive.
                remainMax = max - (photoses == null ? 0 : photoses.size());
                if(remainMax > 0){
                    takePhotoPopWin = new TakePhotoPopWin(getContext(), onClickListener);
                    // The popup is centred using the `R.id.frag` view found inside the clicked
                    // cell's own layout.
                    takePhotoPopWin.showAtLocation((View) parent.findViewById(R.id.frag), Gravity.CENTER, 0, 0);
                }
            } else if(!TextUtils.isEmpty(imagePath)){    // 预览图片
                PhotoUtils.previewByInfos(getContext(), imagePath);
            }
        }
    }

    private class ImageDelClick implements View.OnClickListener {

        private int position;

        public ImageDelClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            delLocalPhoto(position);
        }
    }

    static class ViewHolder {
        ImageView img;
        ImageView iv_del;
    }

    protected void takePhotoAction() {
        // Without external storage the user only sees a toast, and no file or intent is created.
        if (!DeviceUtils.existSDCard()) {
            Toast.makeText(mContext, "No SD card", Toast.LENGTH_LONG).show();
        } else {

            File takePhotoFolder = GalleryFinal.getCoreConfig().getTakePhotoFolder();
            boolean suc = FileUtils.mkdirs(takePhotoFolder);
            // The name carries the time down to the second, so two shots within the same second
            // get the same file name.
            File toFile = new File(takePhotoFolder, "IMG" + DateUtils.format(new Date(), "yyyyMMddHHmmss") + ".jpg");
            if (toFile != null) {
                cameraFile = toFile;
            }
            ILogger.d("create folder=" + toFile.getAbsolutePath());
            // Capture starts only when `mkdirs` reports success. If camera permission is missing,
            // it is requested and the method returns without capturing, so the user has to tap
            // again after granting it.
            if (suc) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, TAKE_REQUEST_CODE);
                } else {
                    // The output URI is kept so the caller can read the photo location through
                    // `getmTakePhotoUri` once the capture result arrives.
                    mTakePhotoUri = Uri.fromFile(toFile);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePhotoUri);
                    activity.startActivityForResult(captureIntent, TAKE_REQUEST_CODE);
                }
            }
        }

    }

    private Context getContext(){
        return mContext;
    }

    /**
     * Handles the two popup rows: the camera row calls `takePhotoAction`, and the album row asks
     * `utils` for up to `remainMax` gallery photos. Both close the popup afterwards.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_photograph:
                    Toast.makeText(getContext(), "拍照", Toast.LENGTH_SHORT).show();
                    takePhotoAction();
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.rl_photo:
                    Toast.makeText(getContext(), "相册", Toast.LENGTH_SHORT).show();
                    utils.getMorePhotoFormGallery1(remainMax);
                    takePhotoPopWin.dismiss();
                    break;

            }

        }
    };

    public void setUtils(PhotoUtils utils){
        this.utils = utils;
    }


    public void setPhotoses(ArrayList<BasePhotos> photoses) {
        this.photoses = photoses;
        notifyDataSetChanged();
    }

    /**
     * Prepends the incoming photos, reversing them first when there are several. For example,
     * existing [A,B] plus incoming [C,D] becomes [D,C,A,B]. The passed list itself becomes the
     * adapter's list, so later changes to it show up here.
     */
    public void addPhotoses(ArrayList<BasePhotos> photos) {
        if (photoses == null) {
            photoses = new ArrayList<>();
        }
        if (photos.size() > 1){
            Collections.reverse(photos);
            photos.addAll(photoses);
        }else{
            photos.addAll(photoses);
        }
        photoses = photos ;
        notifyDataSetChanged();
    }

    /** 添加图片
     * @param photoInfos
     */
    public void addReportPhotos(List<PhotoInfo> photoInfos){
        // Unlike `addPhotoses`, this appends to the end, and each `PhotoInfo` path fills both the
        // small and full image fields.
        ArrayList<BasePhotos> photoses = new ArrayList<>();
        for(PhotoInfo photoInfo : photoInfos){
            BasePhotos BasePhotos = new BasePhotos();
            BasePhotos.setImg_small(photoInfo.getPhotoPath());
            BasePhotos.setImg(photoInfo.getPhotoPath());
            photoses.add(BasePhotos);
        }
        if(this.photoses == null){
            this.photoses = new ArrayList<>();
        }
        this.photoses.addAll(photoses);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry only when `index` is within range, and only then posts a `MyEvent1` of
     * type "1". The grid is redrawn in every case, including an out-of-range index or a null list.
     */
    public void delLocalPhoto(int index) {
        if (photoses != null) {
            for (int i = 0; i < photoses.size(); i++) {
                if (i == index) {
                    photoses.remove(i);
                    MyEvent1 my = new MyEvent1();
                    my.setType("1");
                    EventBus.getDefault().post(my);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public Uri getmTakePhotoUri() {
        return mTakePhotoUri;
    }

    public void setmTakePhotoUri(Uri mTakePhotoUri) {
        this.mTakePhotoUri = mTakePhotoUri;
    }

    /**
     * Returns the adapter's live list, so changes made to it affect what the grid shows after the
     * next refresh.
     */
    public ArrayList<BasePhotos> getLocalPhotos() {
        return photoses;
    }

}
