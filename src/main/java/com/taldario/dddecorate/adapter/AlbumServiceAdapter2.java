/*
 * Binds AlbumService objects into album rows through convert, the per-row hook of
 * AdapterEnhancedBase. It sets the picture count, title, company and cover image. Each of the
 * three tag views is shown or hidden depending on whether its text is empty. Tapping the row's
 * root view opens ImagesBrower with the whole item as the "bean" extra.
 */
package com.taldario.dddecorate.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.activity.ImagesBrower;
import com.taldario.dddecorate.mode.AlbumService;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class AlbumServiceAdapter2 extends AdapterEnhancedBase<AlbumService> {

	public AlbumServiceAdapter2(Context context, int[] layoutResArrays) {
		super(context, layoutResArrays);
	}

	public AlbumServiceAdapter2(Context context, int[] layoutResArrays, List<AlbumService> data) {
		super(context, layoutResArrays, data);
	}

	@Override
	protected void convert(ViewHolderHelper helper, final AlbumService item) {
		super.convert(helper, item);
		// The count gets the "张" suffix, e.g. 8 becomes "8张"; default_large_ic is passed as the
		// cover's default image.
		helper.setText(R.id.image_count_tv, item.getPicNumber() + "张").setText(R.id.title_tv, item.getName())
				.setText(R.id.company_tv, item.getCompanyName())
				.setImageFromUrl(R.id.content_image, item.getCover(), R.drawable.default_large_ic)
				.setClickListener(R.id.album_rootview, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(mContext, ImagesBrower.class);
						// Hands over the whole object rather than a URL string, so AlbumService
						// must be Serializable or Parcelable for this putExtra overload to apply.
						intent.putExtra("bean", item);
						mContext.startActivity(intent);
					}
				});
		// Each tag is set in both directions because row views are reused; TextUtils.isEmpty
		// treats null and "" alike, so a blank house name hides tag_one_tv.
		if (!TextUtils.isEmpty(item.getHouseName())) {
			helper.setText(R.id.tag_one_tv, item.getHouseName()).setVisiable(R.id.tag_one_tv, View.VISIBLE);
		} else {
			helper.setVisiable(R.id.tag_one_tv, View.GONE);
		}
		if (!TextUtils.isEmpty(item.getDecAreaName())) {
			helper.setText(R.id.tag_two_tv, item.getDecAreaName()).setVisiable(R.id.tag_two_tv, View.VISIBLE);
		} else {
			helper.setVisiable(R.id.tag_two_tv, View.GONE);
		}
		if (!TextUtils.isEmpty(item.getStyleName())) {
			helper.setText(R.id.tag_three_tv, item.getStyleName()).setVisiable(R.id.tag_three_tv, View.VISIBLE);
		} else {
			helper.setVisiable(R.id.tag_three_tv, View.GONE);
		}
	}
}
