/*
 * Binds each StageNoteDiary entry of a timeline list: it hides the divider on the first row and
 * shows the creation date cut to the day, the spent days, the stage name and the content. It also
 * fills a nested picture grid with a GridViewAdapter when the entry has pictures. The date is
 * parsed with a minute-precision pattern and printed back with only the date part.
 */
package com.taldario.dddecorate.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.home.adapter.GridViewAdapter;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ServiceVisitSiteDetailAdapter extends AdapterEnhancedBase<StageNoteDiary> {

    private boolean flage=false;
    private Context mthis;

    public ServiceVisitSiteDetailAdapter(Context context, int[] itemLayoutRes, List<StageNoteDiary> datas, boolean flage) {
        super(context, itemLayoutRes);
        mthis = context;
        this.flage = flage;
    }

    @Override
    protected void convert(ViewHolderHelper helper, StageNoteDiary item) {

        // The top row has no line above it; the else branch is needed because a recycled view may
        // still carry GONE from having been row 0.
        if (helper.getPosition() == 0) {
            helper.getView().findViewById(R.id.view_transverse).setVisibility(View.GONE);
        } else {
            helper.getView().findViewById(R.id.view_transverse).setVisibility(View.VISIBLE);
        }

        // A value in yyyy-MM-dd HH:mm form is shown with its time dropped; a value that doesn't
        // match throws ParseException, and the catch shows the raw string instead.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 格式化
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");// 格式化

        try {
            helper.setText(R.id.diary_date, sdf1.format(sdf.parse(item.getCreateDate())));
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.diary_date, item.getCreateDate());
        }

        helper.setText(R.id.days, item.getSpendDay());

        helper.setText(R.id.node_name, item.getStageNoteName());

        // The picture grid gets an adapter only when the entry has at least one picture; a
        // recycled row loses the grid of the entry it showed before.
        GridView gridView = (GridView) helper.getView().findViewById(R.id.listview_item_noScrollGridView);
        gridView.setAdapter(null);
        if (item.getPictureList() != null && item.getPictureList().size() > 0) {

            List<String> firstpicList = item.getPictureList();
            // The grid adapter gets the whole entry along with its picture list, and it is built
            // from the base class's mContext rather than the mthis field.
            GridViewAdapter adapter = new GridViewAdapter(mContext, item, firstpicList);
            // isSiteVisit is set through the class, so it applies to every GridViewAdapter, not just
            // this one.
            GridViewAdapter.isSiteVisit = true;
            gridView.setAdapter(adapter);
        }

        // The content is set last, after the grid, and is applied whether or not the entry has
        // pictures.
        helper.setText(R.id.tv_home_diaye_item_diare_describe, item.getContent());
    }
}
