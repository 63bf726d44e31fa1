/*
 * Binds each Worksite row of a list: it loads the first picture with a default drawable, fills the
 * title, address and progress text, and builds a slash-joined summary from whichever description
 * fields are non-empty. When isClick is true at bind time, tapping the row opens
 * ServiceVisitSiteDetailActivity with the site's id and diary id as extras.
 */
package com.taldario.dddecorate.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.mode.Worksite;
import com.taldario.dddecorate.service.activity.ServiceVisitSiteDetailActivity;
import com.tool.utils.DataUtils;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

public class ServiceVisitSiteAdapter extends AdapterEnhancedBase<Worksite> {

    private Context context;
    /**
     * Read on every convert call, so a change only affects rows bound afterwards; when it is false
     * no click listener is set for the row.
     */
    public boolean isClick=true;
    public ServiceVisitSiteAdapter(Context context, int[] itemLayoutRes) {
        super(context, itemLayoutRes);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolderHelper helper, final Worksite item) {
        helper.setImageFromUrl(R.id.iv_site_item_firstpic, item.getFirstPic(), R.drawable.default_diary_ic);
        helper.setText(R.id.iv_site_item_title, item.getName());
        helper.setText(R.id.iv_site_item_address, "地址："+item.getAddress());
        helper.setText(R.id.iv_site_item_stageCodeName, "进度："+item.getStageCodeName());
        // Only the first field has no separator in front of it; for example, style "S", an empty
        // house name, area "90" and price "P" give "S/90平/P".
        String desc = "";
        if(DataUtils.notEmpty(item.getStyleName())){
            desc += item.getStyleName();
        }
        if(DataUtils.notEmpty(item.getHouseName())){
            desc += "/" + item.getHouseName();
        }
        if(DataUtils.notEmpty(item.getDecArea())){
            desc += "/" + item.getDecArea() + "平";
        }
        if(DataUtils.notEmpty(item.getPriceName())){
            desc += "/" + item.getPriceName();
        }
        helper.setText(R.id.iv_site_item_style, "概述："+desc);
        if (isClick) {
            helper.setClickListener(R.id.rl_site_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // The id is turned into a String by concatenation, so the detail
                            // screen gets a String "WorkSiteId" extra and an int "diaryId" extra;
                            // item is final, so each row's listener uses its own entry.
                            final String workSiteId = item.getWorkSiteId() + "";
                            final int diaryId=item.getDiaryId();
                   Intent intent=new Intent(context,ServiceVisitSiteDetailActivity.class);
				   intent.putExtra("WorkSiteId", workSiteId);
				   intent.putExtra("diaryId", diaryId);
                    context.startActivity(intent);
                }
            });
        }
    }
}
