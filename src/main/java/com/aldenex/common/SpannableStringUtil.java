package com.aldenex.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtil {

	/**
	 * change the string color
	 * 
	 * @param text
	 *            the string need to show
	 * @return SpannableStringBuilder for textview to settext()
	 */
	public static SpannableStringBuilder toSpannableString(String text) {
		int index = text.length();

		SpannableStringBuilder ssb = new SpannableStringBuilder(text);

		// Colors the whole text rgb(255,102,0). With EXCLUSIVE_INCLUSIVE, text appended at the end
		// also takes the color. A null text throws.
		ssb.setSpan(new ForegroundColorSpan(Color.rgb(255, 102, 0)), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return ssb;
	}

}
