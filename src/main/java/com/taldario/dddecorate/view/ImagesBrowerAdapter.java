/*
 * Pager adapter that builds one zoomable TouchImageView per image entry in an ImagesBrowerParam
 * and loads each through MyQuery. A long press copies the view's drawing cache into a new bitmap,
 * saves it with DdUtil.saveBitmapToFile and shows the returned file name in a toast. The count is
 * zero until a param is set.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldario.dddecorate.mode.ImagesBrowerParam;
import com.taldario.util.DdUtil;
import com.taldario.util.MyQuery;
import com.tool.utils.ToastUtils;
import com.widget.imageview.TouchImageView;

public class ImagesBrowerAdapter extends PagerAdapter {

	private Context context;
	private ImagesBrowerParam imagesBrowerParam;
	private MyQuery mq;

	public ImagesBrowerParam getImagesBrowerParam() {
		return imagesBrowerParam;
	}

	public void setImagesBrowerParam(ImagesBrowerParam imagesBrowerParam) {
		this.imagesBrowerParam = imagesBrowerParam;
		// Notifies the pager so its page count follows the new list.
		notifyDataSetChanged();
	}

	public ImagesBrowerAdapter(Context context) {
		this.context = context;
		mq = new MyQuery(context);
	}

	@Override
	public int getCount() {
		return imagesBrowerParam == null ? 0 : imagesBrowerParam.getImgArray()
				.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		TouchImageView img = new TouchImageView(container.getContext());
		// Views are built fresh per position and removed in destroyItem. isViewFromObject matches
		// by identity because the view itself is returned as the page key.
		mq.id(img).image(imagesBrowerParam.getImgArray().get(position));
		img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				view.setDrawingCacheEnabled(true);
				// Copies the cache before disabling it, because turning the cache off releases
				// that bitmap.
				Bitmap obmp = Bitmap.createBitmap(view.getDrawingCache());
				view.setDrawingCacheEnabled(false);
				// 保存图片
				String fileName = DdUtil.saveBitmapToFile(obmp);
				ToastUtils.showShort(context, "图片已保存到本地"
						+ fileName);
				return false;
			}
		});
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
