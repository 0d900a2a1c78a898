/*
 * Shows and edits the signed-in user's profile: the avatar, the display name, a masked mobile
 * number, the bank-card binding state and the pay-password state. settinghttp loads the profile
 * with the stored token when the activity is created and on every resume. It fills the views and
 * the card, holder, bank, payPassword and name fields that later clicks pass on. An avatar change
 * goes from a camera or gallery pick to a crop, writes the cropped bitmap to the cache, uploads
 * it, and sends the returned picture URL through schttp before reloading; a name change goes from
 * a dialog through schttp1. Each request treats resCode "0000" as success, and "403" as a signal
 * to open Sign1Activity and close this screen.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.PhotoData;
import com.priletor.android.yjq.data.SettingData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.poplog.CustomerDialog;
import com.priletor.android.yjq.poplog.TakePhotoPopWin;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.NetWorkStateReceiver;
import com.priletor.android.yjq.view.CircleImageView;
import com.priletor.android.yjq.view.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Also serves as the click listener for the back arrow and the avatar, wallet, name, pay-password
 * and bank-card rows; the photo-source popup and the name dialog use their own listeners.
 */
public class InformationActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView im_touxiang;
    private ImageView fanhui;
    /**
     * rl_wallet opens the same photo-source popup as the avatar, and tv_collection opens the name
     * dialog.
     */
    private RelativeLayout rl_zfmm, rl_yhk, tv_collection,rl_wallet;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    //裁剪请求码
    private static final int CROP_SMALL_PICTURE = 2;
    /**
     * The three request codes (0, 1 and the crop code 2) tell onActivityResult which step
     * returned, so they must stay distinct.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * Static, so every instance shares it. It holds the file URI the camera writes to, and then
     * the URI handed to the crop step; after a capture the image is read from this URI, not from
     * the returned Intent.
     */
    protected static Uri tempUri;
    private TextView tv_name, tv_wxgl, tv_xiaoxi_1, tv_shezhi_1;
    /**
     * card, holder, bank and payPassword are filled by settinghttp and forwarded to
     * BankcardActivity; name pre-fills the edit dialog; face is set from the upload response and
     * read by schttp. All stay null until the first successful load.
     */
    private String card, payPassword, name, face, holder, bank;
    private CustomerDialog customDialog;
    private TextView mTvCancel1, mTvOK1;
    private TextView mTvOK2;
    private EditText edt_name;
    //待上传图片的本地路径
    private String text = null;

    /**
     * Recreated on each avatar or wallet tap; onClickListener dismisses it after launching the
     * camera or the gallery.
     */
    private TakePhotoPopWin takePhotoPopWin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can no longer be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_information);
        im_touxiang = (CircleImageView) findViewById(R.id.im_touxiang);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        rl_zfmm = (RelativeLayout) findViewById(R.id.rl_zfmm);
        rl_yhk = (RelativeLayout) findViewById(R.id.rl_yhk);
        tv_collection = (RelativeLayout) findViewById(R.id.tv_collection);
        rl_wallet= (RelativeLayout) findViewById(R.id.rl_wallet);
        rl_wallet.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xiaoxi_1 = (TextView) findViewById(R.id.tv_xiaoxi_1);
        tv_wxgl = (TextView) findViewById(R.id.tv_wxgl);
        tv_shezhi_1 = (TextView) findViewById(R.id.tv_shezhi_1);
        rl_zfmm.setOnClickListener(this);
        rl_yhk.setOnClickListener(this);
        im_touxiang.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        settinghttp();
    }

    @Override
    public void onResume() {
        // Reloads each time the screen returns to the foreground, so after PaysettingActivity or
        // BankcardActivity the binding and password labels show the server's current state.
        settinghttp();
        // The receiver object is reused across resumes; it is registered here and unregistered in
        // onPause, so each registration is paired with one visible period of the activity.
        if (mNetWorkStateReceiver == null) {

            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mNetWorkStateReceiver);
        super.onPause();
    }

    private void settinghttp() {
        // The token comes from the "userinfo" preferences and defaults to an empty string, which
        // is sent as is.
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.SETTING);
        params.addQueryStringParameter("token", token);

        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // Only "0000" updates the views; any other code besides "403" leaves the
                    // screen unchanged, and the empty onError and onCancelled make network
                    // failures silent.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        // xUtils' image loader fetches the face URL into the round avatar view.
                        x.image().bind(im_touxiang, qd.getModel().getFace());
                        name=qd.getModel().getName();
                        tv_name.setText("" + qd.getModel().getName());

                        // Characters at indices 3 to 6 are masked, so a number of at least 7
                        // characters always gets exactly four stars: "12345678901" becomes
                        // "123****8901". An empty number, or one of 6 or fewer characters, leaves
                        // tv_xiaoxi_1 unchanged.
                        if (!TextUtils.isEmpty(qd.getModel().getMobile()) && qd.getModel().getMobile().length() > 6) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < qd.getModel().getMobile().length(); i++) {
                                char c = qd.getModel().getMobile().charAt(i);
                                if (i >= 3 && i <= 6) { //3至6位替换成*
                                    sb.append('*');
                                } else {
                                    sb.append(c);
                                }
                            }
                            tv_xiaoxi_1.setText(""+sb.toString());
                        }
                        payPassword = qd.getModel().getPayPassword();
                        card = qd.getModel().getCard();
                        holder = qd.getModel().getHolder();
                        bank = qd.getModel().getBank();

                        // A null or empty card shows "未绑定" (not bound), otherwise "已绑定"; the
                        // pay-password label works the same way with "未设置" and "可修改".
                        if (card == null || card.length() == 0) {
                            tv_wxgl.setText("" + "未绑定");
                        } else tv_wxgl.setText("" + "已绑定");
                        if (payPassword == null || payPassword.length() == 0) {
                            tv_shezhi_1.setText(""+"未设置");
                        } else tv_shezhi_1.setText(""+"可修改");
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        // On "403" this opens Sign1Activity and finishes this activity, so Back
                        // does not return to the stale profile.
                        Intent it1 = new Intent();
                        it1.setClass(InformationActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e1) {
                    // Parse or mapping errors are only printed; an exception partway through
                    // leaves the earlier views already updated.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;

            case R.id.im_touxiang:
                // A new popup each tap, wired to onClickListener and centred over the activity's
                // root layout.
                takePhotoPopWin=new TakePhotoPopWin(InformationActivity.this,onClickListener);
                takePhotoPopWin.showAtLocation(findViewById(R.id.activity_information), Gravity.CENTER,0,0);
                break;
            case R.id.rl_wallet:
                takePhotoPopWin=new TakePhotoPopWin(InformationActivity.this,onClickListener);
                takePhotoPopWin.showAtLocation(findViewById(R.id.activity_information), Gravity.CENTER,0,0);
                break;
            case R.id.tv_collection:
                showDialog1(v);
                break;
            case R.id.rl_zfmm:
                Intent it = new Intent();
                it.setClass(InformationActivity.this, PaysettingActivity.class);
                startActivity(it);
                break;
            case R.id.rl_yhk:
                // Forwards the values from the most recent settinghttp; if no load has succeeded
                // yet, they are null.
                Intent it1 = new Intent();
                it1.setClass(InformationActivity.this, BankcardActivity.class);
                it1.putExtra("card", card);
                it1.putExtra("holder", holder);
                it1.putExtra("bank", bank);
                it1.putExtra("payPassword",payPassword);
                startActivity(it1);
                break;

        }

    }


    //对话框1
    public void showDialog1(View view) {
        // A new dialog each time; initDialogView runs after show(), so the dialog's views are
        // looked up once it is displayed.
        customDialog = new CustomerDialog(InformationActivity.this, R.style.customDialog, R.layout.dialog1);
        customDialog.show();
        initDialogView();
    }

    private void initDialogView() {
        mTvCancel1 = (TextView) customDialog.findViewById(R.id.cancel);
        mTvOK1 = (TextView) customDialog.findViewById(R.id.ok);
        edt_name = (EditText) customDialog.findViewById(R.id.edt_name);
        Loger.e("edt_name+" + edt_name);
        // Pre-fills the last loaded name and puts the cursor at its end.
        edt_name.setText(name);
        edt_name.setSelection(edt_name.getText().length());
        edt_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edt_name.setOnClickListener(new DialogClick());
        mTvCancel1.setOnClickListener(new DialogClick());
        mTvOK1.setOnClickListener(new DialogClick());

    }

    /**
     * A separate instance is attached to each view; a click on edt_name matches no case and does
     * nothing.
     */
    class DialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    customDialog.dismiss();
                    break;
                case R.id.ok:
                    // The check uses the untrimmed text, so whitespace-only input passes here and
                    // schttp1 then sends it trimmed to an empty string.
                    if (edt_name.getText().toString().length() == 0 ) {
                        Toast.makeText(InformationActivity.this, "名字不为空", Toast.LENGTH_SHORT).show();
                    }else {
                        schttp1();

                    }
                    break;

            }
        }
    }


    //设置返回的图片数据并显示在ImageView控件上
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; the popup was already dismissed when the
        // request started.
        if (resultCode == RESULT_OK) {
            // 判断是调用相机还是相册
            switch (requestCode) {
                case CHOOSE_PICTURE: // 相册
                    // The gallery returns the chosen content URI in the result Intent.
                    startPhotoZoom(data.getData());
                    break;

                case TAKE_PICTURE:// 相机
                    // The camera wrote its image to tempUri, which was set before the capture
                    // started.
                    startPhotoZoom(tempUri);//开始裁剪
                    break;

                case CROP_SMALL_PICTURE://裁剪完成
                    // The crop step returns its bitmap in the extras, because startPhotoZoom sets
                    // return-data.
                    if (data != null) {
                        setImageToView(data);//显示到界面
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 截取图片
     */
    protected void startPhotoZoom(Uri uri) {
        // A gallery result without a URI is logged and stops here, so no crop and no upload
        // follow.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
            return;
        }
        tempUri = uri;
        // An implicit crop action, answered by whatever cropping activity the device provides.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Devices whose Build.MODEL contains "HUAWEI" get aspect extras 9998 and 9999; all others
        // get 1 and 1.
        if (Build.MODEL.contains("HUAWEI")){//是否是华为手机,
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // A 150 by 150 output with return-data true, so the crop result arrives inline in the
        // "data" extra that setImageToView reads.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);



        //转换为路径
        String textPre=uri.toString();
        if(uri.toString().contains("content://")){
            text=getRealPathFromURI(uri);
        }else {
            int it=textPre.indexOf(":");
            text=textPre.substring(it+2, textPre.length());
        }
        System.out.println("转换后的地址是 ：   "+text);




        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }
    /**
     * Queries only the DATA column and returns it from the first row. It returns null when the
     * cursor is null, the column is absent or there are no rows. Calling loadInBackground directly
     * runs the query on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(InformationActivity.this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            // The finally block closes the cursor on both return paths.
            cursor.close();
        }
    }



    //将进行剪裁后的图片显示到UI界面上
    protected void setImageToView(Intent data) {
        // When the crop result has no extras, nothing is shown or uploaded.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            im_touxiang.setImageBitmap(photo);
            try { //上传裁剪后的图片，而不是原图
                // The file name is fixed, so each crop overwrites the previous one. The bitmap is
                // written as JPEG at quality 100, and text then points at this file, so the upload
                // sends the crop rather than the original.
                File file = new File(getCacheDir(), "face.jpg");
                FileOutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                text = file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called even if the write above threw; text then still holds the path derived in
            // startPhotoZoom.
            shangchuanhttp();
            Loger.e("--------------------------------");

        }


    }

    /**
     * Uploads the file at text as a multipart POST to Constants.PHOTO, with a single part named
     * "fileUpload". On "0000" it stores the returned picUrl in face and calls schttp, so a second
     * request follows the first.
     */
    private void shangchuanhttp(){

        RequestParams params = null;
        params= new RequestParams(Constants.PHOTO);

        Loger.e("tempUri==="+text);
        params.setAsJsonContent(true);


        List<KeyValue> list = new ArrayList<KeyValue>();
        list.add(new KeyValue("fileUpload", new File(text)));

        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);

        xHttp.getInstance().xPost(this,false,params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                Log.e("接口数据", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<PhotoData>() {
                        }.getType();
                        PhotoData qd = gson.fromJson(result, type);
                        // face must be set before schttp, because schttp reads the field rather
                        // than taking a parameter.
                        face = qd.getPicUrl();
                        schttp();
                        Loger.e("=================接口数据----", face);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(InformationActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);

            }


            @Override
            public void onError(final Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Sends the token and face to Constants.TPMZ. On success it reloads the profile through
     * settinghttp, so the avatar and labels show the server's copy, then toasts the server's
     * resDesc.
     */
    private void schttp(){
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.TPMZ);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("face", face);
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        settinghttp();
                        Toast.makeText(InformationActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(InformationActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Uses the same TPMZ endpoint as schttp but sends the trimmed name instead of face.
     */
    private void schttp1(){
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.TPMZ);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("name", edt_name.getText().toString().trim());
        xHttp.getInstance().xGet(this, true, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SettingData>() {
                        }.getType();
                        SettingData qd = gson.fromJson(result, type);
                        // The dialog closes only on success; any other code leaves it open with
                        // the typed text, so the user can try again.
                        customDialog.dismiss();
                        settinghttp();
                        Toast.makeText(InformationActivity.this, "" + qd.getResDesc(), Toast.LENGTH_SHORT).show();
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                        Intent it1 = new Intent();
                        it1.setClass(InformationActivity.this, Sign1Activity.class);
                        startActivity(it1);
                        finish();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Handles the popup's two rows: taking a photo or choosing one from the gallery.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_photograph:
                    Toast.makeText(InformationActivity.this, "拍照", Toast.LENGTH_SHORT).show();
                    // 首先调用Android摄像头
                    Intent openCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The same "image.jpg" in the external storage root is used for every capture;
                    // the camera writes the full image there, and the TAKE_PICTURE branch crops
                    // from it.
                    tempUri = Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "image.jpg"));
                    // 指定存储路径，这样就可以保存原图了
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    startActivityForResult(openCameraIntent, TAKE_PICTURE);
                    takePhotoPopWin.dismiss();
                    break;
                case R.id.rl_photo:
                    Toast.makeText(InformationActivity.this, "相册", Toast.LENGTH_SHORT).show();
                    Intent intentFromGallery = new Intent();
                    // CATEGORY_OPENABLE with ACTION_GET_CONTENT asks for content that can be
                    // opened as a stream; its URI comes back to the CHOOSE_PICTURE branch.
                    intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
                    // 设置文件类型
                    intentFromGallery.setType("image/**");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, CHOOSE_PICTURE);
                    takePhotoPopWin.dismiss();
                    break;
            }
        }
    };


}
