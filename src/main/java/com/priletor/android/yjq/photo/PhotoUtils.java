/*
 * Opens the GalleryFinal picker, camera or cropper with fixed option sets, and hands results back
 * to the callback supplied at construction. Every multi-select call passes mPhotoList as the
 * already-selected set, so the caller's list shapes what the picker shows as picked. The crop
 * flows are two steps. An internal callback receives the picked or shot photo and stores its path
 * in photoPath. It then calls getCorpPhoto, which opens the cropper and sends the cropped result
 * to the caller's callback. A static helper opens the preview screen for a single path.
 */
package com.priletor.android.yjq.photo;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.List;

public class PhotoUtils {
	public List<PhotoInfo> mPhotoList;
	private OnImageCallback mOnHanlderResultCallback;
	/**
	 * All gallery variants share one request code, so the caller's callback cannot tell them apart
	 * by code; crop results arrive under the separate crop code.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	private final int REQUEST_CODE_CROP = 1002;
	private String photoPath;
	private Context context;

	public PhotoUtils(List<PhotoInfo> mPhotoList, OnImageCallback mOnHanlderResultCallback, Context context) {
		super();
		this.mPhotoList = mPhotoList;
		this.mOnHanlderResultCallback = mOnHanlderResultCallback;
		this.context = context;
	}

	// 从相册获取一张照片
	public void getAlonePhotoFormGallery() {
		GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);
	}

	// 从相册获取多张照片并且不能拍照获取
	public void getMorePhotoFormGallery() {
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(9)// 最大选择数量
				.setEnableEdit(true)// 开启编辑功能
				.setEnableCamera(false)// 关闭相机功能
				.setEnableCrop(false)// 关闭剪切功能
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}

	// 从相册获取多张照片并且能拍照获取
	public void getMorePhotoFormGallery1() {
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(9)// 最大选择数量
				.setEnableEdit(true)// 开启编辑功能
				.setEnableCamera(true)// 开启相机功能
				.setEnableCrop(false)// 关闭剪切功能
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}

	// 从相册获取多张照片，不可编辑
	public void getMorePhotoFormGallery1(int max) {
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(max)// 最大选择数量
				.setEnableEdit(false)// 关闭编辑功能
				.setEnableCamera(false)// 关闭相机功能
				.setEnableCrop(false)// 关闭剪切功能
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}

	// 有编辑权限
	public void getMorePhotoFormGallery(int max) {
		// Unlike the one-argument getMorePhotoFormGallery1 overload, this keeps editing on;
		// otherwise the options match.
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(max)// 最大选择数量
				.setEnableEdit(true)// 开启编辑功能
				.setEnableCamera(false)// 关闭相机功能
				.setEnableCrop(false)// 关闭剪切功能
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}

	// 不可编辑，按参数决定是否裁剪
	public void getMorePhotoFormGallery(int max, boolean crop) {
		// The crop flag turns on cropping and also forces a square crop, so there is no non-square
		// crop through this method.
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(max)// 最大选择数量
				.setEnableEdit(false)// 关闭编辑功能
				.setEnableCamera(false)// 关闭相机功能
				.setEnableCrop(crop)// 按参数开启剪切功能
				.setCropSquare(crop)
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}

	// 拍照获取一张照片
	public void getAlonePhotoFormcamera() {
		GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
	}

	// 拍照获取多张照片
	public void getMorePhotoFormcamera() {
		// Editing is left at the builder's default here, because no setEnableEdit call is made.
		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(9)// 最大选择数量
				.setEnableCamera(true)// 开启相机功能
				.setEnableCrop(false)// 关闭剪切功能
				.setEnablePreview(false)// 关闭预览功能
				.setSelected(mPhotoList)// 传入以选择的
				.build();
		GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
	}

	// 拍照裁剪
	public void getCorpPhotoFormCamera() {
		// The shot photo goes to the internal crop callback first, not to the caller, so the
		// caller only ever sees the cropped image.
		GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mCropOnHanlderResultCallback);
	}

	// 从相册获取裁剪后照片
	public void getCorpPhotoFormGallery() {
		GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mCropOnHanlderResultCallback);
	}

	// 获取裁剪照片
	public void getCorpPhoto() {
		// photoPath must already be set, normally by the crop callback just before this call.
		File file = new File(photoPath);
		if (file.exists()) {
			// The cropper is fixed to a square 1000 by 1000 output, with camera, preview and edit
			// switched off.
			FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(false).setEnableCrop(false)
					.setEnablePreview(false).setEnableEdit(false).setCropSquare(true).setCropHeight(1000).setCropWidth(1000).build();
			GalleryFinal.openCrop(REQUEST_CODE_CROP, functionConfig, photoPath, mOnHanlderResultCallback);
		} else {
			// A missing file gives only a short toast, and the caller's callback is not invoked.
			Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
		}
	}

	// 选图后进入裁剪的回调
	private GalleryFinal.OnHanlderResultCallback mCropOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// Only the first photo is used, because the crop flows open single-pick or camera.
			if (resultList != null) {
				photoPath = resultList.get(0).getPhotoPath();
				getCorpPhoto();
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			// Failure is shown as a toast and is not forwarded to the caller's callback.
			Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
		}
	};

	// 根据路径加载图片查看
	public static void previewByInfos(Context context, String imagePath) {
		// One path is sent under the "imgs" extra, even though the key name is plural.
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra("imgs", imagePath);
		context.startActivity(intent);
	}
}
