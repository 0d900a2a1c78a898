/*
 * Provides one shared converter that ignores the given config and always produces an empty form
 * request body and an empty string.
 */
package com.belnenix.lib.net;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DefaultConver implements RequestBodyConver {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static DefaultConver conver = new DefaultConver();
	
	private DefaultConver(){}
	
	public static DefaultConver instance(){
		return conver;
	}

	@Override
	public RequestBody conver(HttpCore.Config config) {
		synchronized (this) {
			FormBody.Builder build = new FormBody.Builder();
			return build.build();
		}
	}

	@Override
	public String getConver(HttpCore.Config config) {
		return "";
	}

}
