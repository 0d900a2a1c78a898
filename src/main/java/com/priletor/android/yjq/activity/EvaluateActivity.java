/*
 * Lets the user review a finished order: a half-step star score, text, and optional photos from
 * the gallery or camera. On submit each chosen photo is uploaded in its own request; the returned
 * picture URLs are collected in listurl, and once their count equals photos.size() they are joined
 * into one comma string and sent with the score, order id and text in a single review request. A
 * successful review returns an "change01" extra to the caller and closes. The activity is
 * registered with EventBus between onCreate and onDestroy, and posts an event to itself whenever
 * photos are added.
 */
package com.priletor.android.yjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.ExceptionUtil;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priletor.android.yjq.R;
import com.priletor.android.yjq.data.MyEvent1;
import com.priletor.android.yjq.data.PhotoData;
import com.priletor.android.yjq.http.xHttp;
import com.priletor.android.yjq.photo.BasePhotos;
import com.priletor.android.yjq.photo.NoScrollGridView;
import com.priletor.android.yjq.photo.OnImageCallback;
import com.priletor.android.yjq.photo.PhotoAdapter;
import com.priletor.android.yjq.photo.PhotoUtils;
import com.priletor.android.yjq.photo.UILImageLoader;
import com.priletor.android.yjq.toolkit.Constants;
import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.RatingBar;
import com.priletor.android.yjq.view.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class EvaluateActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fanhui;
    private Button btn_feed;
    private EditText et_feed;
    private RatingBar starBar;
    private TextView tv_adress;
    private float markfloat;
    private ImageView im_touxiang;
    /**
     * Order identifier from the launching intent, sent as orderId with the review.
     */
    private String orderNum;
    /**
     * Starts as the merchant image URL from the intent and is later reused to hold each uploaded
     * picture's URL.
     */
    private String face;
    private String merchantName;


    private PhotoAdapter adapter;
    private NoScrollGridView nsgvPhotos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_evaluate);
        // Registration must precede any post of MyEvent1 from the photo callbacks, or the handlers
        // below would not run; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initGallery();
        nsgvPhotos = (NoScrollGridView) findViewById(R.id.nsgv_photos);
        // PhotoUtils reports picked images to callback, and the adapter shows up to 3 photos over
        // the photos list.
        PhotoUtils utils = new PhotoUtils(null, callback, this);
        adapter = new PhotoAdapter(photos, this, 3);
        adapter.setUtils(utils);
        nsgvPhotos.setAdapter(adapter);
        Loger.e("photos","photos="+photos);
        im_touxiang = (ImageView) findViewById(R.id.im_touxiang);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        btn_feed = (Button) findViewById(R.id.btn_feed);
        btn_feed.setOnClickListener(this);
        et_feed = (EditText) findViewById(R.id.et_feed);
        et_feed.setOnClickListener(this);
        //星星评分设置
        starBar = (RatingBar) findViewById(R.id.starBar1);
        // Starts at five stars, matching the default value of flstar.
        starBar.setStar(5.0f);
        starBar.setStepSize(RatingBar.StepSize.Half);//每次最少评半颗星
        starBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                Loger.e("RatingBar"+ratingCount);
                // Keeps the latest score; submission requires at least 0.5.
                flstar = ratingCount;
            }

        });
        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");

        face = intent.getStringExtra("face");
        // Loads the merchant image from the intent's "face" URL into the header view.
        x.image().bind(im_touxiang, face);
        merchantName = intent.getStringExtra("merchantName");
        tv_adress.setText(merchantName);
    }

    /**
     * EventBus calls this on the posting thread for each MyEvent1; it only logs the adapter's
     * local photo paths.
     */
    public void onEvent(MyEvent1 event) {
        Loger.e("12222","22"+event.getType());
        if (adapter.getLocalPhotos() != null) {
            for (int i = 0; i < adapter.getLocalPhotos().size(); i++) {
                Loger.e("最终获取--------------" + adapter.getLocalPhotos().get(i).getImg());

            }
        }
    }

    /**
     * Receives the same MyEvent1 but on the main thread; it also only logs.
     */
    public void onEventMainThread(MyEvent1 event) {
        Loger.e("1333","33333"+event.getType());
        if (adapter.getLocalPhotos() != null) {
            for (int i = 0; i < adapter.getLocalPhotos().size(); i++) {
                Loger.e("最终获取------3434343--------" + adapter.getLocalPhotos().get(i).getImg());
            }
        }


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Touches not consumed by a child view close the keyboard of the focused view; the return
     * value is whether it was hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // 关闭输入法的代码
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    private int jurl = 0;
    /**
     * Picture URLs returned by uploads in the current submit round; cleared at each submit so a
     * retry starts counting from zero.
     */
    private List<String> listurl = new ArrayList<>();
    /**
     * Comma-joined picture URLs for the review request; it is set only when an upload round
     * completes.
     */
    private String tpurl;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.btn_feed:
                // 0.5 is the smallest score the half-step bar allows, so this asks for at least
                // one half star.
                if (flstar>=0.5){
                    if (et_feed.getText().toString().trim().length()==0){
                        Toast.makeText(this, "内容不为空", Toast.LENGTH_SHORT).show();
                    }else{
                        // With no photos the review is sent directly with no upload round.
                        if (photos.size()==0){
                            tijiaohttp();
                        }else{
                            listurl.clear();
                            if (adapter.getLocalPhotos() != null) {
                                for (int i = 0; i < adapter.getLocalPhotos().size(); i++) {
                                    jurl = i;
                                    Loger.e("最终获取--22222--------" + adapter.getLocalPhotos().get(i).getImg());
                                    // strurl is one shared field reused by every loop pass;
                                    // shangchuanhttp reads it while building its request, before
                                    // the next pass overwrites it.
                                    strurl = adapter.getLocalPhotos().get(i).getImg();


                                    shangchuanhttp();
                                }

                            }
                        }


                    }
                }else{
                    Toast.makeText(this, "请给商铺评分", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    /**
     * Local file path of the photo being uploaded, read once by shangchuanhttp.
     */
    private String strurl;
    /**
     * Uploads the single file at strurl as a multipart "fileUpload" part; on success its URL is
     * added to listurl, and the upload that brings the count to photos.size() sends the review.
     */
    private void shangchuanhttp() {
        RequestParams params = new RequestParams(Constants.PHOTO);
        params.setAsJsonContent(true);
        //上传单张图片时的构建
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("fileUpload", new File(strurl)));
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);

        xHttp.getInstance().xPost(EvaluateActivity.this, true, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only "0000" counts as success; "403" and other codes add nothing, so listurl
                    // never reaches the photo count and the review is not sent.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<PhotoData>() {}.getType();
                        PhotoData qd = gson.fromJson(result, type);
                        face = qd.getPicUrl();
                        listurl.add(face);
                        // URLs are appended in the order responses arrive, which need not match
                        // the order the photos were picked.
                        if(listurl.size()==photos.size()){
                            // Turns the list's text form into a plain comma list: [a, b] becomes
                            // "a,b".
                            tpurl = String.valueOf(listurl).replace("[", "").replace("]", "").replace(" ","");
                            Loger.e("提交-----" +tpurl);
                            tijiaohttp();
                        }

                    } else if (jsonObject.optString("resCode").equals("403")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }
                Log.e("接口数据", result);
            }

            // A failed upload only shows a message; the review is not sent for that round.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Current score, 5 until the rating bar reports a change; sent as the score parameter.
     */
    private float flstar = 5;
    /**
     * Sends the review with token, score, order id, trimmed text and the joined picture URLs as
     * query parameters.
     */
    private void tijiaohttp() {
        String token = PreferenceUtils.getPrefString(this, "userinfo", "token", "");
        RequestParams params = new RequestParams(Constants.DDPJTP);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("score", String.valueOf(flstar));
        params.addQueryStringParameter("orderId", orderNum);
        params.addQueryStringParameter("content", et_feed.getText().toString().trim());
        params.addQueryStringParameter("orderCommentPicS", tpurl);

        xHttp.getInstance().xGet(EvaluateActivity.this, true, params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("接口数据", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On "0000" the result is set before finish so the caller's onActivityResult
                    // receives the "change01" extra.
                    if (jsonObject.optString("resCode").equals("0000")) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("change01", "已完成");
                        setResult(RESULT_OK, mIntent);
                        finish();
                        Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                        Log.e("=================接口数据", result);
                    } else if (jsonObject.optString("resCode").equals("403")) {
                    } else if (jsonObject.optString("resCode").equals("D002")) {
                        Toast.makeText(EvaluateActivity.this, "您已评论过该订单", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }
                Log.e("接口数据", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Receives gallery picks from PhotoUtils; empty or null results are ignored.
     */
    private OnImageCallback callback = new OnImageCallback() {
        @Override
        public void onSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                adapter.addReportPhotos(resultList);
                // Posting type "3" lets the onEvent handlers above react to the new photos.
                MyEvent1 my1 = new MyEvent1();
                my1.setType("3");
                EventBus.getDefault().post(my1);
                Loger.e("photos", "photos=" + photos);
                for (int i=0;i<photos.size();i++){
                    Loger.e("打印","获取图片"+photos.get(i).getImg());
                }
                Loger.e("图片相测删除", "图片删除=");
            }
        }

        @Override
        public void onFailure(int requestCode, String errorMsg) {

        }
    };
    /**
     * Photo list handed to the adapter; its size decides whether submit uploads first and how many
     * URLs to wait for.
     */
    private ArrayList<BasePhotos> photos = new ArrayList<>();

    /**
     * Sets GalleryFinal's global configuration with the camera on, preview and cropping off, and
     * rotation applied to the source file.
     */
    private void initGallery() {
        ThemeConfig theme = ThemeConfig.WHINTE;
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)//开启相机功能
                .setEnableEdit(false)//开启编辑功能
                .setEnableCrop(false)//开启裁剪功能
                .setEnableRotate(true)//开启翻转
                .setCropSquare(true)//设置裁剪比例1:1
                .setEnablePreview(false)//开启预览
                .setRotateReplaceSource(true)//配置选择图片时是否替换原始图片
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }
    /**
     * Handles the camera's return: the captured file path comes from the Uri the adapter stored
     * before launching the camera, not from the result intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Loger.e("Resultpath", requestCode + " " + resultCode);
        // 1001: 拍照返回
        if (requestCode == PhotoAdapter.TAKE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // A missing stored Uri means there is no file to add, so the result is
                    // dropped.
                    if (adapter.getmTakePhotoUri() != null) {
                        List<PhotoInfo> list = new ArrayList<>();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(adapter.getmTakePhotoUri().getPath());
                        list.add(photoInfo);
                        adapter.addReportPhotos(list);
                        Loger.e("Resultpath", adapter.getmTakePhotoUri().getPath());
                        Loger.e("photos", "photos=" + photos);

                        MyEvent1 my1 = new MyEvent1();
                        my1.setType("3");
                        EventBus.getDefault().post(my1);
                        Loger.e("图片相机删除", "图片删除=");
                        for (int i=0;i<photos.size();i++){
                            Loger.e("打印","获取图片00"+photos.get(i).getImg());
                        }
                    }
                } catch (Exception e) {
                    // Any failure while adding the photo is written to a crash file instead of
                    // ending the activity.
                    ExceptionUtil.saveCrashInfo2File(e);
                    e.printStackTrace();
                }
            }
        }
    }


}
