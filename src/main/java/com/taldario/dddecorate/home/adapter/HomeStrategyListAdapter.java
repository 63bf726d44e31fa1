/*
 * Binds Article items into strategy rows: title, logo image, up to three tag labels and a divider
 * that differs for the first row. When isClick is true, tapping the row layout opens
 * HomeStrategyDetailActivity with the article id and logo URL.
 */
package com.taldario.dddecorate.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.activity.HomeStrategyDetailActivity;
import com.taldario.dddecorate.mode.Article;
import com.tool.utils.DataUtils;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

public class HomeStrategyListAdapter extends AdapterEnhancedBase<Article> {
	private Context context;
	public boolean isClick = true;
	
	public HomeStrategyListAdapter(Context ctx, int[] layoutResIds) {
		super(ctx, layoutResIds);
		this.context = ctx;
	}

	public HomeStrategyListAdapter(Context ctx, int[] layoutResIds,
			List<Article> data) {
		super(ctx, layoutResIds, data);
		this.context = ctx;
	}

	@Override
	protected void convert(ViewHolderHelper helper, final Article item) {
		helper.setText(R.id.tv_strategy_title, item.getTitle())
				.setImageFromUrl(R.id.img_strategy_pic, item.getLogoPic(),R.drawable.default_knowledge_ic);
		// The click, label and divider steps share one try block, so an exception stops the
		// remaining steps for that row and leaves those views as they were.
		try {
			if (isClick) {
				helper.setClickListener(R.id.layout_strategy_item, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, HomeStrategyDetailActivity.class);
						intent.putExtra("articleId", item.getArticleId());
						intent.putExtra("logoPic", item.getLogoPic());
						context.startActivity(intent);
					}
				});
			}
			// 类型标签相关
			if (DataUtils.notEmpty(item.getTagNames(0))) {
				// Tags 0 to 2 map to tv_label1 to tv_label3. Each label is shown with its text
				// only when getTagNames returns a non-empty value and is set GONE otherwise, so
				// recycled rows keep no old labels.
				helper.setText(R.id.tv_label1,item.getTagNames(0)).setVisiable(R.id.tv_label1, View.VISIBLE);
			}else {
				helper.setVisiable(R.id.tv_label1, View.GONE);
			}
			if (DataUtils.notEmpty(item.getTagNames(1))) {
				helper.setText(R.id.tv_label2, item.getTagNames(1)).setVisiable(R.id.tv_label2, View.VISIBLE);
			}else {
				helper.setVisiable(R.id.tv_label2, View.GONE);
			}
			if (DataUtils.notEmpty(item.getTagNames(2))) {
				helper.setText(R.id.tv_label3, item.getTagNames(2)).setVisiable(R.id.tv_label3, View.VISIBLE);
			}else {
				helper.setVisiable(R.id.tv_label3, View.GONE);
			}
			
			// Only position 0 shows view_trategylist. Other rows hide both it and
			// view_trategylist_transverse, while the first row leaves the transverse view's
			// visibility unchanged.
			if (helper.getPosition() == 0) {
				helper.setVisiable(R.id.view_trategylist, View.VISIBLE);
			}else {
				helper.setVisiable(R.id.view_trategylist, View.GONE);
				helper.setVisiable(R.id.view_trategylist_transverse, View.GONE);
			}
		} catch (Exception e) {
		}
		
		
	}

}
