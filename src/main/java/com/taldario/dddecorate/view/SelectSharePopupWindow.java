/*
 * Shows a bottom share panel as a full-width popup. It inflates the share layout, looks up five
 * platform buttons and gives them all the caller's click listener. A touch released above the
 * panel area closes it. InitView must run before SetListener, because it fills the button fields
 * that SetListener uses.
 */
package com.taldario.dddecorate.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldario.dddecorate.R;

public class SelectSharePopupWindow extends PopupWindow
{
	private static String TAG = SelectSharePopupWindow.class.getSimpleName();
	private Button btn_share;
	private ImageButton weixin;
	private ImageButton friend_circle;
	private ImageButton weibo;
	private ImageButton qq;
	private ImageButton zone;
	private View view;
	private Activity mContent;
	private TextView tv_share;

	@SuppressWarnings("deprecation")
	public SelectSharePopupWindow(final Activity context, View.OnClickListener itemsOnClick)
	{

		super(context);

		mContent = context;
		view = LayoutInflater.from(context).inflate(R.layout.share_layout,
				null);
		// The order matters: SetListener reads the fields that InitView assigns, and they are null
		// before it runs.
		InitView();
		SetListener(itemsOnClick);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Translucent black backdrop, with alpha 0xb0 out of 0xff, about 69% opaque.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the share panel
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// The panel's top is measured inside the root view, the same frame as
				// event.getY(). With the top at 600, a release at y=400 closes the popup, while
				// one at y=700 keeps it open.
				int height = view.findViewById(R.id.ll_share).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Every touch on the root view is consumed, whether or not it closes the popup.
				return true;
			}
		});
	}

	private void SetListener(View.OnClickListener itemsOnClick)
	{
		// All five buttons share one listener, so the caller tells them apart by view id.
		weixin.setOnClickListener(itemsOnClick);
		friend_circle.setOnClickListener(itemsOnClick);
		weibo.setOnClickListener(itemsOnClick);
		qq.setOnClickListener(itemsOnClick);
		zone.setOnClickListener(itemsOnClick);
	}

	private void InitView()
	{
		weixin = (ImageButton) view.findViewById(R.id.weixin);
		friend_circle = (ImageButton) view.findViewById(R.id.friend_circle);
		weibo = (ImageButton) view.findViewById(R.id.weibo);
		qq = (ImageButton) view.findViewById(R.id.qq);
		zone = (ImageButton) view.findViewById(R.id.qq_zone);
		btn_share = (Button) view.findViewById(R.id.btn_share);
	}
}
