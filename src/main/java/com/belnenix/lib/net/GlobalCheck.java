package com.belnenix.lib.net;

public interface GlobalCheck {
	/**
	 * 过滤对应的错误.进行指定操作这些操作不用在 onError 这个回调方法中在调用了.其中涉及到视图控件的操作都应该在
	 * 非子线程中操作调用,禁止直接操作视图控件,否则在 onError 中的回调方法中在调用相关操作
	 * 
	 * @param code
	 *            code
	 * @param msg
	 *            error message
	 * @return true:过滤异常, false:不过滤
	 */
	public boolean check(int code, String msg);
}
