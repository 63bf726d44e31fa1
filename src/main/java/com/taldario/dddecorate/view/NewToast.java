/*
 * Toast subclass whose static makeText replaces the standard toast view with a custom layout
 * holding an icon and a message.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldario.dddecorate.R;
import com.taldario.util.MyTextView;

public class NewToast extends Toast {

	public NewToast(Context context) {
		super(context);
	}
	/**
	 * Builds a NewToast from the toast_style layout with an icon and a message, centred
	 * vertically.
	 */
	public static NewToast makeText(Context context, int resId, CharSequence text,
			int duration) {
		NewToast result = new NewToast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the toast shows it in its own window. The layout must
		// contain iv_success_save and tv_success_save.
		View layout = inflate.inflate(R.layout.toast_style, null);
		ImageView iv_pic = (ImageView) layout.findViewById(R.id.iv_success_save);
		MyTextView msg = (MyTextView) layout.findViewById(R.id.tv_success_save);
		iv_pic.setImageResource(resId);
		msg.setText(text);
		result.setView(layout);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		// The duration is passed through as given, so callers supply Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		result.setDuration(duration);

		return result;
		
	}

}
