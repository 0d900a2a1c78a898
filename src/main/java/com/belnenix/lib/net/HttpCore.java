/*
 * Runs one configured HTTP request off the main thread and reports the parsed result to a
 * ResponseCallBack on the main thread. Builder fills a Config, and build() pairs it with the
 * shared HttpCache and an OkHttpClient. post(), get() and upload() each execute the call on the io
 * scheduler and hand the result to onNext() or error(). For post and get, a cached body may be
 * emitted first and can replace the network call entirely. Successful bodies whose code is 1 are
 * written back under the URL plus the converted query.
 */
package com.belnenix.lib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnenix.lib.base.WebResult;
import com.belnenix.lib.db.HttpCache;
import com.belnenix.lib.utils.LibUtils;
import com.belnenix.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HttpCore {
	private static final String TAG = HttpCore.class.getName();
	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000); a cached body younger than this is
	 * served without a network call.
	 */
	private static final long CACHE_TIME = 1000 * 60 * 5;
	private Config config;
	private final HttpCache cache;
	private final OkHttpClient client;
	/**
	 * Set only by upload(), so its error paths can cancel the in-flight call.
	 */
	private Call call;

	private HttpCore(Config config, HttpCache cache, OkHttpClient client) {
		this.config = config;
		this.cache = cache;
		this.client = client;
	}

	@SuppressWarnings("serial")
	public <T extends WebResult> void post(final Class<T> clz) {
		Observable.create(new Observable.OnSubscribe<T>() {

			@Override
			public void call(Subscriber<? super T> paramSubscriber) {
				try {
					// True means a fresh cached body was already emitted and completed. A stale
					// body may have been emitted while false still lets the request run, giving
					// the callback onCache and then onResponse.
					if (getCache(paramSubscriber, clz))
						return;
					Request request = new Request.Builder().url(config.url)
							.post(config.conver.conver(config)).build();
					Response response = client.newCall(request).execute();
					StringBuilder requestParams = new StringBuilder();
					// Map params are appended only for the log line; the body itself comes from
					// the converter.
					if (config.getMapParams() != null) {
						for (Object key : config.getMapParams().keySet()) {
							Object object = config.getMapParams().get(key);
							requestParams.append("&").append(key).append("=")
									.append(object);
						}
					}
					LogUtils.i("requestUrl", request.url() + "?" + requestParams);
					resopnse(paramSubscriber, response, clz);
				} catch (Exception e) {
					e.printStackTrace();
					paramSubscriber.onError(e);
				}
				// Also reached after onError; the subscriber built by subscribe() ignores
				// onCompleted once it has received an error.
				paramSubscriber.onCompleted();
			}

		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<T>() {

					@Override
					public void call(T t) {
						onNext(t);
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable t) {
						error(ResponseCallBack.REQUESTERROR, t);
					}
				});
	}

	@SuppressWarnings("serial")
	public <T extends WebResult> void get(final Class<T> clz) {
		Observable.create(new Observable.OnSubscribe<T>() {

			@Override
			public void call(Subscriber<? super T> paramSubscriber) {
				try {
					if (getCache(paramSubscriber, clz))
						return;
					// The converter's query is appended to the URL; a null query, as FileConver
					// returns, leaves the URL as is.
					String query = config.conver.getConver(config);
					Request request = new Request.Builder().url(
							query == null ? config.url : config.url + query).get().build();
					Response response = client.newCall(request).execute();
					resopnse(paramSubscriber, response, clz);
				} catch (Exception e) {
					e.printStackTrace();
					paramSubscriber.onError(e);
				}
				paramSubscriber.onCompleted();
			}

		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<T>() {

					@Override
					public void call(T t) {
						onNext(t);
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable t) {
						error(ResponseCallBack.REQUESTERROR, t);
					}
				});
	}

	@SuppressWarnings("serial")
	public <T extends WebResult> void upload(final Class<T> clz) {
		Observable.create(new Observable.OnSubscribe<T>() {

			@Override
			public void call(Subscriber<? super T> paramSubscriber) {
				try {
					Request request = new Request.Builder()
							.post(config.conver.conver(config)).url(config.url)
							.header("Content-Type", "multipart/form-data")
							.build();
					// Builds a derived client per upload with 10 s connect and write timeouts, a
					// 30 s read timeout and no retry on connection failure. The shared client's
					// settings stay unchanged.
					OkHttpClient.Builder clientBuilder = client.newBuilder()
							.connectTimeout(10, TimeUnit.SECONDS)
							.writeTimeout(10, TimeUnit.SECONDS)
							.readTimeout(30, TimeUnit.SECONDS);
					clientBuilder.retryOnConnectionFailure(false);
					call = clientBuilder.build().newCall(request);
					Response response = call.execute();
					// Compressed temporaries are deleted once execute() returns, before the
					// response is parsed, and a failed delete is ignored.
					if (config.tempFiles != null && config.tempFiles.size() > 0) {
						for (String temp : config.tempFiles.values()) {
							File f = new File(temp);
							f.delete();
						}
					}
					LogUtils.i("requestUrl", request.url() + "?" + config.getMapParams());
					resopnse(paramSubscriber, response, clz);
				} catch (Exception e) {
					if (call != null)
						call.cancel();
					e.printStackTrace();
					paramSubscriber.onError(e);
				}
				paramSubscriber.onCompleted();
			}

		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<T>() {

					@Override
					public void call(T t) {
						onNext(t);
					}
				}, new Action1<Throwable>() {

					@Override
					public void call(Throwable t) {
						if (call != null)
							call.cancel();
						error(ResponseCallBack.REQUESTERROR, t);
					}
				});

	}

	private <T extends WebResult> boolean getCache(
			Subscriber<? super T> paramSubscriber, Class<T> clz) {
		// The cache is consulted only when ref is false and caching is enabled, using cacheKey()
		// together with the page.
		if (!config.ref && config.enableCache) {
			String result = cache.selectContentByUrl(cacheKey(), config.page);
			LogUtils.i(TAG, "getCache: " + result);
			if (!TextUtils.isEmpty(result)) {
				// A body stored 3 minutes ago is fresh: it is emitted, the stream completes, and
				// true skips the network. A body stored 6 minutes ago is stale: it is emitted only
				// if enableCacheCallback is set, and false lets the request go on.
				if (cache.needRefCache(cacheKey(), config.page, CACHE_TIME)) {
					if (config.enableCacheCallback) {
						T t = new Gson().fromJson(result, clz);
						t.setCache(true);
						paramSubscriber.onNext(t);
					}
				} else {
					T t = new Gson().fromJson(result, clz);
					t.setCache(true);
					paramSubscriber.onNext(t);
					paramSubscriber.onCompleted();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 缓存按 url 加参数保存,不同参数的结果互不覆盖
	 */
	private String cacheKey() {
		// Calls the converter again, so for GET the key equals the URL actually requested. For
		// example, url /list with a field q=a gives /list?q=a&.
		String query = config.conver.getConver(config);
		return query == null ? config.url : config.url + query;
	}

	private <T extends WebResult> void resopnse(
			Subscriber<? super T> paramSubscriber, Response response,
			Class<T> clz) throws IOException {
		if (response.code() == 200) {
			String body = response.body().string();
			if (!TextUtils.isEmpty(body)) {
				LogUtils.i(this, config.getUrl() + ":" + body);
				T t = new Gson().fromJson(body, clz);
				// Writes happen when caching is enabled or ref is set, so a refresh with caching
				// off still updates the cache; only bodies whose parsed code is 1 are stored.
				if ((config.enableCache || config.ref) && t.getCode() == 1) {
					cache.insertHttpCache(cacheKey(), body, config.page);
				}
				paramSubscriber.onNext(t);
			} else {
				paramSubscriber.onError(new Exception("response is null"));
			}
		} else {
			// Non-200 bodies are closed unread. The status code travels in a ResponseException, so
			// error() reports it instead of REQUESTERROR.
			response.body().close();
			paramSubscriber.onError(new ResponseException(response.code(),
					"response code is " + response.code()));
		}
	}

	private <T extends WebResult> void onNext(T t) {
		if (t == null) {
			error(ResponseCallBack.GSONERROR, new Exception("解析失败"));
		} else if (config.globalCheck == null
				|| !config.globalCheck.check(t.getCode(), t.getMsg())) {
			// Reached when no GlobalCheck is set or it returned false. When it returns true, the
			// result is dropped and only onFinish runs.
			if (config.responseCallBack != null) {
				if (t.isCache())
					config.responseCallBack.onCache(t);
				else
					config.responseCallBack.onResponse(t);
				// onFinish follows each delivered result, so a stale cache emission followed by a
				// network result calls it twice.
				config.responseCallBack.onFinish();
			}
		} else if (config.responseCallBack != null)
			config.responseCallBack.onFinish();
	}

	private void error(int defCode, Throwable t) {
		t.printStackTrace();
		if (config.responseCallBack != null) {
			if (t instanceof ResponseException) {
				ResponseException re = (ResponseException) t;
				config.responseCallBack.onError(re.getCode(), t);
			} else {
				config.responseCallBack.onError(defCode, t);
			}
			config.responseCallBack.onFinish();
		}
	}

	/**
	 * Request settings shared by Builder, HttpCore and the converters; page starts at 1 and the
	 * converter at DefaultConver until a setter replaces it.
	 */
	public static class Config {
		private String url;
		private int page;
		private Object fieldParams;
		private Map<String, Object> mapParams;
		private Map<String, String> files;
		private ResponseCallBack responseCallBack;
		private boolean enableCache = false;
		private boolean enableCacheCallback = false;
		private boolean ref;
		private GlobalCheck globalCheck;
		private boolean compress;
		/**
		 * Temporary compressed-image paths by file key, filled by FileConver and deleted by
		 * upload().
		 */
		private HashMap<String, String> tempFiles;
		private RequestBodyConver conver;

		public Config() {
			this.page = 1;
			this.conver = DefaultConver.instance();
		}

		public boolean isCompress() {
			return this.compress;
		}

		public void setTempFiles(HashMap<String, String> temp) {
			this.tempFiles = temp;
		}

		public HashMap<String, String> getTempFiles() {
			return this.tempFiles;
		}

		public Object getFieldParams() {
			return this.fieldParams;
		}

		public Map<String, Object> getMapParams() {
			return this.mapParams;
		}

		public Map<String, String> getFiles() {
			return this.files;
		}

		public String getUrl() {
			return this.url;
		}

	}

	public static final class Builder {
		public static final String FILESKEY = "_files";
		private final Config config = new Config();
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public HttpCore.Builder setEnableCache(boolean enableCache) {
			this.config.enableCache = enableCache;
			return this;
		}

		public HttpCore.Builder setEnableCacheCallback(boolean enableCacheCallback) {
			this.config.enableCacheCallback = enableCacheCallback;
			return this;
		}

		public HttpCore.Builder setUrl(String url) {
			this.config.url = url;
			return this;
		}

		public HttpCore.Builder setPage(int page) {
			this.config.page = page;
			return this;
		}

		/**
		 * Each setParams or setFiles call swaps the converter, so the last one called decides how
		 * the body is built. If setFiles comes last, FileConver still includes map and field
		 * params.
		 */
		public HttpCore.Builder setParams(Object fieldParams) {
			this.config.fieldParams = fieldParams;
			this.config.conver = FieldConver.instance();
			return this;
		}

		public HttpCore.Builder setParams(Map<String, Object> params) {
			this.config.mapParams = params;
			this.config.conver = MapConver.instance();
			return this;
		}

		/**
		 * Each value in the caller's map is replaced in place with the path returned by
		 * LibUtils.saveBitmapFile, after the decoded bitmap is rotated by the degree read for that
		 * path. Only existing keys are replaced, so the map's structure does not change during
		 * iteration.
		 */
		public HttpCore.Builder setFiles(HashMap<String, String> files) {
			if (files != null && files.size() > 0) {
				Set<Map.Entry<String, String>> entrySet = files.entrySet();
				for (Map.Entry<String, String> temp : entrySet) {
					String key = temp.getKey();
					String value = temp.getValue();
					int degree = LibUtils.readPictureDegree(value);
					Bitmap bitmap = LibUtils.rotaingImageView(degree, LibUtils.returnBitmap(value));
					files.put(key, LibUtils.saveBitmapFile(bitmap, value));
				}
			}
			this.config.files = files;
			this.config.conver = FileConver.instance();
			return this;
		}

		public HttpCore.Builder setCallBack(ResponseCallBack responseCallBack) {
			this.config.responseCallBack = responseCallBack;
			return this;
		}

		/**
		 * 为true时不读取缓存,直接请求网络,成功的结果会写入缓存
		 */
		public HttpCore.Builder setRef(boolean ref) {
			this.config.ref = ref;
			return this;
		}

		public HttpCore.Builder setGlobalCheck(GlobalCheck globalCheck) {
			this.config.globalCheck = globalCheck;
			return this;
		}

		public HttpCore.Builder setTempFiles(HashMap<String, String> temp) {
			this.config.tempFiles = temp;
			return this;
		}

		public HttpCore.Builder setConver(RequestBodyConver conver) {
			this.config.conver = conver;
			return this;
		}

		public HttpCore.Builder setCompress(boolean compress) {
			this.config.compress = compress;
			return this;
		}

		public HttpCore build(OkHttpClient client, boolean isUseHttps) {
			// When isUseHttps is false, the supplied client is ignored and a new default
			// OkHttpClient is used.
			return isUseHttps ? new HttpCore(this.config, HttpCache.instance(this.context), client) : new HttpCore(this.config, HttpCache.instance(this.context), new OkHttpClient());
		}
	}
}
