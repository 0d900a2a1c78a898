/*
 * Builds a multipart/form-data body from the configured files, then map params, then field params.
 * Each file becomes an image/png part named by its map key, with the last path segment as the file
 * name. When compression is on, the image is first re-encoded to a temporary file, and those paths
 * are recorded in the config so upload() can delete them. getConver returns null, so GET URLs and
 * cache keys use the bare URL.
 */
package com.belnenix.lib.net;

import android.text.TextUtils;

import com.belnenix.lib.utils.ImageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileConver implements RequestBodyConver {
	private static FileConver conver = new FileConver();
	
	private FileConver(){}
	
	public static FileConver instance(){
		return conver;
	}

	@Override
	public RequestBody conver(HttpCore.Config config) {
		synchronized (this) {
			MultipartBody.Builder build = new MultipartBody.Builder();
			build.setType(MediaType. parse("multipart/form-data"));
			if(config.getFiles() != null){
				HashMap<String, String> tempMap = null;
				if(config.isCompress()){
					tempMap = new HashMap<String, String>();
				}
				int i = 0;
				for (Map.Entry<String, String> file : config.getFiles().entrySet()) {
					String imgpath = file.getValue();
					if(config.isCompress()){
						if(config.getTempFiles() != null){
							// A config reused from an earlier conversion supplies the previous
							// temp path for this key as the last argument.
							ImageUtil.getSmallBitmap(imgpath, 800, 800, 180,config.getTempFiles().get(file.getKey()));
						}else{
							ImageUtil.getSmallBitmap(imgpath, 800, 800, 180);
						}
						// The output path is read back from the static ImageUtil.tempImg right
						// after the call. The lock on the shared converter keeps two conversions
						// from interleaving between the call and this read.
						imgpath = ImageUtil.tempImg;
						if(tempMap != null)
							tempMap.put(file.getKey(), imgpath);
						imgpath = imgpath.substring(imgpath.lastIndexOf("/") + 1);
						build.addFormDataPart(file.getKey(), imgpath, RequestBody.create(MediaType. parse("image/png"), new File(ImageUtil.tempImg)));
					}else{
						imgpath = imgpath.substring(imgpath.lastIndexOf("/") + 1);
						build.addFormDataPart(file.getKey(), imgpath, RequestBody.create(MediaType. parse("image/png"), new File(file.getValue())));
					}
					i++;
				}
				// Saved only when at least one file was compressed, so an uncompressed upload
				// leaves any existing tempFiles untouched.
				if(tempMap != null && tempMap.size() > 0)
					config.setTempFiles(tempMap);
			}
			if(config.getMapParams() != null){
				for (Map.Entry<String, Object> entry : config.getMapParams().entrySet()) {
					build.addFormDataPart(entry.getKey(), entry.getValue().toString());
				}
			}
			Object object = config.getFieldParams();
			if(object != null){
				Class execlass = object.getClass(); 
				Field[] fields = execlass.getDeclaredFields();
				for(Field field : fields){ 
				    Object value = getValue(field,object); 
				    if(value != null && !TextUtils.isEmpty(value.toString())){
					    build.addFormDataPart(field.getName(), value.toString());
				    }
				}
			}
			return build.build();
		}
	}
	
	@Override
	public String getConver(HttpCore.Config config) {
		return null;
	}
	
	private static Object getValue(Field field, Object object) { 
        Method method = null; 
        Object value = null; 
        try { 
            byte[] items = field.getName().getBytes(); 
            items[0] = (byte) ((char)items[0] - 'a' + 'A'); 
            String name = new String(items); 
            method = object.getClass().getMethod("get" + name); 
            value = method.invoke(object); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return value;
    }

}
