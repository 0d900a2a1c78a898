/*
 * Caps an input field's text at six chars by trimming each insertion to the room that is left.
 */
package com.priletor.android.yjq.toolkit;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

/**
 * 输入框字数限制过滤器，最多保留6个字符
 * <p/>
 * 实现InputFilter接口重写filter即可
 */
public class AdnNameLengthFilter implements InputFilter {

	private int nMax;

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if ((dest.toString().getBytes(Charset.defaultCharset()).length <= 32 && dest.toString().length() > 10)|| (source.toString().getBytes(Charset.defaultCharset()).length <= 32  && source.toString().length() > 10)){
			this.nMax = 6;
		} else {
			this.nMax = 6;
		}
		// Room left is 6 minus the text that survives the replacement. With 4 chars in dest, 1
		// replaced and 5 inserted, keep is 3, so source is cut to its first 3 chars, one fewer if
		// the cut would split a surrogate pair.
		int keep = this.nMax - (dest.length() - (dend - dstart));
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
			keep += start;
			if (Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					return "";
				}
			}
			return source.subSequence(start, keep);
		}
	}
}
