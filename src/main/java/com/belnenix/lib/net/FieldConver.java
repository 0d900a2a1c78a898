/*
 * Turns a plain params object into either a form-encoded body or a URL query string by reading
 * each field declared directly on its class through the matching public getter. A field is left
 * out of both forms when its getter is missing or returns null or an empty string.
 */
package com.belnenix.lib.net;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FieldConver implements RequestBodyConver {
	private static FieldConver conver = new FieldConver();
	
	private FieldConver(){}
	
	public static FieldConver instance(){
		return conver;
	}
	
	@Override
	public RequestBody conver(HttpCore.Config config) {
		synchronized (this) {
			FormBody.Builder build = new FormBody.Builder();
			Object object = config.getFieldParams();
			if(object != null){
				Class execlass = object.getClass(); 
				Field[] fields = execlass.getDeclaredFields();
				for(Field field : fields){ 
				    Object value = getValue(field,object); 
				    if(value != null && !TextUtils.isEmpty(value.toString())){
					    build.add(field.getName(), value.toString());
				    }
				}
			}
			return build.build();
		}
	}
	
	private static Object getValue(Field field, Object object) { 
        Method method = null; 
        Object value = null; 
        try { 
            byte[] items = field.getName().getBytes(); 
            // Upper-cases the first letter by ASCII arithmetic, so a field called name maps to
            // getName(). A field that starts with anything other than a lowercase letter produces
            // a getter name that is not found, and its value comes out null.
            items[0] = (byte) ((char)items[0] - 'a' + 'A'); 
            String name = new String(items); 
            method = object.getClass().getMethod("get" + name); 
            value = method.invoke(object); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
        return value;
    }

	@Override
	public String getConver(HttpCore.Config config) {
		String url = null;
		StringBuilder append = new StringBuilder();
		if(config.getFieldParams() != null){
			// Continues an existing query with & when the URL already has ?, otherwise starts one.
			// For url /a with page=2 and q="x y", the result is ?page=2&q=x%20y&, keeping the
			// trailing &.
			if(config.getUrl().indexOf("?") > 0)
				append.append("&");
			else
				append.append("?");
			Object object = config.getFieldParams();
			Class execlass = object.getClass(); 
			Field[] fields = execlass.getDeclaredFields();
			for(Field field : fields){ 
			    Object value = getValue(field,object); 
			    if(value != null && !TextUtils.isEmpty(value.toString())){
				    append.append(Uri.encode(field.getName())).append("=").append(Uri.encode(value.toString())).append("&");
			    }
			}
			url = append.toString();
		}
		// Null when there are no field params, which HttpCore treats as no query at all.
		return url;
	}
	
}
