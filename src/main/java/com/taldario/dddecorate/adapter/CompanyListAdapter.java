/*
 * Binds Company objects into rows showing logo, name, score, feature, case count and a praise
 * count shown only when positive. Tapping the free booking view builds a SelectRegisterPopupWindow
 * for that company. It is shown at the bottom centre of the activity's main_layout. The window is
 * kept in registerMenuWindow so that both its dismiss callback and itemsOnClick can close it.
 */
package com.taldario.dddecorate.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.view.SelectRegisterPopupWindow;
import com.taldario.util.ICallBack;
import com.aldenex.decerate.api.mode.Company;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class CompanyListAdapter extends AdapterEnhancedBase<Company> {
	/**
	 * Held as an Activity rather than a Context because the popup is anchored to a view found with
	 * findViewById on it.
	 */
	private Activity mContext;
	/**
	 * Holds only the window from the most recent tap; each tap replaces it.
	 */
	private SelectRegisterPopupWindow registerMenuWindow;

	public CompanyListAdapter(Activity context, int[] layoutResArrays) {
		super(context, layoutResArrays);
		mContext = context;
	}

	@Override
	protected void convert(ViewHolderHelper helper, final Company item) {
		super.convert(helper, item);
		// Score and case count become text by concatenation; a null or empty feature shows just
		// the "特色: " prefix.
		helper.setImageFromUrl(R.id.left_iv, item.getLogo(), R.drawable.default_diary_ic)
				.setText(R.id.title_tv, item.getName()).setText(R.id.grade_tv, item.getScore() + "")
				.setText(R.id.feature_tv, "特色: " + (TextUtils.isEmpty(item.getFeature()) ? "" : item.getFeature()))
				.setText(R.id.number2_tv, item.getCaseNumber() + "").setClickListener(R.id.free_booking_tv, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// itemsOnClick is passed in so clicks inside the popup can close this same
						// window through the field.
						registerMenuWindow = new SelectRegisterPopupWindow(mContext, itemsOnClick);
						// The company is handed to the window through a public field before the
						// window is shown.
						registerMenuWindow.mCompany = item;
						registerMenuWindow.dismissCallback = new ICallBack() {

							@Override
							public void OnCallBack() {
								registerMenuWindow.dismiss();
							}
						};

						// 显示窗口
						registerMenuWindow.showAtLocation((View) mContext.findViewById(R.id.main_layout), Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
		// Zero or negative praise hides the view; the else branch also resets rows reused from a
		// company that had praise.
		if (item.getPraise() > 0) {
			helper.setText(R.id.number1_tv, item.getPraise() + "").setVisiable(R.id.number1_tv, View.VISIBLE);
		} else {
			helper.setVisiable(R.id.number1_tv, View.GONE);
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissal comes first, and the switch has only a default branch, so every click just
			// closes the window.
			registerMenuWindow.dismiss();
			switch (v.getId()) {
			default:
				break;
			}
		}

	};
}
