/*
 * Wraps the xUtils3 `x.http()` client for GET, POST and arbitrary-method requests. Each wrapper
 * hands the library its own `CommonCallback`, which logs the URI, headers and parameters through
 * `Loger` and then forwards every event to the caller's callback. `xPost` and `xRequest` show a
 * "Loading..." `MyDialog` when given a context and `isDialog` is true, and dismiss it on success,
 * error or cancellation before the caller is told. Only `xPost` hands back the `Cancelable`. A
 * single shared instance is reached through `getInstance`, and `checkNetworkState` reads that
 * instance's `context` field.
 */
package com.priletor.android.yjq.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.priletor.android.yjq.toolkit.Loger;
import com.priletor.android.yjq.toolkit.MyDialog;

import javax.net.ssl.SSLContext;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class xHttp {

	private static final String TAG = "HttpXUtils3Manager";

	private Context context;
	private static SSLContext s_sSLContext = null;
	private ConnectivityManager manager;

	/**
	 * Holder idiom: the JVM builds `instance` when `xHttpHolder` is first initialized, which
	 * happens on the first `getInstance` call, and class initialization makes that creation
	 * thread-safe.
	 */
	private static class xHttpHolder {
		private static xHttp instance = new xHttp();
	}

	public static xHttp getInstance() {
		return xHttpHolder.instance;
	}

	/**
	 * Issues a GET with the given params; no loading dialog is shown on this path. On success the
	 * request is logged before the caller's `onSuccess` runs.
	 */
	public void xGet(final Context context, final boolean isDialog,
			final RequestParams params, final CommonCallback<String> commonCallback) {
		x.http().get(params, new CommonCallback<String>() {

			public void onSuccess(String s) {
				if (context != null) {
				}
				Loger.e("GET--url:" + params.getUri());
				Loger.e("GET--Headers:" + params.getHeaders());
				Loger.e("GET--Params:" + params.getQueryStringParams());
				Loger.e("GET--请求成功：" + s);
				commonCallback.onSuccess(s);
			}

			public void onError(Throwable throwable, boolean b) {
				if (context != null) {
				}
				// The caller's `onError` runs before the failure is logged and before any toast
				// appears.
				commonCallback.onError(throwable, b);
				if (throwable instanceof HttpException) { // 网络错误
					HttpException ex = (HttpException) throwable;
					Loger.e("GET--请求失败:url=" + params.getUri());
					Loger.e("GET--Headers:" + params.getHeaders());
					Loger.e("GET--Params:" + params.getQueryStringParams());
					Loger.e("GET--请求失败:Message=" + ex.getMessage() + "--b:" + b);
					Loger.e("GET--请求失败:LocalizedMessage=" + ex.getLocalizedMessage() + "--b:" + b);
					Loger.e("GET--请求失败:Code=" + ex.getCode() + "--b:" + b);
				} else {
					Loger.e("GET--请求失败:url=" + params.getUri());
					Loger.e("GET--Headers:" + params.getHeaders());
					Loger.e("GET--Params:" + params.getQueryStringParams());
					Loger.e("GET--Message:" + throwable.getMessage());

					if (context != null) {
						Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
					}
				}
			}

			public void onCancelled(CancelledException e) {
				Loger.e("GET--请求取消：" + e.getMessage());

				commonCallback.onCancelled(e);
			}

			public void onFinished() {
				commonCallback.onFinished();
			}
		});
	}

	/**
	 * 请求 post
	 */
	public Cancelable xPost(final Context context, final boolean isDialog,
			final RequestParams params, final CommonCallback<String> commonCallback) {

		// One-element array so the anonymous callback can reach the dialog created below. It stays
		// null unless the context is non-null and `isDialog` is true, which is why every dismiss
		// repeats that same guard.
		final MyDialog myDialog[] = { null };
		if (context != null && isDialog) {
			myDialog[0] = MyDialog.getMyDialog(context).setMessage("Loading...");
			myDialog[0].show();
		}

		// The returned `Cancelable` lets the caller abort the POST; cancelling leads to
		// `onCancelled` below, which closes the dialog.
		Cancelable cancelable = x.http().post(params,
				new CommonCallback<String>() {

					public void onSuccess(String s) {
						if (context != null && isDialog) {
							myDialog[0].dismiss();
						}
						// Here the caller is notified before logging, the reverse of the GET path.
						commonCallback.onSuccess(s);

						Loger.e("POST--url:" + params.getUri());
						Loger.e("POST--Headers:" + params.getHeaders());
						Loger.e("POST--Params:" + params.getStringParams());
						Loger.e("POST--请求成功：" + s);
					}

					public void onError(Throwable throwable, boolean b) {
						if (throwable instanceof HttpException) { // 网络错误
							HttpException ex = (HttpException) throwable;
							Loger.e("POST--请求失败:url=" + params.getUri());
							Loger.e("POST--Headers:" + params.getHeaders());
							Loger.e("POST--Params:" + params.getStringParams());
							Loger.e("POST--请求失败:Message=" + ex.getMessage()
									+ "--b:" + b);
							Loger.e("POST--请求失败:LocalizedMessage=" + ex.getLocalizedMessage()
									+ "--b:" + b);
							Loger.e("POST--请求失败:Code=" + ex.getCode()
									+ "--b:" + b);
						} else {
							Loger.e("POST--请求失败:url=" + params.getUri());
							Loger.e("POST--Headers:" + params.getHeaders());
							Loger.e("POST--Params:" + params.getStringParams());
							Loger.e("POST--Message:" + throwable.getMessage());
						}

						// Dismissing happens after logging and before forwarding, so the dialog is
						// gone by the time the caller's `onError` runs.
						if (context != null && isDialog) {
							myDialog[0].dismiss();
						}
						commonCallback.onError(throwable, b);
					}

					public void onCancelled(CancelledException e) {
						Loger.e("POST--请求取消：" + e.getMessage());
						if (context != null && isDialog) {
							myDialog[0].dismiss();
						}
						commonCallback.onCancelled(e);
					}

					public void onFinished() {
						commonCallback.onFinished();
					}
				});

		return cancelable;
	}

	/**
	 * 请求HttpMethod
	 */
	public void xRequest(final Context context, final boolean isDialog, final HttpMethod httpMethod,
			final RequestParams params,
			final CommonCallback<String> commonCallback) {

		// Same dialog handling as `xPost`, but the `Cancelable` from `request` is dropped, so this
		// request cannot be cancelled through this method.
		final MyDialog myDialog[] = { null };
		if (context != null && isDialog) {
			myDialog[0] = MyDialog.getMyDialog(context).setMessage("Loading...");
			myDialog[0].show();
		}
		
		x.http().request(httpMethod, params, new CommonCallback<String>() {

			public void onSuccess(String s) {
				if (context != null && isDialog) {
					myDialog[0].dismiss();
				}
				// `httpMethod` is concatenated into each log line, so its `toString` name, for
				// example `PUT`, prefixes the messages.
				Loger.e(httpMethod + "--url:" + params.getUri());
				Loger.e(httpMethod + "--Headers:" + params.getHeaders());
				Loger.e(httpMethod + "--Params:" + params.getQueryStringParams());
				Loger.e(httpMethod + "--请求成功：" + s);

				commonCallback.onSuccess(s);
			}

			public void onError(Throwable throwable, boolean b) {

				if (throwable instanceof HttpException) { // 网络错误
					HttpException ex = (HttpException) throwable;
					Loger.e(httpMethod + "--请求失败:url=" + params.getUri());
					Loger.e(httpMethod + "--Headers:" + params.getHeaders());
					Loger.e(httpMethod + "--Params:" + params.getQueryStringParams());
					Loger.e(httpMethod + "--请求失败:Message=" + ex.getMessage() + "--b:" + b);
					Loger.e(httpMethod + "--请求失败:LocalizedMessage=" + ex.getLocalizedMessage() + "--b:" + b);
					Loger.e(httpMethod + "T--请求失败:Code=" + ex.getCode() + "--b:" + b);
				} else {
					Loger.e(httpMethod + "--请求失败:url=" + params.getUri());
					Loger.e(httpMethod + "--Headers:" + params.getHeaders());
					// The non-HTTP error branch logs both the body string params and the query
					// string params.
					Loger.e(httpMethod + "--Params:" + params.getStringParams());
					Loger.e(httpMethod + "--Params:" + params.getQueryStringParams());
					Loger.e(httpMethod + "--请求失败:Message=" + throwable.getMessage());
				}

				if (context != null && isDialog) {
					myDialog[0].dismiss();
				}
				commonCallback.onError(throwable, b);
			}

			public void onCancelled(CancelledException e) {
				Loger.e(httpMethod + "--请求取消：" + e.getMessage());
				if (context != null && isDialog) {
					myDialog[0].dismiss();
				}
				commonCallback.onCancelled(e);
			}

			public void onFinished() {
				commonCallback.onFinished();
			}
		});
	}

	/**
	 * 检查网络状态
	 */
	private boolean checkNetworkState() {

		Toast.makeText(getInstance().context, "网络未连接", Toast.LENGTH_SHORT).show();
		boolean flag = false;
		// 得到网络连接信息
		Loger.e("----------------------------------------------");
		// Looks up the system `ConnectivityManager` through the singleton's stored context and
		// keeps it in `manager`.
		manager = (ConnectivityManager) getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接

		if (manager.getActiveNetworkInfo() != null) {
			// `flag` becomes true only when there is active network info and it reports available;
			// with no active network it stays false.
			flag = manager.getActiveNetworkInfo().isAvailable();
		}

		if (!flag) {
			Toast.makeText(getInstance().context, "网络未连接", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}
}
