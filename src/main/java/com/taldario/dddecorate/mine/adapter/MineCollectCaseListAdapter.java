/*
 * Adapter over ApplicationInfo items whose convert binds nothing, so each row shows only its
 * inflated layout. The data list is handed straight to the base constructor.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.util.List;

/**
 * 我的收藏案例
 *
 */
public class MineCollectCaseListAdapter extends AdapterEnhancedBase<ApplicationInfo> {
    public MineCollectCaseListAdapter(Context context, int[] layoutResArray,
                                      List<ApplicationInfo> data) {
        super(context, layoutResArray, data);
    }

    @Override
    protected void convert(ViewHolderHelper helper, ApplicationInfo item) {

    }
}
