/*
 * Converts the map parameters of an HttpCore.Config into a form-encoded request body or into a URL
 * query string. A single shared instance is used. Entries whose value is null are left out of both
 * forms, and every other value is sent as its toString().
 */
package com.belnenix.lib.net;

import android.net.Uri;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MapConver implements RequestBodyConver {
	/**
	 * The converter holds no state, so one instance serves every request.
	 */
	private static MapConver conver = new MapConver();

	private MapConver(){}

	public static MapConver instance(){
		return conver;
	}

	@Override
	public RequestBody conver(HttpCore.Config config) {
		FormBody.Builder build = new FormBody.Builder();
		// A missing map produces an empty form body rather than failing.
		if (config.getMapParams() != null) {
			for (Map.Entry<String, Object> entry : config.getMapParams().entrySet()) {
				if (entry.getValue() != null)
					build.add(entry.getKey(), entry.getValue().toString());
			}
		}
		return build.build();
	}

	/**
	 * 查询串 "?k=v&k2=v2"(url 已有 "?" 时以 "&" 开头),没有参数时为 ""
	 */
	@Override
	public String getConver(HttpCore.Config config) {
		StringBuilder append = new StringBuilder();
		if (config.getMapParams() != null) {
			for (Map.Entry<String, Object> entry : config.getMapParams().entrySet()) {
				if (entry.getValue() == null)
					continue;
				// The first kept entry chooses the prefix. If the URL already has a '?' after its
				// first character, the query starts with '&'. For example, "a/b?x=1" with {k: "v
				// w"} gives "&k=v%20w".
				if (append.length() == 0)
					append.append(config.getUrl().indexOf("?") > 0 ? "&" : "?");
				else
					append.append("&");
				// Keys and values are both percent-encoded with Uri.encode, so spaces, '&' and '='
				// inside them cannot break the query.
				append.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue().toString()));
			}
		}
		return append.toString();
	}
}
