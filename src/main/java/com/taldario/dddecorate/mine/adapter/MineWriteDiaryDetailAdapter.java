/*
 * Binds stage diary entries to rows. Each row shows the date, day count, stage name, text and a
 * picture grid, plus edit and delete actions. Edit sets a static flag on MineWriteDiaryActivity
 * and starts it with the entry's fields. Delete asks for confirmation, runs a MyDiaryListLoader
 * for the entry and, when that reports completion, refreshes the list and passes the result on to
 * the listener set through setListener.
 */
package com.taldario.dddecorate.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldario.dddecorate.R;
import com.taldario.dddecorate.event.MyDiaryListLoader;
import com.taldario.dddecorate.home.adapter.GridViewAdapter;
import com.taldario.dddecorate.mine.activity.MineWriteDiaryActivity;
import com.taldario.dddecorate.mode.StageNoteDiary;
import com.taldario.dddecorate.view.NoScrollGridView;
import com.taldario.util.DdUtil;
import com.taldario.util.IYNCallBack;
import com.aldenex.graph.widget.adapter.AdapterEnhancedBase;
import com.aldenex.graph.widget.adapter.ViewHolderHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MineWriteDiaryDetailAdapter extends
        AdapterEnhancedBase<StageNoteDiary> {
    private Context mContext;
    /**
     * Replaced by each bound entry's own list, so it holds the pictures of the last entry that had
     * any.
     */
    private ArrayList<String> pictureList = new ArrayList<String>();
    /**
     * Only ever switches the edit bar on. False leaves the view as the layout or a reused row left
     * it.
     */
    public boolean isShow;
    /**
     * Must be set before any delete completes, because the loader callback calls it without a null
     * check.
     */
    public MyDiaryListLoader.OndeletedListener listener;

    public void setListener(MyDiaryListLoader.OndeletedListener listener) {
        this.listener = listener;
    }

    public MineWriteDiaryDetailAdapter(Context context, int[] layoutResArray) {
        super(context, layoutResArray);
        mContext = context;
    }

    @Override
    protected void convert(final ViewHolderHelper helper,
                           final StageNoteDiary item) {
        if (isShow) {
            helper.setVisiable(R.id.rl_edit, View.VISIBLE);
        }
        // createDate must look like "yyyy-MM-dd HH:mm" and is shown date-only in parentheses. If
        // parsing fails, the raw createDate is shown in parentheses.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat dateFormat_1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            helper.setText(R.id.diary_date,
                    "(" + dateFormat_1.format(dateFormat.parse(item.getCreateDate())) + ")");
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.diary_date, "(" + item.getCreateDate() + ")");
        }
        // A spendDay of 5 reads "第5天".
        helper.setText(R.id.days, "第" + item.getSpendDay() + "天")
                .setText(R.id.node_name, item.getStageNoteName())
                .setText(R.id.tv_home_diaye_item_diare_describe, item.getContent());
        // A null or empty picture list still gets an adapter with an empty list, so the grid
        // clears instead of keeping a reused row's images. A non-empty list is cast to ArrayList,
        // so it must be an ArrayList instance.
        if (item.getPictureList() != null && item.getPictureList().size() > 0) {
            pictureList = (ArrayList<String>) item.getPictureList();
            GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
                    item, pictureList);
            NoScrollGridView gridView = (NoScrollGridView) helper.getView()
                    .findViewById(R.id.listview_item_noScrollGridView);
            gridView.setAdapter(gridViewAdapter);

        } else {
            GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext,
                    item, new ArrayList<String>());
            NoScrollGridView gridView = (NoScrollGridView) helper.getView()
                    .findViewById(R.id.listview_item_noScrollGridView);
            gridView.setAdapter(gridViewAdapter);
        }
        helper.setClickListener(R.id.tv_edit, new View.OnClickListener() {
            // onclick 修改
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        MineWriteDiaryActivity.class);
                // The static flag is set before the activity starts so the activity can tell it
                // was opened from this detail list.
                MineWriteDiaryActivity.FROM_DETAIL = true;
                intent.putExtra("content", item.getContent());
                intent.putExtra("node_name", item.getStageNoteName());
                intent.putExtra("noteDiaryId", item.getNoteDiaryId());
                // The picture list is cast to ArrayList for the extra. A null list is passed on as
                // a null extra.
                intent.putStringArrayListExtra("pictureList", (ArrayList<String>)item.getPictureList());
                mContext.startActivity(intent);

            }
        });
        helper.setClickListener(R.id.tv_del, new View.OnClickListener() {
            // onclick 删除操作
            public void onClick(View v) {

                DdUtil.showDialog(mContext, "确定要删除吗？", "取消", "删除", new IYNCallBack() {
                    // Records which button was pressed. The deletion runs in the dismiss callback
                    // and only if the confirm callback ran first.
                    String yOrN = "";
                    @Override
                    public void OnYCallBack() {
                        yOrN = "Y";
                    }

                    @Override
                    public void OnNCallBack() {

                        yOrN = "N";
                    }

                    @Override
                    public void OnDismissCallBack() {
                        if ("Y".equals(yOrN)) {
                            String noteDiaryId = item.getNoteDiaryId();
                            MyDiaryListLoader loader = new MyDiaryListLoader(
                                    mContext, noteDiaryId, item,
                                    helper.getPosition());
                            loader.setDeletelistener(new MyDiaryListLoader.OndeletedListener() {

                                @Override
                                public void deleteFinish(StageNoteDiary item,
                                                         int pos) {
                                    /**
                                     * 删除完成后，对adapter数据同步更新
                                     */
                                    notifyDataSetChanged();
                                    // The adapter refreshes first, then forwards the deleted item
                                    // and its position to the listener set from outside.
                                    listener.deleteFinish(item, pos);
                                }
                            });
                            loader.start();
                        }
                    }
                });


            }
        });
    }
}
